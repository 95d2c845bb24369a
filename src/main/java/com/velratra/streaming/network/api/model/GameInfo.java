/*
 * Holds the full detail for one game, as returned by getGameInfo and installGame. It repeats every
 * field of Game and adds an age limit, application link, collection name, cost, description,
 * enabled flag, image list, popularity, release date, type, trailers and related apps. The model
 * is read-only and filled by Gson. Any list field is null when its key is absent, and any int or
 * boolean falls back to 0 or false.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameInfo {

    @SerializedName("ageLimit")
    private int ageLimit;

    @SerializedName("applicationLink")
    private String applicationLink;

    @SerializedName("bannerImage")
    private String bannerImage;

    /**
     * Held as a String, unlike the int ids of Collection, so it cannot be passed straight to the
     * collection query of getAllGames.
     */
    @SerializedName("collection")
    private String collection;

    @SerializedName("controller")
    private boolean controller;

    /**
     * Kept as the server's string; no numeric parsing happens here.
     */
    @SerializedName("cost")
    private String cost;

    @SerializedName("description")
    private String description;

    @SerializedName("descriptionUrl")
    private String descriptionUrl;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("genre")
    private List<Integer> genre;

    @SerializedName("icon")
    private String icon;

    @SerializedName("id")
    private int id;

    @SerializedName("images")
    private List<String> images;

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

    @SerializedName("popularity")
    private int popularity;

    @SerializedName("publisher")
    private String publisher;

    /**
     * Related apps use the lighter Game model, so they carry no trailers or related apps of their
     * own. Showing their full detail needs a separate getGameInfo call for each.
     */
    @SerializedName("relatedApps")
    private List<Game> relatedApps;

    /**
     * Kept as a raw string and never parsed into a date here.
     */
    @SerializedName("releaseDate")
    private String releaseDate;

    @SerializedName("saveType")
    private String saveType;

    /**
     * Each element is deserialized as Trailer.
     */
    @SerializedName("trailers")
    private List<Trailer> trailers;

    @SerializedName("type")
    private String type;

    @SerializedName("underEula")
    private boolean underEula;

    public int getAgeLimit() {
        return ageLimit;
    }

    public String getApplicationLink() {
        return applicationLink;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCollection() {
        return collection;
    }

    public String getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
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

    public List<String> getImages() {
        return images;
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

    public int getPopularity() {
        return popularity;
    }

    public String getPublisher() {
        return publisher;
    }

    public List<Game> getRelatedApps() {
        return relatedApps;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSaveType() {
        return saveType;
    }

    public List<Trailer> getTrailers() {
        return trailers;
    }

    public String getType() {
        return type;
    }

    public boolean isController() {
        return controller;
    }

    public boolean isEnabled() {
        return enabled;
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
