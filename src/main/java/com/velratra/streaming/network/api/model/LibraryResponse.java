/*
 * Holds one response from the game listing, read at the top level rather than through
 * CommonObjectResponse. The games sit under "data", next to a Meta object under "meta".
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LibraryResponse {

    @SerializedName("data")
    private List<Game> data;

    @SerializedName("meta")
    private Meta meta;

    public List<Game> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
