/*
 * Holds the integer result of the stream possibility check for one app; a missing key reads as 0.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class Possibility {
    @SerializedName("possibility")
    private int possibility;

    public int getPossibility() {
        return possibility;
    }

    public void setPossibility(int possibility) {
        this.possibility = possibility;
    }
}
