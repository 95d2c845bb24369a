/*
 * A Gson data object holding type, action, id, axes and value under fixed JSON keys. The
 * constructor fills every field except time, which stays null until setTime is called. Setters let
 * an instance be changed after construction, before it is serialized.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class AxesPacket {
    @SerializedName("time")
    private Object time;
    @SerializedName("axes")
    private int axes;
    @SerializedName("action")
    private String action;
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private int value;

    public AxesPacket(String type, String action, int id, int axes, int value) {
        this.axes = axes;
        this.action = action;
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public int getAxes() {
        return axes;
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

    public int getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAxes(int axes) {
        this.axes = axes;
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

    public void setValue(int value) {
        this.value = value;
    }
}
