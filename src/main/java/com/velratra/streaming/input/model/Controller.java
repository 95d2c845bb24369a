package com.velratra.streaming.input.model;

import com.google.gson.annotations.SerializedName;

/** A controller's connect or disconnect; the server answers a local pad's connect with its id. */
public class Controller {
    @SerializedName("type")
    private String type;
    @SerializedName("action")
    private String action;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private int id;

    public Controller(String type, String action, String name, int id) {
        this.type = type;
        this.action = action;
        this.name = name;
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
