/*
 * Wraps a JSON string in an OkHttp request body tagged as UTF-8 JSON.
 */
package com.belbebex.mtblemanager.internals;

import androidx.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyFactory {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    @NonNull
    public static RequestBody createJsonBody(String json) {
        // OkHttp encodes the string as UTF-8, the charset in the media type.
        return RequestBody.create(JSON_MEDIA_TYPE, json);
    }
}
