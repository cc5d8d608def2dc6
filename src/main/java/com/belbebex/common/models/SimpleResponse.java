/*
 * Holds the single message field of a JSON response, filled through Gson's SerializedName mapping;
 * it has no setter or constructor, so the value arrives only through deserialization.
 */
package com.belbebex.common.models;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return this.message;
    }
}
