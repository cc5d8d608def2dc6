/*
 * Reply to the stop save, remove and batch save calls, carrying a success flag and a message.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouriteStopResponse {
    @Key
    @Nullable
    public Boolean success;
    @Key
    @Nullable
    public String message;
}
