/*
 * Reads only the message of an error body; error_code has no field, so Gson skips it when parsing.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body: {"error_code": int, "error_message": String}.
 */
public class CommonErrorResponse {
    @SerializedName("error_message")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
