/*
 * Holds one carousel banner's text, colours, background, mobile image and logo, plus an app id, an
 * external flag and a url. It has getters only, because Gson sets the fields directly from the
 * JSON keys named in each annotation. A missing string key reads as null, and a missing id or
 * external reads as 0 or false.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("backgroundImage")
    private String backgroundImage;

    @SerializedName("subtitleColor")
    private String subtitleColor;

    @SerializedName("buttonText")
    private String buttonText;

    @SerializedName("logo")
    private String logo;

    @SerializedName("id")
    private int id;

    /**
     * Boxed, so a banner without this key comes through as null rather than 0. Callers must check
     * it before unboxing, or a NullPointerException follows.
     */
    @SerializedName("appId")
    private Integer appId;

    @SerializedName("mobileImage")
    private String mobileImage;

    /**
     * Gson leaves this false when the key is missing.
     */
    @SerializedName("external")
    private boolean external;

    @SerializedName("url")
    private String url;

    public Integer getAppId() {
        return appId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobileImage() {
        return mobileImage;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return external;
    }
}
