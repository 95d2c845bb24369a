/*
 * A Gson data object carrying a type, an action and six button states for left and right Shift,
 * Ctrl and Alt, each under its capitalised JSON key. Every new instance reports all six states as
 * false, and callers change individual states through the setters before serializing. Unlike the
 * packets beside it, it has no time field.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class InitKeyboard {
    /**
     * Three flags start false through these field initializers; the constructor sets the other
     * three false, so together the two paths clear all six.
     */
    @SerializedName("LShiftBtnState")
    private boolean lShiftBtnState = false;
    @SerializedName("RShiftBtnState")
    private boolean rShiftBtnState = false;
    @SerializedName("RCtrlBtnState")
    private boolean rCtrlBtnState = false;
    @SerializedName("action")
    private String action;
    @SerializedName("LCtrlBtnState")
    private boolean lCtrlBtnState;
    @SerializedName("LAltBtnState")
    private boolean lAltBtnState;
    @SerializedName("type")
    private String type;
    @SerializedName("RAltBtnState")
    private boolean rAltBtnState;

    /**
     * Takes only type and action; any state flag that should be true must be set afterwards
     * through its setter.
     */
    public InitKeyboard(String type, String action) {
        this.action = action;
        this.lCtrlBtnState = false;
        this.lAltBtnState = false;
        this.type = type;
        this.rAltBtnState = false;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public boolean isLAltBtnState() {
        return lAltBtnState;
    }

    public boolean isLCtrlBtnState() {
        return lCtrlBtnState;
    }

    public boolean isLShiftBtnState() {
        return lShiftBtnState;
    }

    public boolean isRAltBtnState() {
        return rAltBtnState;
    }

    public boolean isRCtrlBtnState() {
        return rCtrlBtnState;
    }

    public boolean isRShiftBtnState() {
        return rShiftBtnState;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLAltBtnState(boolean lAltBtnState) {
        this.lAltBtnState = lAltBtnState;
    }

    public void setLCtrlBtnState(boolean lCtrlBtnState) {
        this.lCtrlBtnState = lCtrlBtnState;
    }

    public void setLShiftBtnState(boolean lShiftBtnState) {
        this.lShiftBtnState = lShiftBtnState;
    }

    public void setRAltBtnState(boolean rAltBtnState) {
        this.rAltBtnState = rAltBtnState;
    }

    public void setRCtrlBtnState(boolean rCtrlBtnState) {
        this.rCtrlBtnState = rCtrlBtnState;
    }

    public void setRShiftBtnState(boolean rShiftBtnState) {
        this.rShiftBtnState = rShiftBtnState;
    }

    public void setType(String type) {
        this.type = type;
    }
}
