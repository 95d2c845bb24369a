/*
 * Body that asks for a password reset, carrying only the account email.
 */
package com.velratra.streaming.network.api.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {
    @SerializedName("email")
    private String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
