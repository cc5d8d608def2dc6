/*
 * A route serving a favourite stop; FavouriteStop copies every field except displayMode into a
 * RouteShort when it builds the app's route model.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class Route {
    @Key
    @Nullable
    public String id;
    @Key
    @Nullable
    public String agencyName;
    @Key
    @Nullable
    public String shortName;
    @Key
    @Nullable
    public String longName;
    @Key
    @Nullable
    public String mode;
    @Key
    @Nullable
    public String displayMode;
}
