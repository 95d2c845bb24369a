/*
 * Carries the single message string returned by account actions such as registration and password
 * reset.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
