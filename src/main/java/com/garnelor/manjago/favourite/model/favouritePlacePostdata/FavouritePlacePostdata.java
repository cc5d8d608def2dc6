/*
 * Request body for saving or removing a single favourite place or stop; for plain places stopId is
 * empty, and cityId is boxed so it stays null when the repository does not set it.
 */
package com.garnelor.manjago.favourite.model.favouritePlacePostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouritePlacePostdata {
    @Key
    @Nullable
    public Integer cityId;
    @Key
    @Nullable
    public String placeId;
    @Key
    @Nullable
    public String stopId;
    @Key
    @Nullable
    public String name;
    @Key
    @Nullable
    public Double lat;
    @Key
    @Nullable
    public Double lng;
    @Key
    @Nullable
    public String vertexType;
    @Key
    @Nullable
    public String category;
}
