/*
 * Defines the Room database stored in settings.db, at schema version 2. It holds settings, places,
 * stop types, trip modes, favourite stops, routes and favourite patterns. DAOs are obtained
 * through the abstract methods, and getInstance builds one shared database with the version 1 to
 * version 2 migration registered.
 */
package com.garnelor.manjago.settings;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garnelor.manjago.settings.dao.FavouriteStopDao;
import com.garnelor.manjago.settings.dao.PlaceDao;
import com.garnelor.manjago.settings.dao.SettingsDao;
import com.garnelor.manjago.settings.entity.FavouritePattern;
import com.garnelor.manjago.settings.entity.FavouriteStop;
import com.garnelor.manjago.settings.entity.Place;
import com.garnelor.manjago.settings.entity.Route;
import com.garnelor.manjago.settings.entity.Settings;
import com.garnelor.manjago.settings.entity.StopType;
import com.garnelor.manjago.settings.entity.TripMode;

@Database(entities = {Settings.class, Place.class, StopType.class, TripMode.class, FavouriteStop.class, Route.class, FavouritePattern.class},
        version = 2)
public abstract class SettingsDatabase extends RoomDatabase {
    private static final String DATABASE_FILENAME = "settings.db";
    private static SettingsDatabase INSTANCE;

    public abstract SettingsDao settingsDao();

    public abstract PlaceDao placeDao();

    public abstract FavouriteStopDao favouriteStopDao();

    // The first call builds the database with the application context; later calls return that
    // instance and ignore the context they are given.
    public static SettingsDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SettingsDatabase.class, DATABASE_FILENAME)
                    .addMigrations(FROM_1_TO_2)
                    .build();
        }
        return INSTANCE;
    }

    // Registering this migration keeps existing version 1 data instead of making Room refuse to
    // open the old file. The sort column needs its default of 0 so that existing trip_mode rows
    // satisfy NOT NULL.
    static final Migration FROM_1_TO_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Place ADD COLUMN place_id TEXT");
            database.execSQL("ALTER TABLE trip_mode ADD COLUMN sort INTEGER NOT NULL DEFAULT 0 ");
        }
    };
}
