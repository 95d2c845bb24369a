/*
 * A websocket message that holds a string value and a numeric time, read as a Java long.
 */
package com.velratra.streaming.network.wss.model;

import com.google.gson.annotations.SerializedName;

public class ServerTimeMessage {
    @SerializedName("value")
    private String value;

    @SerializedName("time")
    private long time;

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }
}
