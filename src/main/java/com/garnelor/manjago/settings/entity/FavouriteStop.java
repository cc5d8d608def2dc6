/*
 * Room entity for a stop saved as a favourite in a given city, with its coordinates and a transit
 * type.
 */
package com.garnelor.manjago.settings.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "favourite_stop")
public class FavouriteStop {

    /**
     * Allowed values of the type field.
     */
    public static final int TYPE_SUBWAY = 0;
    public static final int TYPE_BUS = 1;
    public static final int TYPE_LRT = 2;

    /**
     * The full constructor leaves id at 0, which Room's autoGenerate treats as unset and replaces
     * with a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "city_id")
    public int cityId;

    @ColumnInfo(name = "stop_id")
    public String stopId;

    public String name;
    public String description;
    public String code;
    public double latitude;
    public double longitude;
    public int type;

    public FavouriteStop(int cityId, String stopId, String name, String description, String code, double latitude, double longitude, int type) {
        this.cityId = cityId;
        this.stopId = stopId;
        this.name = name;
        this.description = description;
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    public FavouriteStop() {}

}
