/*
 * Body of one batch save call that sends the home and work entries together with the lists of
 * favourite and recent places.
 */
package com.garnelor.manjago.favourite.model.favouritePlacePostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class UserPlacesPostdata {
    @Key
    @Nullable
    public FavouritePlacePostdata home;
    @Key
    @Nullable
    public FavouritePlacePostdata work;
    @Key
    @Nullable
    public List<FavouritePlace> favouritePlaces;
    @Key
    @Nullable
    public List<FavouritePlace> recentPlaces;
}
