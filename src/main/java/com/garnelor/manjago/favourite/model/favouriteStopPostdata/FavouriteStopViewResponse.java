/*
 * Reply to the stop listing: the user's favourite stops with their marked patterns.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class FavouriteStopViewResponse {
    @Key
    @Nullable
    public List<FavouriteStop> stops;
}
