/*
 * A Gson data object holding type, action, id and a hat value, plus an optional time. The
 * constructor fills every field except time, which stays null until setTime is called. Every field
 * has a setter, so an instance can be changed after construction.
 */
package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

public class PadPacket {
    @SerializedName("time")
    private Object time;
    @SerializedName("action")
    private String action;
    /**
     * A plain int with no range check; whatever the caller passes is written as a JSON number.
     */
    @SerializedName("hat")
    private int hat;
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;

    public PadPacket(String type, String action, int id, int hat) {
        this.action = action;
        this.hat = hat;
        this.id = id;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public int getHat() {
        return hat;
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

    public void setAction(String action) {
        this.action = action;
    }

    public void setHat(int hat) {
        this.hat = hat;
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
}
