/*
 * Saves places in one Room table, grouped by an integer list type. replacePlace is the one
 * multi-step operation: it swaps a stored place for a new one inside a transaction.
 */
package com.garnelor.manjago.settings.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.garnelor.manjago.settings.entity.Place;

@Dao
public abstract class PlaceDao {
    // Clear all places
    @Query("DELETE FROM place")
    public abstract void clear();

    /**
     * A row is deleted only when its latitude and longitude equal the given doubles exactly.
     */
    @Query("DELETE FROM place WHERE name = :name AND list_type = :listType AND latitude = :lat AND longitude = :lon")
    public abstract void deleteByNameAndLocation(int listType, String name, double lat, double lon);

    // Delete position
    @Delete
    public abstract int deletePlaces(Place... place);

    @Query("DELETE FROM place WHERE list_type = :listType")
    public abstract void deleteByListType(int listType);

    // Insert or replace position
    @Insert(onConflict = REPLACE)
    public abstract long[] insertPlaces(Place... place);

    // Get a place by city, list type and name
    @Query("SELECT * FROM place WHERE city_id = :cityId AND list_type = :listType AND name = :name LIMIT 1")
    public abstract Place findByCityListTypeName(int cityId, int listType, String name);

    /**
     * LIMIT 1 returns just one row when several share these values.
     */
    @Query("SELECT * FROM place WHERE list_type = :listType AND name = :name " +
            " AND latitude = :lat AND longitude = :lon LIMIT 1")
    public abstract Place findByLocation(int listType, String name, double lat, double lon);

    @Query("SELECT * FROM place")
    public abstract Place[] getAllPlaces();

    @Query("SELECT * FROM place WHERE list_type = :listType ORDER BY timestamp")
    public abstract Place[] getPlacesByListType(int listType);

    /**
     * Expects a row matching all four keys. Example: if that row has timestamp 1000, the new place
     * is stored with 1000 and keeps its position in the timestamp order of getPlacesByListType.
     * Returns the first inserted row id, or 0 when none is reported.
     */
    @Transaction
    public long replacePlace(int listType, String name, double lat, double lon, Place place) {
        Place oldPlace = this.findByLocation(listType, name, lat, lon);
        place.timestamp = oldPlace.timestamp;
        this.deletePlaces(oldPlace);
        long[] result = this.insertPlaces(place);
        return result.length > 0 ? result[0] : 0L;
    }
}
