/*
 * Wraps a response whose payload sits under "data"; Gson builds T from the Call's declared type
 * argument.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class CommonObjectResponse<T> {
    @SerializedName("data")
    private T data;

    public T getData() {
       return data;
    }
}
