/*
 * Body that starts a stream, naming the app to run by its integer id.
 */
package com.velratra.streaming.network.api.request;

import com.google.gson.annotations.SerializedName;

public class StartStreamingRequest {
    @SerializedName("appId")
    private int appId;

    public StartStreamingRequest(int appId) {
        this.appId = appId;
    }
}
