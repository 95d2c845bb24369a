/*
 * Describes one store collection: its id, name, description, and header and footer hint texts, all
 * read-only and set by Gson.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class Collection {

    @SerializedName("description")
    private String description;

    @SerializedName("footerHint")
    private String footerHint;

    @SerializedName("headerHint")
    private String headerHint;

    /**
     * A primitive int, so a missing key yields 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public String getDescription() {
        return description;
    }

    public String getFooterHint() {
        return footerHint;
    }

    public String getHeaderHint() {
        return headerHint;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
