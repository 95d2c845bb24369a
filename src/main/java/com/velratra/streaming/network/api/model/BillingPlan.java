/*
 * Holds one billing plan: its title, description and payment system title, and an interval string
 * paired with an integer period. Unlike most models here it also has setters, so an instance can
 * be built or changed in code as well as filled by Gson.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class BillingPlan {
    @SerializedName("description")
    private String description;
    @SerializedName("interval")
    private String interval;
    @SerializedName("paymentSystemTitle")
    private String paymentSystemTitle;
    /**
     * A missing key leaves period at 0.
     */
    @SerializedName("period")
    private int period;
    /**
     * The annotation still applies to title below, since an annotation attaches to the next
     * declaration whatever blank lines come between.
     */
    @SerializedName("title")

    private String title;

    public String getDescription() {
        return description;
    }

    public String getInterval() {
        return interval;
    }

    public String getPaymentSystemTitle() {
        return paymentSystemTitle;
    }

    public int getPeriod() {
        return period;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setPaymentSystemTitle(String paymentSystemTitle) {
        this.paymentSystemTitle = paymentSystemTitle;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
