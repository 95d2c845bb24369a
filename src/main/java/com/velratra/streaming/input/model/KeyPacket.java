/*
 * A Gson data object for one key event: type, action, key code and a pressed flag, plus an
 * optional time. BoostKeyboard.sendKey builds one per press or release, with type keyboard and
 * action button.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class KeyPacket {
    /**
     * sendKey stores a millisecond timestamp here on every 20th packet and null otherwise; its
     * default Gson then leaves the time key out.
     */
    @SerializedName("time")
    private Object time;
    @SerializedName("isPressed")
    private boolean isPressed;
    @SerializedName("code")
    private int code;
    @SerializedName("action")
    private String action;
    @SerializedName("type")
    private String type;

    public KeyPacket(String type, String action, int code, boolean isPressed) {
        this.isPressed = isPressed;
        this.code = code;
        this.action = action;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public Object getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isIsPressed() {
        return isPressed;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    public void setTime(Object time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
