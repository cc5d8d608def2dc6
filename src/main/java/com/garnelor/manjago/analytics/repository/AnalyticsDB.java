/*
 * Declares the Room database that holds the three analytics tables at schema version 2. It hands
 * out one shared instance per process, built on the first getInstance call.
 */
package com.garnelor.manjago.analytics.repository;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;

@Database(
        entities = {
                AnalyticsSession.class,
                AnalyticsEvent.class,
                AnalyticsParam.class
        },
        version = 2
)
public abstract class AnalyticsDB extends RoomDatabase {

    // Cached instance returned by getInstance; it stays null until the first call and after
    // clearInstance.
    private static AnalyticsDB INSTANCE;

    public abstract AnalyticsDao dao();

    // Only drops the cached reference so that the next getInstance builds a new database object;
    // the old object is not closed here.
    public static void clearInstance() {
        INSTANCE = null;
    }

    public static synchronized AnalyticsDB getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context, AnalyticsDB.class, "Analytics.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
}
