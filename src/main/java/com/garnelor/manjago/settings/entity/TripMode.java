/*
 * Room entity for a trip mode of a city, keyed by city id and mode, with a sort value and
 * description.
 */
package com.garnelor.manjago.settings.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "trip_mode", primaryKeys = {"city_id", "mode"})
public class TripMode {

    @ColumnInfo(name = "city_id")
    public int cityId;

    @NonNull
    public String mode;

    @NonNull
    public int sort;

    public String description;
}
