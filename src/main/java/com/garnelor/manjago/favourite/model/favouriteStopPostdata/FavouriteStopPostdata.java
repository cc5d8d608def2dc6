/*
 * Body for saving or removing one favourite stop, identified by city, stop and pattern id.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouriteStopPostdata {
    @Key
    @Nullable
    public Integer cityId;
    @Key
    @Nullable
    public String stopId;
    @Key
    @Nullable
    public String patternId;
}
