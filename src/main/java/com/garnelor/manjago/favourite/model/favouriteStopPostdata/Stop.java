/*
 * A stop in the favourite-stop listing, with its walking distance and time, coordinates, polyline,
 * and the routes and patterns that serve it.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class Stop {
    @Key
    @Nullable
    public String id;
    @Key
    @Nullable
    public String name;
    @Key
    @Nullable
    public String desc;
    @Key
    @Nullable
    public String code;
    @Key
    @Nullable
    public String zoneId;
    @Key
    @Nullable
    public String type;
    @Key
    @Nullable
    public Double dist;
    /**
     * walkDistance, walkTime, lat and lon are primitives, so a missing value reads as 0 rather
     * than null.
     */
    @Key
    @Nullable
    public float walkDistance;
    @Key
    @Nullable
    public int walkTime;
    @Key
    @Nullable
    public double lat;
    @Key
    @Nullable
    public double lon;
    @Key
    @Nullable
    public String polyline;
    @Key
    @Nullable
    public String channelId;
    @Key
    @Nullable
    public String displayMode;
    @Key
    @Nullable
    public List<Route> routes;
    @Key
    @Nullable
    public List<Pattern> patterns;

}
