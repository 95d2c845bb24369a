/*
 * Fetches Updates.json, from a path relative to the Retrofit base URL, and parses it into
 * UpdateFileResponse.
 */
package com.velratra.streaming.network.api.calls;

import com.velratra.streaming.network.api.model.UpdateFileResponse;

import retrofit2.Call;

import retrofit2.http.GET;

public interface CloudApi {
    @GET("android/tv/Updates.json")
    Call<UpdateFileResponse> checkUpdate();
}
