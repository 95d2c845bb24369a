/*
 * Holds a set of stream settings: action and type strings, an application name, an integer
 * language code and sensitivity, and a width and height. It has getters only, because Gson sets
 * every field directly. A missing int reads as 0 and a missing string as null.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class ServerStreamSettings {

    @SerializedName("action")
    private String action;

    @SerializedName("applicationName")
    private String applicationName;

    /**
     * Held as an integer rather than a locale tag.
     */
    @SerializedName("languageCode")
    private int languageCode;

    @SerializedName("sensitivity")
    private int sensitivity;

    @SerializedName("type")
    private String type;

    /**
     * The fields are declared in a different order from the getters, but Gson matches keys by
     * name, so the order has no effect.
     */
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public String getAction() {
        return action;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public int getHeight() {
        return height;
    }

    public int getLanguageCode() {
        return languageCode;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
}
