/*
 * Generic wrapper for list replies; Gson fills data with T elements only when given the full
 * parameterized type.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * List replies: {"data": [...]}.
 */
public class CommonListResponse<T> {
    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
