/*
 * Request body mapped by @Key that pairs an app token and OS type with the trip's details; it is
 * never parcelled.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class TuneinPostdata {

    @Key
    @Nullable
    public String appToken;
    @Key
    @Nullable
    public String osType;
    @Key
    @Nullable
    public TripInfo tripInfo;

    public TuneinPostdata() {
    }

}
