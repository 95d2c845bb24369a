/*
 * A trailer reference: its url and the name of its embedding provider, both kept as plain strings
 * from JSON.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class Trailer {
    @SerializedName("url")
    private String url;

    @SerializedName("embeddedProvider")
    private String embeddedProvider;

    public String getUrl() {
        return url;
    }

    public String getEmbeddedProvider() {
        return embeddedProvider;
    }
}
