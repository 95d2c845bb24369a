/*
 * Wraps the "elements" array of an update reply as a list of ElementsItem; a missing array leaves
 * null.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UpdateFileResponse {
    @SerializedName("elements")
    private List<ElementsItem> elements;

    public List<ElementsItem> getElements() {
        return elements;
    }
}
