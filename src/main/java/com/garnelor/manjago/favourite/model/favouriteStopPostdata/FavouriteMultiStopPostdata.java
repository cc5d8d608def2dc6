/*
 * Body of a batch stop save, wrapping the list of stop and pattern pairs.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class FavouriteMultiStopPostdata {
    @Key
    @Nullable
    public List<FavouriteMultiStop> favouriteMultiStops;
}
