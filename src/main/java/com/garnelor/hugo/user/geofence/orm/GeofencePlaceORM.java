/*
 * Stores geofence places in a local SQLite table through a single shared instance that holds no
 * connection state. Each public method opens its own helper and database and closes them in a
 * finally block, so no connection outlives a call. An inserted row gets a new random id, the
 * owning geofence id, deleted = 0 and the current time in milliseconds as create time. queryPlaces
 * returns only rows still at deleted = 0, and markAllDeleted flips every such row to 1.
 * Soft-deleted rows stay on disk until deleteOlderThan removes them by create time.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.Lists;
import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.geofence.model.GeofencePlace;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.List;
import java.util.Locale;

public class GeofencePlaceORM {

    private static String TABLE_NAME = "gf_geofence_place";
    private static String COMMA_SEP = ", ";
    private static String COLUMN_ID = "id";
    private static String COLUMN_GEOFENCE_ID = "geofence_id";
    private static String COLUMN_CITY_ID = "city_id";
    private static String COLUMN_NAME = "name";
    private static String COLUMN_STOP_ID = "stop_id";
    private static String COLUMN_PATTERN_IDS = "pattern_ids";
    private static String COLUMN_VERTEXT_TYPE = "vertext_type";
    private static String COLUMN_LAT = "lat";
    private static String COLUMN_LNG = "lng";
    private static String COLUMN_START_TIME = "start_time";
    private static String COLUMN_END_TIME = "end_time";
    private static String COLUMN_DELETED = "deleted";
    private static String COLUMN_CREATE_TIME = "create_time";

    private static String COLUMN_TEXT_TYPE = "TEXT";
    private static String COLUMN_REAL_TYPE = "REAL";

    /**
     * IF EXISTS lets the drop run without error even when the table was never created.
     */
    public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * No primary key or constraint is declared, so uniqueness of id comes only from the random
     * value toContentValues supplies.
     */
    public static String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_GEOFENCE_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_CITY_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_NAME + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_STOP_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_PATTERN_IDS + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_VERTEXT_TYPE + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_START_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_END_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_DELETED + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_CREATE_TIME + " " + COLUMN_REAL_TYPE +
                    ")";

    private static final String TAG = "GeofencePlaceORM";

    /**
     * Created eagerly; since it keeps no fields of its own, sharing it across callers shares only
     * the constants.
     */
    private static GeofencePlaceORM instance = new GeofencePlaceORM();

    /**
     * The id, geofence_id, deleted and create_time columns are left out, so rows read through this
     * query never carry them; queryPlaces appends the WHERE clause.
     */
    private static String SELECT_SQL =
            "SELECT " +
                    COLUMN_CITY_ID + COMMA_SEP +
                    COLUMN_NAME + COMMA_SEP +
                    COLUMN_STOP_ID + COMMA_SEP +
                    COLUMN_PATTERN_IDS + COMMA_SEP +
                    COLUMN_VERTEXT_TYPE + COMMA_SEP +
                    COLUMN_LAT + COMMA_SEP +
                    COLUMN_LNG + COMMA_SEP +
                    COLUMN_START_TIME + COMMA_SEP +
                    COLUMN_END_TIME +
                    " FROM " + TABLE_NAME;

    private GeofencePlaceORM() {
    }

    /**
     * Closes in reverse order of opening and skips nulls, so callers pass null for a cursor they
     * never made or for a resource whose creation threw.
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

    /**
     * Reads the current cursor row by column name, so column order in SELECT_SQL does not matter,
     * but every column read here must be listed there.
     */
    private GeofencePlace readPlace(Cursor cursor) {
        GeofencePlace place = new GeofencePlace();
        place.setCityId(cursor.getInt(cursor.getColumnIndex(COLUMN_CITY_ID)));
        place.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        place.setStopId(cursor.getString(cursor.getColumnIndex(COLUMN_STOP_ID)));
        place.setPatternIds(cursor.getString(cursor.getColumnIndex(COLUMN_PATTERN_IDS)));
        place.setVertexType(cursor.getString(cursor.getColumnIndex(COLUMN_VERTEXT_TYPE)));
        place.setLat(cursor.getDouble(cursor.getColumnIndex(COLUMN_LAT)));
        place.setLng(cursor.getDouble(cursor.getColumnIndex(COLUMN_LNG)));
        place.setStartTime(cursor.getLong(cursor.getColumnIndex(COLUMN_START_TIME)));
        place.setEndTime(cursor.getLong(cursor.getColumnIndex(COLUMN_END_TIME)));
        return place;
    }

    /**
     * Each call draws a fresh id and timestamp, so inserting the same place twice yields two
     * separate rows.
     */
    private ContentValues toContentValues(GeofencePlace place, String geofenceId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, CommonUtil.generateRandomId());
        contentValues.put(COLUMN_GEOFENCE_ID, geofenceId);
        contentValues.put(COLUMN_CITY_ID, place.cityId);
        contentValues.put(COLUMN_NAME, place.name);
        contentValues.put(COLUMN_STOP_ID, place.stopId);
        contentValues.put(COLUMN_PATTERN_IDS, place.patternIds);
        contentValues.put(COLUMN_VERTEXT_TYPE, place.vertexType);
        contentValues.put(COLUMN_LAT, place.lat);
        contentValues.put(COLUMN_LNG, place.lng);
        contentValues.put(COLUMN_START_TIME, place.startTime);
        contentValues.put(COLUMN_END_TIME, place.endTime);
        // Starting at 0 keeps the row visible to queryPlaces until markAllDeleted runs.
        contentValues.put(COLUMN_DELETED, 0);
        contentValues.put(COLUMN_CREATE_TIME, System.currentTimeMillis());
        return contentValues;
    }

    public static GeofencePlaceORM getInstance() {
        return instance;
    }

    // Removes rows whose create_time is before the given timestamp.
    public void deleteOlderThan(Context context, long timestamp) {
        SQLiteDatabase db = null;
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getWritableDatabase();
            // create_time holds System.currentTimeMillis values, so timestamp must be in
            // milliseconds. For example, now minus 86400000 removes rows older than one day,
            // deleted or not. Exceptions are printed and swallowed.
            db.execSQL(String.format("DELETE FROM %s WHERE %s < %s", TABLE_NAME, COLUMN_CREATE_TIME, timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, db, databaseHelper);
        }
    }

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether the row was written.
     */
    public void insertPlace(Context context, GeofencePlace place, String geofenceId) {
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase db = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getWritableDatabase();
            ContentValues insertData = toContentValues(place, geofenceId);
            // Android's insert returns the new row id, or -1 if the insert fails.
            long rowId = db.insert(TABLE_NAME, null, insertData);
            String log = "insert rows: " + rowId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, db, databaseHelper);
        }
    }

    /**
     * Returns every place not yet soft-deleted. The list is empty when there are none or when
     * anything throws.
     */
    public List<GeofencePlace> queryPlaces(Context context) {
        List<GeofencePlace> placeList = Lists.newArrayList();
        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHelper = DatabaseHelper.createInstance(context);
            db = dbHelper.getReadableDatabase();

            // Locale.ENGLISH keeps the %d output as ASCII digits on any device locale, giving "...
            // FROM gf_geofence_place WHERE deleted = 0".
            String sql = String.format(Locale.ENGLISH, "%s WHERE %s = %d", SELECT_SQL, COLUMN_DELETED, 0);
            cursor = db.rawQuery(sql, null);
            // With zero rows the loop is skipped, and the empty list from above is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    placeList.add(readPlace(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            // Discards rows read before the failure, so callers never receive a partial list.
            placeList.clear();
            ex.printStackTrace();
        } finally {
            closeResources(cursor, db, dbHelper);
        }
        return placeList;
    }

    // Soft-deletes every place that is not yet marked as deleted.
    public void markAllDeleted(Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getWritableDatabase();
            // Only rows still at 0 are touched, so a second call changes nothing. The rows remain
            // until deleteOlderThan purges them.
            String sql = String.format(Locale.ENGLISH, "UPDATE %s SET %s = %d WHERE %s = %d", TABLE_NAME, COLUMN_DELETED, 1, COLUMN_DELETED, 0);
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, db, databaseHelper);
        }
    }

}
