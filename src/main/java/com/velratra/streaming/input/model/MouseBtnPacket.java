/*
 * A Gson data object for a button event: type, action, a button number under the key btn and a
 * pressed flag. The constructor sets all of these; time stays null until setTime is called.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class MouseBtnPacket {
    /**
     * An Object so it can hold a timestamp number or null; a Gson instance without serializeNulls
     * drops a null time from the output.
     */
    @SerializedName("time")
    private Object time;
    @SerializedName("isPressed")
    private boolean isPressed;
    @SerializedName("action")
    private String action;
    @SerializedName("type")
    private String type;
    @SerializedName("btn")
    private int btn;

    public MouseBtnPacket(String type, String action, int btn, boolean isPressed) {
        this.isPressed = isPressed;
        this.action = action;
        this.type = type;
        this.btn = btn;
    }

    public String getAction() {
        return action;
    }

    public int getBtn() {
        return btn;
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

    public void setBtn(int btn) {
        this.btn = btn;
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
