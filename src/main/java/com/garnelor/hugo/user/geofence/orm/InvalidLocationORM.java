/*
 * Stores Android Location fixes in the gf_invalid_location SQLite table and reads them back as
 * GeoLocation objects. Each public method opens its own DatabaseHelper and database through
 * DatabaseHelper.createInstance, runs one statement or query, and closes cursor, database and
 * helper in finally. saveLocation creates the table if it is missing before inserting.
 * getLocationsBetween filters and orders by fix time, while deleteOlderThan prunes by insertion
 * time. Exceptions are caught, so a failed write does nothing and a failed read returns an empty
 * list.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.geofence.model.GeoLocation;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvalidLocationORM {
    private static final String TAG = "InvalidLocationORM";
    private static String TABLE_NAME = "gf_invalid_location";
    private static String COLUMN_ID = "id";
    private static String COLUMN_LAT = "lat";
    private static String COLUMN_LNG = "lng";
    private static String COLUMN_ALTITUDE = "altitude";
    private static String COLUMN_ACCURACY = "accuracy";
    private static String COLUMN_BEARING = "bearing";
    private static String COLUMN_SPEED = "speed";
    private static String COLUMN_BATTERY_LEVEL = "battery_level";
    private static String COLUMN_LOCATION_TYPE = "location_type";
    private static String COLUMN_TIME = "time";
    private static String COLUMN_CREATE_TIME = "create_time";
    private static String COLUMN_TEXT_TYPE = "TEXT";
    private static String COMMA_SEP = ", ";
    private static String COLUMN_REAL_TYPE = "REAL";

    /**
     * Only id is TEXT; every other column is declared REAL, including battery level, location type
     * and both timestamps, which are written as int or long values.
     */
    public static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
            COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_ALTITUDE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_ACCURACY + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_BEARING + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_SPEED + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_BATTERY_LEVEL + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_LOCATION_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP +
            COLUMN_CREATE_TIME + " " + COLUMN_REAL_TYPE + ")";

    public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Holds no WHERE clause, so getLocationsBetween appends its own filter and ORDER BY to it.
     * cursorToLocation reads columns by name, so the order of this list does not matter there.
     */
    private static String SELECT_SQL = String.format(Locale.ENGLISH, "SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s FROM %s",
            COLUMN_ID, COLUMN_LAT, COLUMN_LNG, COLUMN_ALTITUDE, COLUMN_ACCURACY, COLUMN_BEARING, COLUMN_SPEED,
            COLUMN_BATTERY_LEVEL, COLUMN_LOCATION_TYPE, COLUMN_TIME, COLUMN_CREATE_TIME, TABLE_NAME);

    /**
     * Adds location_type to a table that lacks it, and DEFAULT 0 gives rows already in the table a
     * locationType of 0 when read back.
     */
    public static final String SQL_ADD_LOCATION_TYPE_COLUMN = String.format(Locale.ENGLISH, "ALTER TABLE %s ADD %s %s DEFAULT 0", TABLE_NAME, COLUMN_LOCATION_TYPE, COLUMN_REAL_TYPE);

    /**
     * Created eagerly; the object keeps no per-call state, because every method opens and closes
     * its own database.
     */
    private static InvalidLocationORM instance = new InvalidLocationORM();

    private InvalidLocationORM() {
    }

    /**
     * Each argument may still be null if createInstance or getWritableDatabase threw before it was
     * assigned. Closing follows the order cursor, database, then helper.
     */
    private void closeResources(Cursor cursor, SQLiteDatabase db, DatabaseHelper databaseHelper) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    public static InvalidLocationORM getInstance() {
        return instance;
    }

    /**
     * 构建ContentValues
     */
    private ContentValues buildValues(Location location, int locationType, int batteryLevel) {
        ContentValues values = new ContentValues();
        // A new id is generated for every insert; cursorToLocation never reads it back.
        values.put(COLUMN_ID, CommonUtil.generateRandomId());
        values.put(COLUMN_LAT, location.getLatitude());
        values.put(COLUMN_LNG, location.getLongitude());
        values.put(COLUMN_ALTITUDE, location.getAltitude());
        values.put(COLUMN_ACCURACY, location.getAccuracy());
        values.put(COLUMN_BEARING, location.getBearing());
        values.put(COLUMN_SPEED, location.getSpeed());
        values.put(COLUMN_BATTERY_LEVEL, batteryLevel);
        values.put(COLUMN_LOCATION_TYPE, locationType);
        values.put(COLUMN_TIME, location.getTime());
        // create_time is the wall-clock time of the insert, not of the fix. deleteOlderThan
        // filters on this column, whereas getLocationsBetween filters on time.
        values.put(COLUMN_CREATE_TIME, System.currentTimeMillis());
        return values;
    }

    /**
     * 将Cursor转换为GeoLocation
     */
    public GeoLocation cursorToLocation(Cursor cursor) {
        GeoLocation location = new GeoLocation();
        // The cursor must already sit on a row. Columns are located by name, and the id column is
        // not copied into the GeoLocation.
        location.lat = cursor.getDouble(cursor.getColumnIndex(COLUMN_LAT));
        location.lng = cursor.getDouble(cursor.getColumnIndex(COLUMN_LNG));
        location.altitude = cursor.getDouble(cursor.getColumnIndex(COLUMN_ALTITUDE));
        location.accuracy = cursor.getFloat(cursor.getColumnIndex(COLUMN_ACCURACY));
        location.bearing = cursor.getFloat(cursor.getColumnIndex(COLUMN_BEARING));
        location.speed = cursor.getFloat(cursor.getColumnIndex(COLUMN_SPEED));
        location.batteryLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_BATTERY_LEVEL));
        location.locationType = cursor.getInt(cursor.getColumnIndex(COLUMN_LOCATION_TYPE));
        location.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
        location.createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
        return location;
    }

    public void deleteOlderThan(Context context, long time) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getWritableDatabase();
            // The comparison is strictly less than. For time = 1000, rows with create_time 999 are
            // removed and rows at exactly 1000 are kept. If the table does not exist, the
            // exception is printed and the method returns normally.
            db.execSQL(String.format("DELETE FROM %s WHERE %s < %s", TABLE_NAME, COLUMN_CREATE_TIME, time));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(cursor, db, databaseHelper);
        }
    }

    public void saveLocation(Context context, Location location, int locationType, int batteryLevel) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getWritableDatabase();
            // Creating the table here lets the insert succeed before any other schema setup has
            // run, and a table created this way already includes location_type.
            db.execSQL(SQL_CREATE_TABLE);
            ContentValues values = buildValues(location, locationType, batteryLevel);
            // The row id returned by insert is ignored, so a failed insert leaves no trace.
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            // errors are ignored
        } finally {
            closeResources(cursor, db, databaseHelper);
        }
    }

    public List<GeoLocation> getLocationsBetween(Context context, long startTime, long endTime) {
        List<GeoLocation> result = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getReadableDatabase();
            // Both bounds are inclusive. For startTime = 100 and endTime = 200, rows with time
            // 100, 150 and 200 are returned in ascending time order. When startTime is greater
            // than endTime, the result is empty.
            String sql = String.format(Locale.ENGLISH, SELECT_SQL + " WHERE %s >= %d AND %s <= %d ORDER BY %s",
                    COLUMN_TIME, startTime,
                    COLUMN_TIME, endTime,
                    COLUMN_TIME);
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GeoLocation location = cursorToLocation(cursor);
                    result.add(location);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any rows read before the failure are discarded, so callers cannot tell an error from
            // a range with no matches.
            result = new ArrayList<>();
        } finally {
            closeResources(cursor, db, databaseHelper);
        }
        return result;
    }
}
