/*
 * One stop and pattern pair in a batch stop save; cityId is a primitive, so it is 0 unless set.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class FavouriteMultiStop {
    @Key
    @Nullable
    public String stopId;
    @Key
    @Nullable
    public String patternId;
    @Key
    @Nullable
    public int cityId;
}
