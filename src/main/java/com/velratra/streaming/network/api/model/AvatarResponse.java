/*
 * Carries the avatar string returned by the avatar upload; it is null when the key is absent.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class AvatarResponse {
    @SerializedName("avatar")
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
