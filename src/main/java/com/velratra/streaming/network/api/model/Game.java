/*
 * Summarises one store game as returned by search, the full and installed listings, and
 * GameInfo.relatedApps. It holds images, a description url, the publisher, genre and platform ids,
 * monetisation and save types, and flags for controller, keyboard and mouse support, installed
 * state, maintenance and EULA. The model is read-only; Gson sets every field directly, so absent
 * booleans read false and absent objects read null.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Game {

    @SerializedName("bannerImage")
    private String bannerImage;

    @SerializedName("controller")
    private boolean controller;

    /**
     * A long, so values beyond the int range still fit.
     */
    @SerializedName("createdAt")
    private long createdAt;

    @SerializedName("descriptionUrl")
    private String descriptionUrl;

    /**
     * Holds integer ids rather than Genre objects, the same as platform below. A missing key
     * leaves null, not an empty list, so callers must check before iterating.
     */
    @SerializedName("genre")
    private List<Integer> genre;

    @SerializedName("icon")
    private String icon;

    @SerializedName("id")
    private int id;

    @SerializedName("installed")
    private boolean installed;

    @SerializedName("keyboard")
    private boolean keyboard;

    @SerializedName("maintenance")
    private boolean maintenance;

    @SerializedName("monetizeType")
    private String monetizeType;

    @SerializedName("mouse")
    private boolean mouse;

    @SerializedName("name")
    private String name;

    @SerializedName("platform")
    private List<Integer> platform;

    @SerializedName("publisher")
    private String publisher;

    @SerializedName("saveType")
    private String saveType;

    @SerializedName("underEula")
    private boolean underEula;

    public String getBannerImage() {
        return bannerImage;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public List<Integer> getGenre() {
        return genre;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getMonetizeType() {
        return monetizeType;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getPlatform() {
        return platform;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSaveType() {
        return saveType;
    }

    public boolean isController() {
        return controller;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isKeyboard() {
        return keyboard;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isMouse() {
        return mouse;
    }

    public boolean isUnderEula() {
        return underEula;
    }
}
