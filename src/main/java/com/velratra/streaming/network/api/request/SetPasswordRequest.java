/*
 * Body that sets a new password and pairs it with a token; both are fixed at construction and sent
 * under their own keys.
 */
package com.velratra.streaming.network.api.request;

import com.google.gson.annotations.SerializedName;

public class SetPasswordRequest {
    @SerializedName("token")
    private String token;

    @SerializedName("password")
    private String password;

    public SetPasswordRequest(String token, String password) {
        this.token = token;
        this.password = password;
    }
}
