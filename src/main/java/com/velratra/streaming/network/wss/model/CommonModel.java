/*
 * Generic websocket envelope. Messages to send are built through its setters, and on receipt only
 * the value is read. Gson yields a real T only when given the parameterized type.
 */
package com.velratra.streaming.network.wss.model;

import com.google.gson.annotations.SerializedName;

/**
 * A websocket message: {"type", "action", "value"}.
 */
public class CommonModel<T> {
    @SerializedName("type")
    private String type;

    @SerializedName("action")
    private String action;

    @SerializedName("value")
    private T value;

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
