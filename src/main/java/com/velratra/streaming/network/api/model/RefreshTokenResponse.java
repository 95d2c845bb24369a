/*
 * The reply to a token refresh: a new access token, a new refresh token and their expiry. Its keys
 * are camelCase, unlike the snake_case keys of LoginResponse, so the two replies cannot share one
 * mapping.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * expiresIn is a date-time "yyyy-MM-dd HH:mm:ss", not a number of seconds.
 */
public class RefreshTokenResponse {
    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("expiresIn")
    private String expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
