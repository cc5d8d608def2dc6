/*
 * Room entity for a route saved under a favourite stop; each row points to its FavouriteStop
 * through favourite_stop_id.
 */
package com.garnelor.manjago.settings.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Under the default no-action rule, a FavouriteStop that still has routes cannot be deleted; the
 * index serves lookups by stop.
 */
@Entity(foreignKeys = @ForeignKey(
                entity = FavouriteStop.class,
                parentColumns = "id",
                childColumns = "favourite_stop_id"
        ),
        indices = @Index("favourite_stop_id"))
public class Route {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "favourite_stop_id")
    public int favouriteStopId;

    @ColumnInfo(name = "route_id")
    public String routeId;

    @ColumnInfo(name = "route_name")
    public String routeName;

    public String operator;
    public Integer type;
    public Integer colour;

}
