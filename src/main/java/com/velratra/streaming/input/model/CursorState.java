package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

/** The server's cursor: its shape name and whether it is shown. */
public class CursorState {
    @SerializedName("name")
    private String name;
    @SerializedName("visible")
    private boolean visible;

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }
}
