/*
 * Outgoing message that reports visibility under type and action. Its flag is written under the
 * key isVisible and, being a primitive, is sent as false unless set.
 */
package com.velratra.streaming.network.wss.model;

import com.google.gson.annotations.SerializedName;

public class VisibleModel {
    @SerializedName("type")
    private String type;

    @SerializedName("action")
    private String action;

    @SerializedName("isVisible")
    private boolean isVisible;

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
