/*
 * The reply to a login: the access and refresh tokens plus the User. Gson is the only thing that
 * fills these fields, so a getter returns null when the server omits its key.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("access_token")
    private String access_token;

    @SerializedName("refresh_token")
    private String refresh_token;

    @SerializedName("user")
    private User user;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public User getUser() {
        return user;
    }
}
