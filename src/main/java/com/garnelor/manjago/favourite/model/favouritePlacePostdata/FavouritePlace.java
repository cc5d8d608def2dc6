/*
 * One place entry inside a batch save of favourite or recent places; the repository fills it from
 * a PlaceModel, with stopId empty for plain places.
 */
package com.garnelor.manjago.favourite.model.favouritePlacePostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouritePlace {
    @Key
    @Nullable
    public String stopId;
    @Key
    @Nullable
    public int cityId;
    @Key
    @Nullable
    public String placeId;
    @Key
    @Nullable
    public String name;
    @Key
    @Nullable
    public String vertexType;
    @Key
    @Nullable
    public Double lat;
    @Key
    @Nullable
    public Double lng;
    @Key
    @Nullable
    public String category;
}
