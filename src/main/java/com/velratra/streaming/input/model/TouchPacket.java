/*
 * A Gson data object holding type, action, X and Y coordinates, two offsets and an optional time;
 * the coordinates and offsets are doubles. Only time has a setter, so every other field is fixed
 * once the constructor runs.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class TouchPacket {
    @SerializedName("time")
    private Object time;
    @SerializedName("offsetX")
    private double offsetX;
    @SerializedName("offsetY")
    private double offsetY;
    /**
     * X and Y keep their capital names as JSON keys, while the offsets use lowercase camel case.
     */
    @SerializedName("X")
    private double X;
    @SerializedName("action")
    private String action;
    @SerializedName("Y")
    private double Y;
    @SerializedName("type")
    private String type;

    public TouchPacket(String type, String action, double X, double Y, double offsetX, double offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.X = X;
        this.action = action;
        this.Y = Y;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public Object getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public double getX() {
        return X;
    }

    public double getY() {
        return Y;
    }

    public void setTime(Object time) {
        this.time = time;
    }
}
