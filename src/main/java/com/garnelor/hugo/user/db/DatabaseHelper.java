/*
 * Opens the User.db SQLite database at schema version 7. It creates only the tracking and geofence
 * tables on a new install and runs the DatabaseConversion steps from an older version up to 7.
 * The static context kept by the constructor and createInstance is the one the version 6 step uses
 * for the user id and the server call.
 */
package com.garnelor.hugo.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnelor.hugo.user.geofence.orm.GeoLocationORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceLocationORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceMacAddressORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceORM;
import com.garnelor.hugo.user.geofence.orm.GeofencePlaceORM;
import com.garnelor.hugo.user.geofence.orm.InvalidLocationORM;
import com.garnelor.hugo.user.geofence.orm.StaticGeofenceORM;
import com.garnelor.hugo.user.geofence.orm.TrackActivityORM;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "User.db";
    private static DatabaseHelper instance;
    private static Context mContext;

    /**
     * Each call builds a new helper and replaces both the static instance and the stored context.
     * Callers close the helper they get once they are done with it.
     */
    public static DatabaseHelper createInstance(Context context) {
        mContext = context;
        instance = new DatabaseHelper(context);
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Fresh databases never get the legacy history tables, so DatabaseConversion.migrate finds no
     * prediction table and returns at once.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TrackActivityORM.SQL_CREATE_TABLE);
        db.execSQL(GeofenceLocationORM.SQL_CREATE_TABLE);

        db.execSQL(GeofenceORM.SQL_CREATE_TABLE);
        db.execSQL(GeoLocationORM.SQL_CREATE_TABLE);
        db.execSQL(StaticGeofenceORM.SQL_CREATE_TABLE);
        db.execSQL(GeofencePlaceORM.SQL_CREATE_TABLE);
        db.execSQL(GeofenceMacAddressORM.SQL_CREATE_TABLE);
        db.execSQL(InvalidLocationORM.SQL_CREATE_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 4 and 5 fall through to every later step. Versions 1 to 3 end with
        // recreateTables, which already builds the current layouts, so only the version 6 step
        // follows it. Values outside 1 to 6 reach default and throw.
        switch (oldVersion) {
            case 1:
                DatabaseConversion.getInstance().createHistoryTables(db);
                DatabaseConversion.getInstance().upgradeStateTable(db);
                DatabaseConversion.getInstance().recreateTables(db);
                DatabaseConversion.getInstance().createGeofenceTablesAndMigrateHistory(db, mContext);
                break;
            case 2:
                DatabaseConversion.getInstance().upgradeStateTable(db);
                DatabaseConversion.getInstance().recreateTables(db);
                DatabaseConversion.getInstance().createGeofenceTablesAndMigrateHistory(db, mContext);
                break;
            case 3:
                DatabaseConversion.getInstance().recreateTables(db);
                DatabaseConversion.getInstance().createGeofenceTablesAndMigrateHistory(db, mContext);
                break;
            case 4:
                DatabaseConversion.getInstance().addLocationTypeColumn(db);
            case 5:
                DatabaseConversion.getInstance().upgradePredictionColumns(db);
            case 6:
                // onUpgrade is given no context, so the most recently stored mContext is passed on
                // for the user id and the web call.
                DatabaseConversion.getInstance().createGeofenceTablesAndMigrateHistory(db, mContext);
                break;
            default:
                throw new IllegalStateException(
                        "onUpgrade() with unknown oldVersion ==> " + oldVersion + " newVersion ==> " + newVersion);
        }
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Defers to the platform default, which throws when the stored version is newer than
        // DATABASE_VERSION.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            super.onOpen(db);
        }
    }
}
