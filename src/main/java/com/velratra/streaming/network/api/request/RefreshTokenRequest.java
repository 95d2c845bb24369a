/*
 * Body for a token refresh, carrying the refresh token under the camelCase key refreshToken.
 */
package com.velratra.streaming.network.api.request;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequest {
    @SerializedName("refreshToken")
    private String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
