/*
 * Body carrying one token string, sent under the JSON key token for QR sync.
 */
package com.velratra.streaming.network.api.request;

import com.google.gson.annotations.SerializedName;

public class SyncQrRequest {
    @SerializedName("token")
    private String token;

    public SyncQrRequest(String token) {
        this.token = token;
    }
}
