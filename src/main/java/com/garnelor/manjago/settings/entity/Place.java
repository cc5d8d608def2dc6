/*
 * Room entity for a place shown in one of three per-city lists, optionally carrying the stop it
 * refers to.
 */
package com.garnelor.manjago.settings.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The key means a name can appear once per list and city; inserting the same name again in that
 * list conflicts with the existing row.
 */
@Entity(primaryKeys = {"city_id", "list_type", "name"})
public class Place {

    // Values for listType.
    public static final int PLACE_LIST_TYPE_FAVOURITE = 0;
    public static final int PLACE_LIST_TYPE_RECENT_TRIP = 1;
    public static final int PLACE_LIST_TYPE_RECENT_SEARCH = 2;

    @ColumnInfo(name = "city_id")
    public int cityId;

    @ColumnInfo(name = "list_type")
    public int listType; //enum: favourite/recent_trip/recent_search

    @NonNull
    public String name;

    public String address;

    public int type;
    public double latitude;
    public double longitude;
    @ColumnInfo(name = "place_id")
    public String placeId;

    @ColumnInfo(name = "stop_type")
    public int stopType;

    @ColumnInfo(name = "stop_id")
    public String stopId;

    @ColumnInfo(name = "stop_code")
    public String stopCode;

    @ColumnInfo(name = "stop_name")
    public String stopName;

    @ColumnInfo(name = "stop_description")
    public String stopDescription;

    public long timestamp;
}
