/*
 * A Gson data object with type, action, id, button and value under fixed JSON keys. The
 * constructor sets every field except time, and its parameter order (type, action, id, button,
 * value) differs from the field order; time stays null until setTime.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class ButtonPacket {
    @SerializedName("time")
    private Object time;
    @SerializedName("type")
    private String type;
    @SerializedName("button")
    private int button;
    @SerializedName("action")
    private String action;
    @SerializedName("value")
    private byte value;
    @SerializedName("id")
    private int id;

    public ButtonPacket(String type, String action, int id, int button, byte value) {
        this.type = type;
        this.button = button;
        this.action = action;
        this.value = value;
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public int getButton() {
        return button;
    }

    public int getId() {
        return id;
    }

    public Object getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public byte getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(Object time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(byte value) {
        this.value = value;
    }
}
