/*
 * A genre read from JSON: its integer id and its name, exposed through read-only getters.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class Genre {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
