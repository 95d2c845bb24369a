/*
 * Outgoing cursor command, filled one value at a time through setters. Each setter takes a
 * primitive, which autoboxes into a nullable field.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

/** Moves the server's cursor; values left unset are not sent. */
public class CursorMove {
    @SerializedName("type")
    private String type;
    @SerializedName("action")
    private String action;
    @SerializedName("visible")
    private Boolean visible;
    /**
     * Position is two float values and offset is two integer values, and any of the four may be
     * set on its own.
     */
    @SerializedName("x")
    private Float x;
    @SerializedName("y")
    private Float y;
    @SerializedName("offsetX")
    private Integer offsetX;
    @SerializedName("offsetY")
    private Integer offsetY;

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
