/*
 * Room entity for a named stop category of a city, keyed by city id and name, with a display
 * label.
 */
package com.garnelor.manjago.settings.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "stop_type", primaryKeys = {"city_id", "name"})
public class StopType {

    @ColumnInfo(name = "city_id")
    public int cityId;

    @NonNull
    public String name;

    @ColumnInfo(name = "display_name")
    public String displayName;

}
