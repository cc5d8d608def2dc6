/*
 * Reply to the place save, update, remove and batch calls; the repository reads only success from
 * it.
 */
package com.garnelor.manjago.favourite.model.favouritePlacePostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouritePlaceResponse {
    @Key
    @Nullable
    public Boolean success;
    @Key
    @Nullable
    public String message;
}
