/*
 * Reply mapped by @Key; the boxed success flag and message stay null when the reply omits them.
 */
package com.garnelor.manjago.publictransport.model.tuneoutPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class TuneoutResponse {

    @Key
    @Nullable
    public Boolean success;
    @Key
    @Nullable
    public String message;

    public TuneoutResponse() {
    }
}
