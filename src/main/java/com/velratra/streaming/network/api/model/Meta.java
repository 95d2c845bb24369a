/*
 * Paging position of a list reply: the current page number and the last one, read from snake_case
 * keys. Either one is 0 when its key is absent.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class Meta {
    @SerializedName("current_page")
    private int current_page;

    @SerializedName("last_page")
    private int last_page;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
