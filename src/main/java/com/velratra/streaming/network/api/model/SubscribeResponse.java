/*
 * A subscription as the server returns it: its id, whether it is live, the plan and tariff, the
 * amount and its currency, a status, and the next and last payment times. Only Gson fills it,
 * apart from the id, which has a setter.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class SubscribeResponse {
    @SerializedName("subscriptionId")
    private int subscriptionId;

    /**
     * Read from the key isLive; the getter isIsLive puts "is" in front of the whole field name.
     */
    @SerializedName("isLive")
    private boolean isLive;

    @SerializedName("billingPlan")
    private BillingPlan billingPlan;

    @SerializedName("billingTariff")
    private BillingTariff billingTariff;

    /**
     * The amount stays a string beside a separate currency code, so this class does no number
     * parsing or rounding.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("amountCurrency")
    private String amountCurrency;

    @SerializedName("status")
    private String status;

    /**
     * Both payment datetimes stay unparsed strings, in whatever form the server sends them.
     */
    @SerializedName("nextPaymentDatetime")
    private String nextPaymentDatetime;

    @SerializedName("lastPaymentDatetime")
    private String lastPaymentDatetime;

    public int getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * The only setter in this class; every other field is filled from JSON alone.
     */
    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public BillingPlan getBillingPlan() {
        return billingPlan;
    }

    public BillingTariff getBillingTariff() {
        return billingTariff;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public String getStatus() {
        return status;
    }

    public String getNextPaymentDatetime() {
        return nextPaymentDatetime;
    }

    public String getLastPaymentDatetime() {
        return lastPaymentDatetime;
    }
}
