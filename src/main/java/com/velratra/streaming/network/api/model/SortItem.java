package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sort order of the library; the id is the one the filters compare.
 */
public class SortItem {
    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    public SortItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
