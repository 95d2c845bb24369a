/*
 * Login body: the email and password, set once in the constructor and written by Gson under their
 * JSON keys.
 */
package com.velratra.streaming.network.api.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
