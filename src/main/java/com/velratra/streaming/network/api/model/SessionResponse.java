/*
 * One session of the account as the server lists it: a current-session flag, the device and
 * platform, the ip, city and country, and a creation time. Every value except the flag stays a
 * string, so createdAt is not parsed here.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {
    /**
     * Reads false when the key is missing, because Gson leaves the primitive at its default.
     */
    @SerializedName("currentSession")
    private boolean currentSession;

    @SerializedName("device")
    private String device;

    @SerializedName("platform")
    private String platform;

    @SerializedName("ip")
    private String ip;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("createdAt")
    private String createdAt;

    public boolean isCurrentSession() {
        return currentSession;
    }

    public String getDevice() {
        return device;
    }

    public String getPlatform() {
        return platform;
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
