/*
 * Holds a billing tariff's title and content text as read from JSON; SubscribeResponse nests one
 * under "billingTariff".
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class BillingTariff {
    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
