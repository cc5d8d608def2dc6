/*
 * Room entity linking a pattern to a Route row: each row is keyed by the route's id plus a pattern
 * id and carries the pattern's name and route identifiers.
 */
package com.garnelor.manjago.settings.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

@Entity(tableName = "favourite_pattern",
        primaryKeys = {"favourite_route_id", "pattern_id"},
        foreignKeys = @ForeignKey(
        entity = Route.class,
        parentColumns = "id",
        childColumns = "favourite_route_id"))
public class FavouritePattern {

    // Must match an existing Route id because of the foreign key.
    @ColumnInfo(name = "favourite_route_id")
    public int favouriteRouteId;

    @NonNull
    @ColumnInfo(name = "pattern_id")
    public String patternId;

    @ColumnInfo(name = "pattern_name")
    public String patternName;

    @ColumnInfo(name = "route_id")
    public String routeId;

    @ColumnInfo(name = "route_number")
    public String routeNumber;
}
