/*
 * Pairs a streaming gateway address string with a priority flag, one per entry of the gateways
 * list.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class GwAddress {

    @SerializedName("address")
    private String address;

    /**
     * A boxed Boolean, so a missing key gives null, and unboxing it unchecked throws
     * NullPointerException.
     */
    @SerializedName("priority")
    private Boolean priority;

    public String getAddress() {
        return address;
    }

    public Boolean getPriority() {
        return priority;
    }
}
