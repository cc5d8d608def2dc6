/*
 * A transit pattern served at a favourite stop; FavouriteStop copies each field into a
 * PatternModel, including the stop's position within the pattern.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class Pattern {
    @Key
    @Nullable
    public String id;
    @Key
    @Nullable
    public String desc;
    @Key
    @Nullable
    public String routeId;
    @Key
    @Nullable
    public Boolean active;
    @Key
    @Nullable
    public int stopIndexInPattern;
}
