/*
 * Reply mapped by @Key; the boxed success flag and message stay null when the reply omits them.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class TuneinResponse {

    @Key
    @Nullable
    public Boolean success;
    @Key
    @Nullable
    public String message;

    public TuneinResponse() {
    }

}
