/*
 * Stores device location fixes in one SQLite table and reads them back as GeoLocation objects.
 * Android Location values are flattened into ContentValues with a generated id, the caller's type
 * and battery level, and an insert timestamp; queries run SELECT_SQL plus a WHERE or ORDER BY
 * clause, and readLocation maps each cursor row. Every public method gets its own DatabaseHelper
 * and database and releases them in finally, so no connection stays open between calls. All state
 * is static, and the schema strings are public.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoLocationORM {
    private static final String TAG = "GeoLocationORM";
    /**
     * Created eagerly with a private constructor, so getInstance never returns null. The instance
     * holds no state of its own.
     */
    private static GeoLocationORM instance=new GeoLocationORM();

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
    private static String COLUMN_REAL_TYPE = "REAL";
    private static String COMMA_SEP = ", ";
    private static String TABLE_NAME = "gf_geo_location";

    public static String SQL_DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Every column except id is declared REAL, including battery level, type and the millisecond
     * timestamps; readLocation turns them back into numbers with getInt and getLong.
     */
    public static String SQL_CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(" +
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
                    COLUMN_CREATE_TIME + " " + COLUMN_REAL_TYPE +
                    ")";

    /**
     * Lists the columns explicitly and has no clause of its own. Callers append WHERE, ORDER BY or
     * LIMIT text.
     */
    private static String SELECT_SQL = String.format(Locale.ENGLISH,
            "SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s FROM %s", COLUMN_ID, COLUMN_LAT,
            COLUMN_LNG, COLUMN_ALTITUDE, COLUMN_ACCURACY, COLUMN_BEARING, COLUMN_SPEED,
            COLUMN_BATTERY_LEVEL, COLUMN_LOCATION_TYPE, COLUMN_TIME, COLUMN_CREATE_TIME,
            TABLE_NAME);

    /**
     * Adds location_type to an existing table. DEFAULT 0 means rows stored before the column
     * existed read back as type 0.
     */
    public static final String SQL_ADD_LOCATION_TYPE_COLUMN = String.format(Locale.ENGLISH,
            "ALTER TABLE %s ADD %s %s DEFAULT 0", TABLE_NAME, COLUMN_LOCATION_TYPE
            , COLUMN_REAL_TYPE);

    private GeoLocationORM(){
    }

    public static GeoLocationORM getInstance(){
        return instance;
    }

    /**
     * Closes in order cursor, database, helper, skipping nulls, so it can run from finally even
     * when setup failed partway.
     */
    private void closeResources(Cursor cursor, SQLiteDatabase database, DatabaseHelper helper) {
        if (cursor != null) {
            cursor.close();
        }
        if (database != null) {
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Maps one Location to a row. create_time is the wall clock at insert, while time is the fix's
     * own timestamp, so the two can differ for a delayed save.
     */
    private ContentValues buildContentValues(Location location, int locationType, int batteryLevel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, CommonUtil.generateRandomId());
        values.put(COLUMN_LAT, location.getLatitude());
        values.put(COLUMN_LNG, location.getLongitude());
        values.put(COLUMN_ALTITUDE, location.getAltitude());
        // Math.round on a float gives an int, so 12.5f is stored as 13.
        values.put(COLUMN_ACCURACY, Math.round(location.getAccuracy()));
        values.put(COLUMN_BEARING, location.getBearing());
        // Speed is kept to two decimals. For example, 1.1f widens to 1.100000023841858, which is
        // stored as 1.1.
        values.put(COLUMN_SPEED, roundDecimal(location.getSpeed(),2));
        values.put(COLUMN_BATTERY_LEVEL, batteryLevel);
        values.put(COLUMN_LOCATION_TYPE, locationType);
        values.put(COLUMN_TIME, location.getTime());
        values.put(COLUMN_CREATE_TIME, System.currentTimeMillis());
        return values;
    }


    /**
     * A negative scale falls back to 2. Rounding is HALF_UP, so 2.345 becomes 2.35.
     */
    private static double roundDecimal(double value, int scale) {
        int intScale = scale;
        if (intScale < 0) {
            intScale = 2;
        }
        // Builds from the decimal string, not the raw double, so the rounding works on the digits
        // Double.toString prints rather than the exact binary value.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(intScale, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Looks columns up by name, so the column order in SELECT_SQL does not matter. The id column
     * is not read into the result.
     */
    public GeoLocation readLocation(Cursor cursor) {
        GeoLocation location = new GeoLocation();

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

    /**
     * Removes rows by insert time, not fix time. The comparison is strict, so a row whose
     * create_time equals timeBefore is kept.
     */
    public void deleteLocationsBefore(Context context, long timeBefore) {
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            database = helper.getWritableDatabase();
            String sql =  String.format("DELETE FROM %s WHERE %s < %s", TABLE_NAME,
                    COLUMN_CREATE_TIME, timeBefore);
            database.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeResources(cursor, database, helper);
        }
    }

    /**
     * Writes one row built by buildContentValues. Any exception is caught here, so callers get no
     * sign that the insert failed.
     */
    public void saveLocation(Context context, Location location, int locationType, int batteryLevel) {
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            database = helper.getWritableDatabase();
            ContentValues values = buildContentValues(location, locationType, batteryLevel);
            database.insert(TABLE_NAME, null, values);
        } catch (Exception ex) {
            String error = "save location error: " + ex.getMessage();
        } finally {
            closeResources(cursor, database, helper);
        }
    }

    /**
     * Returns the fixes whose own time is in [start, end], both ends inclusive, ordered oldest
     * first. Returns an empty list when nothing matches or on error.
     */
    public List<GeoLocation> getLocationsBetween(Context context, long start, long end) {
        List<GeoLocation> list = new ArrayList<>();
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            database = helper.getReadableDatabase();
            // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale is, so the SQL
            // stays valid.
            String sql = String.format(Locale.ENGLISH, SELECT_SQL + " WHERE %s >= %d AND %s <= %d ORDER BY %s", COLUMN_TIME,
                    start, COLUMN_TIME, end, COLUMN_TIME);
            cursor = database.rawQuery(sql, null);
            // The count check skips moveToFirst on an empty result. The loop then walks every row
            // until isAfterLast.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    GeoLocation location = readLocation(cursor);
                    list.add(location);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            // Replaces any rows already read, so a failure partway through returns an empty list
            // rather than a partial one.
            list = new ArrayList<>();
            ex.printStackTrace();
        } finally {
            closeResources(cursor, database, helper);
        }
        return list;
    }

    /**
     * Picks the row inserted last by create_time, which need not be the fix with the newest time.
     * Returns null when the table is empty or the query fails.
     */
    public GeoLocation getLatestLocation(Context context) {
        GeoLocation location = null;
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            database = helper.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH, SELECT_SQL + " ORDER BY %s DESC LIMIT %d", COLUMN_CREATE_TIME, 1);
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                location = new GeoLocation();
                location = readLocation(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeResources(cursor, database, helper);
        }
        return location;
    }

    /**
     * Returns at most 10 rows, newest fix time first, which is the reverse of the order
     * getLocationsBetween uses. Returns an empty list on error.
     */
    public List<GeoLocation> getRecentLocations(Context context) {
        List<GeoLocation> list = new ArrayList<>();
        SQLiteDatabase database = null;
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            database = helper.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH, SELECT_SQL + " ORDER BY %s DESC LIMIT %d", COLUMN_TIME,
                    10);
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GeoLocation location = readLocation(cursor);
                    list.add(location);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            list = new ArrayList<>();
            ex.printStackTrace();
        } finally {
            closeResources(cursor, database, helper);
        }
        return list;
    }

}
