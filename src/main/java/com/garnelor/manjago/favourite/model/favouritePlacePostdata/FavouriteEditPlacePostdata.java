/*
 * Request body for renaming a saved place or stop: name and coordinates identify the existing
 * entry, and newName carries the replacement name.
 */
package com.garnelor.manjago.favourite.model.favouritePlacePostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouriteEditPlacePostdata {
    @Key
    @Nullable
    public String newName;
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
    public String vertextType;
}
