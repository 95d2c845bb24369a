package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The stream query string follows the first '=' of the url.
 */
public class UrlResponse {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
