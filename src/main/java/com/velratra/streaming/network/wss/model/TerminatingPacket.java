/*
 * The contents of a termination message: a title, a text value, an icon and a code. All four are
 * strings, so code is compared as text, not as a number.
 */
package com.velratra.streaming.network.wss.model;

import com.google.gson.annotations.SerializedName;

public class TerminatingPacket {
    @SerializedName("title")
    private String title;

    @SerializedName("value")
    private String value;

    @SerializedName("icon")
    private String icon;

    @SerializedName("code")
    private String code;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }
}
