package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

/** A rumble request for a controller: the strength of the left and right motors. */
public class Vibrator {
    @SerializedName("id")
    private int id;
    @SerializedName("left")
    private int left;
    @SerializedName("right")
    private int right;

    public int getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }
}
