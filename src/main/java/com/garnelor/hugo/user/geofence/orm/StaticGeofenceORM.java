/*
 * Stores static geofences in one SQLite table and reads them back, and is reached through a single
 * shared instance. Each public method opens its own helper and database, runs one statement and
 * closes everything in a finally block through closeAll, so no connection is kept between calls.
 * Rows pass through toContentValues on insert and readGeofence on read. Removal is either a hard
 * delete by timestamp or id, or a soft delete that sets the deleted flag, which getAll then
 * filters out. Failures are caught inside each method, so callers never see exceptions.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.geofence.model.StaticGeofence;

import java.util.List;
import java.util.Locale;

public class StaticGeofenceORM {
    private static final String TAG = "StaticGeofenceORM";

    private static String TABLE_NAME = "gf_static_geofence";
    private static String COLUMN_TEXT_TYPE = "TEXT";
    private static String COLUMN_REAL_TYPE = "REAL";
    private static String COMMA_SEP = ", ";
    private static String COLUMN_ID = "id";
    private static String COLUMN_LAT = "lat";
    private static String COLUMN_LNG = "lng";
    private static String COLUMN_RADIUS = "radius";
    private static String COLUMN_PLACE = "place";
    private static String COLUMN_EXPIRE_DURATION = "expire_duration";
    private static String COLUMN_TRANSITION_TYPE = "transition_type";
    private static String COLUMN_LOITERING_DELAY = "loitering_delay";
    private static String COLUMN_START_TIME = "start_time";
    private static String COLUMN_END_TIME = "end_time";
    private static String COLUMN_ACTIVE = "active";
    private static String COLUMN_ENTERED = "entered";
    private static String COLUMN_TIMESTAMP = "timestamp";
    private static String COLUMN_DELETED = "deleted";

    public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * The table has no primary key or unique constraint, so inserting the same id twice stores two
     * rows. Integer flags and times are declared REAL.
     */
    public static String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_RADIUS + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_PLACE + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_EXPIRE_DURATION + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_TRANSITION_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_LOITERING_DELAY + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_START_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_END_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_ACTIVE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_ENTERED + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_TIMESTAMP + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_DELETED + " " + COLUMN_REAL_TYPE +
                    ")";

    /**
     * The column list only fixes what is selected; readGeofence looks columns up by name, so their
     * order here does not matter.
     */
    private static String SELECT_SQL =
            "SELECT " +
                    COLUMN_ID + COMMA_SEP +
                    COLUMN_LAT + COMMA_SEP +
                    COLUMN_LNG + COMMA_SEP +
                    COLUMN_RADIUS + COMMA_SEP +
                    COLUMN_PLACE + COMMA_SEP +
                    COLUMN_EXPIRE_DURATION + COMMA_SEP +
                    COLUMN_TRANSITION_TYPE + COMMA_SEP +
                    COLUMN_LOITERING_DELAY + COMMA_SEP +
                    COLUMN_START_TIME + COMMA_SEP +
                    COLUMN_END_TIME + COMMA_SEP +
                    COLUMN_ACTIVE + COMMA_SEP +
                    COLUMN_ENTERED + COMMA_SEP +
                    COLUMN_TIMESTAMP + COMMA_SEP +
                    COLUMN_DELETED +
                    " FROM " + TABLE_NAME;

    /**
     * Created eagerly with a private constructor. The object holds no state, so sharing it between
     * callers adds no coupling.
     */
    private static StaticGeofenceORM instance = new StaticGeofenceORM();

    private StaticGeofenceORM() {

    }

    /**
     * Each argument may be null because the finally blocks call this even when the helper or
     * database was never assigned. The cursor is closed before the database, and the database
     * before its helper.
     */
    private void closeAll(Cursor c, SQLiteDatabase db, DatabaseHelper dh) {
        if (c != null) c.close();
        if (db != null) db.close();
        if (dh != null) dh.close();
    }

    /**
     * Reads the cursor's current row, so the caller must have already moved it to a valid
     * position. Radius is read with getInt, so a stored 150.0 comes back as 150.
     */
    private StaticGeofence readGeofence(Cursor c) {
        StaticGeofence ret = new StaticGeofence();
        ret.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
        ret.setLat(c.getDouble(c.getColumnIndex(COLUMN_LAT)));
        ret.setLng(c.getDouble(c.getColumnIndex(COLUMN_LNG)));
        ret.setData(c.getString(c.getColumnIndex(COLUMN_PLACE)));
        ret.setRadius(c.getInt(c.getColumnIndex(COLUMN_RADIUS)));
        ret.setExpirationDuration(c.getLong(c.getColumnIndex(COLUMN_EXPIRE_DURATION)));
        ret.setTransitionType(c.getInt(c.getColumnIndex(COLUMN_TRANSITION_TYPE)));
        ret.setLoiteringDelay(c.getInt(c.getColumnIndex(COLUMN_LOITERING_DELAY)));
        ret.setStartTime(c.getLong(c.getColumnIndex(COLUMN_START_TIME)));
        ret.setEndTime(c.getLong(c.getColumnIndex(COLUMN_END_TIME)));
        ret.setActive(c.getInt(c.getColumnIndex(COLUMN_ACTIVE)));
        ret.setEntered(c.getInt(c.getColumnIndex(COLUMN_ENTERED)));
        ret.setTimestamp(c.getLong(c.getColumnIndex(COLUMN_TIMESTAMP)));
        ret.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));

        return ret;
    }

    /**
     * The place column is filled from the geofence's data field.
     */
    private ContentValues toContentValues(StaticGeofence geofence) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, geofence.id);
        values.put(COLUMN_LAT, geofence.lat);
        values.put(COLUMN_LNG, geofence.lng);
        values.put(COLUMN_RADIUS, geofence.radius);
        values.put(COLUMN_PLACE, geofence.data);
        values.put(COLUMN_EXPIRE_DURATION, geofence.expirationDuration);
        values.put(COLUMN_TRANSITION_TYPE, geofence.transitionType);
        values.put(COLUMN_LOITERING_DELAY, geofence.loiteringDelay);
        values.put(COLUMN_START_TIME, geofence.startTime);
        values.put(COLUMN_END_TIME, geofence.endTime);
        values.put(COLUMN_ACTIVE, geofence.active);
        // Entered is always written as 0, so a freshly inserted geofence starts as not entered
        // whatever the object holds; only markEntered sets it to 1.
        values.put(COLUMN_ENTERED, 0);
        values.put(COLUMN_TIMESTAMP, geofence.timestamp);
        values.put(COLUMN_DELETED, geofence.deleted);

        return values;
    }

    public static StaticGeofenceORM getInstance() {
        return instance;
    }

    public void deleteOlderThan(Context context, long timestamp) {
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            dh = DatabaseHelper.createInstance(context);
            db = dh.getWritableDatabase();
            // Hard delete with a strict comparison: with timestamp 1000, a row stamped 999 is
            // removed and one stamped 1000 is kept. Soft-deleted rows are removed too, since the
            // deleted flag is not checked.
            String sql = String.format("DELETE FROM %s WHERE %s < %s", TABLE_NAME, COLUMN_TIMESTAMP, timestamp);
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(null, db, dh);
        }
    }

    public void deleteByIds(Context context, List<String> ids) {
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            List<String> temp = Lists.newArrayList();
            for (String id : ids) {
                // Each id is quoted and escaped, so "b'c" becomes 'b''c'. A null id becomes the
                // text null through String.valueOf and only matches rows whose id is that text.
                temp.add(DatabaseUtils.sqlEscapeString(String.valueOf(id)));

            }
            // For ids a and b this yields 'a','b', which is placed inside the IN list below.
            String idsString = TextUtils.join(",", temp);

            dh = DatabaseHelper.createInstance(context);
            db = dh.getWritableDatabase();
            String sql = String.format("DELETE FROM %s WHERE %s in (%s)", TABLE_NAME, COLUMN_ID, idsString);
            db.execSQL(sql);

        } catch (Exception e) {
            // The exception is only logged, so the caller sees a failed delete as a successful one.
            e.printStackTrace();
        } finally {
            closeAll(null, db, dh);
        }
    }

    public void insert(Context context, StaticGeofence geofence) {
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            dh = DatabaseHelper.createInstance(context);
            db = dh.getWritableDatabase();
            ContentValues contentValues = toContentValues(geofence);
            // Insert returns the new row id, or -1 if the insert fails without throwing.
            long rowId = db.insert(TABLE_NAME, null, contentValues);
            new StringBuilder().append("insert rows: ").append(rowId);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(null, db, dh);
        }
    }

    public List<StaticGeofence> getAll(Context ctx) {
        List<StaticGeofence> ret = Lists.newArrayList();
        Cursor c = null;
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            dh = DatabaseHelper.createInstance(ctx);
            db = dh.getReadableDatabase();
            // Locale.ENGLISH keeps the %d values as ASCII digits. Only rows not soft-deleted are
            // returned, oldest timestamp first.
            String sql = String.format(Locale.ENGLISH, "%s WHERE %s = %d ORDER BY %s", SELECT_SQL, COLUMN_DELETED, 0, COLUMN_TIMESTAMP);
            c = db.rawQuery(sql, null);
            // An empty table gives an empty list rather than null.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    ret.add(readGeofence(c));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // On any failure the rows read so far are discarded, so the caller gets an empty list
            // and never a partial one.
            ret.clear();
            e.printStackTrace();
        } finally {
            closeAll(c, db, dh);
        }
        return ret;
    }

    public StaticGeofence getById(Context ctx, String id) {
        StaticGeofence ret = null;
        Cursor c = null;
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            dh = DatabaseHelper.createInstance(ctx);
            db = dh.getReadableDatabase();
            // The id is bound as a parameter, so it needs no escaping here. Unlike getAll, this
            // query does not check the deleted flag, so a soft-deleted geofence is still found.
            String sql = SELECT_SQL + " WHERE " + COLUMN_ID + " = ?";
            c = db.rawQuery(sql, new String[]{String.valueOf(id)});
            if (c != null && c.getCount() > 0) {
                // Only the first matching row is returned. Duplicate ids can exist because the
                // table has no unique key.
                c.moveToFirst();
                ret = readGeofence(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(c, db, dh);
        }
        // Null means either no matching row or a failure during the query.
        return ret;
    }

    // Marks inactive, not yet deleted geofences as deleted
    public void deleteInactive(Context context) {
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            dh = DatabaseHelper.createInstance(context);
            db = dh.getWritableDatabase();
            // Only rows with active 0 and deleted 0 change. Rows already deleted are left alone,
            // and active rows are never touched. Afterwards getAll skips these rows, while getById
            // still returns them.
            String sql = String.format(Locale.ENGLISH, "UPDATE %s SET %s = %d WHERE %s = %d AND %s = %d", TABLE_NAME, COLUMN_DELETED, 1, COLUMN_DELETED, 0, COLUMN_ACTIVE, 0);

            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(null, db, dh);
        }
    }

    public void markEntered(Context ctx, List<String> ids) {
        DatabaseHelper dh = null;
        SQLiteDatabase db = null;
        try {
            List<String> temp = Lists.newArrayList();
            for (String id : ids) {
                // Ids are quoted the same way as in deleteByIds, so the same null and quote rules
                // apply.
                temp.add(DatabaseUtils.sqlEscapeString(String.valueOf(id)));

            }
            String idsString = TextUtils.join(",", temp);

            dh = DatabaseHelper.createInstance(ctx);
            db = dh.getWritableDatabase();
            // Sets entered to 1 on every listed row, deleted or not. Ids with no matching row are
            // ignored without error.
            String sql = String.format(Locale.ENGLISH, "UPDATE %s SET %s = %d WHERE %s in (%s)",
                    TABLE_NAME, COLUMN_ENTERED, 1, COLUMN_ID, idsString);

            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(null, db, dh);
        }
    }
}
