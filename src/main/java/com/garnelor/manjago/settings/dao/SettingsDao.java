/*
 * Uses Room to store the app's settings and the stop types and trip modes of its city. The UPDATE
 * queries each change one section of settings. The @Transaction methods group deletes and inserts
 * so that a replacement either fully applies or rolls back. getSettingsFull reads the first
 * settings row and attaches the stop_type and trip_mode rows whose city_id matches it, so lists
 * inserted here show up only if their cityId equals the stored city.
 */
package com.garnelor.manjago.settings.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Relation;
import androidx.room.Transaction;

import com.garnelor.manjago.settings.entity.Settings;
import com.garnelor.manjago.settings.entity.StopType;
import com.garnelor.manjago.settings.entity.TripMode;

import java.util.List;

@Dao
public abstract class SettingsDao {

    @Insert
    public abstract void insertTripModes(List<TripMode> tripModes);

    @Insert
    public abstract void insertStopTypes(List<StopType> stopTypes);

    @Query("DELETE from trip_mode")
    public abstract void deleteTripModes();

    @Query("DELETE FROM stop_type")
    public abstract void deleteStopTypes();

    @Query("DELETE FROM settings")
    public abstract void deleteSettings();

    /**
     * Empties all three tables in one transaction; replaceSettingsFull relies on this to start
     * from no rows.
     */
    @Transaction
    public void clearAll() {
        deleteStopTypes();
        deleteTripModes();
        deleteSettings();
    }

    @Transaction
    public void replaceStopTypes(List<StopType> stopTypes) {
        deleteStopTypes();
        insertStopTypes(stopTypes);
    }

    @Transaction
    public void replaceTripModes(List<TripMode> tripModes) {
        deleteTripModes();
        insertTripModes(tripModes);
    }

    @Insert
    public abstract void insertSettings(Settings settings);

    /**
     * Passes the SettingsFull itself to insertSettings, which writes only the Settings columns;
     * the two relation lists are inserted separately and skipped when null, leaving those tables
     * empty after clearAll.
     */
    @Transaction
    public void replaceSettingsFull(SettingsFull settings) {

        clearAll();

        insertSettings(settings);

        if (settings.stopTypeList != null) {
            insertStopTypes(settings.stopTypeList);
        }

        if (settings.tripModeList != null) {
            insertTripModes(settings.tripModeList);
        }
    }

    /**
     * Has no WHERE clause, so it rewrites every settings row; updateWork, updateCity and the
     * account queries behave the same way.
     */
    @Query("UPDATE settings SET home_name = :name, home_description = :description, home_latitude = :latitude, home_longitude = :longitude")
    public abstract void updateHome(String name, String description, double latitude, double longitude);

    @Query("UPDATE settings SET work_name = :name, work_description = :description, work_latitude = :latitude, work_longitude = :longitude")
    public abstract void updateWork(String name, String description, double latitude, double longitude);

    @Query("UPDATE settings SET city_id = :cityId, city_name = :cityName, city_country = :cityCountry, city_image = :cityImageUrl, city_latitude = :latitude, city_longitude = :longitude, city_north_east_latitude = :northEastLatitude, city_north_east_longitude = :northEastLongitude, city_south_west_latitude = :southWestLatitude, city_south_west_longitude = :southWestLongitude")
    public abstract void updateCity(int cityId, String cityName, String cityCountry, String cityImageUrl, double latitude, double longitude, double northEastLatitude, double northEastLongitude, double southWestLatitude, double southWestLongitude);

    /**
     * Updates the city columns and replaces both lists in one transaction, so the new city is
     * never stored alongside the old city's stop types.
     */
    @Transaction
    public void replaceCity(int cityId, String cityName, String cityCountry, String cityImageUrl, double latitude, double longitude, double northEastLatitude, double northEastLongitude, double southWestLatitude, double southWestLongitude, List<StopType> stopTypes, List<TripMode> tripModes) {

        updateCity(cityId, cityName, cityCountry, cityImageUrl, latitude, longitude, northEastLatitude, northEastLongitude, southWestLatitude, southWestLongitude);

        replaceStopTypes(stopTypes);

        replaceTripModes(tripModes);
    }

    @Query("UPDATE settings SET manjalink_id = :manjalinkId, manjalink_full_name = :fullName, manjalink_email = :email, manjalink_mobile = :mobile, manjalink_session = :session")
    public abstract void updateManjalinkAccount(String manjalinkId, String fullName, String email, String mobile, String session);

    @Query("UPDATE settings SET manjalink_id = NULL, manjalink_full_name = NULL, manjalink_email = NULL, manjalink_mobile = NULL, manjalink_session = NULL")
    public abstract void clearManjalinkAccount();

    @Query("SELECT * FROM settings LIMIT 1")
    @Transaction
    public abstract SettingsFull getSettingsFull();

    public static class SettingsFull extends Settings {

        @Relation(parentColumn = "city_id", entityColumn = "city_id")
        public List<StopType> stopTypeList;

        @Relation(parentColumn = "city_id", entityColumn = "city_id")
        public List<TripMode> tripModeList;

    }
}
