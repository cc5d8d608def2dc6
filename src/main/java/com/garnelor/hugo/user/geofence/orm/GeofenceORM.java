/*
 * Stores geofence records in one SQLite table and reads them back as model objects, with each
 * fence's MAC addresses handled through GeofenceMacAddressORM on the same open database. Every
 * public method opens a helper and database via DatabaseHelper.createInstance, runs one statement
 * or query, and closes cursor, database and helper in a finally block through closeAll, so no
 * connection outlives a call. Reads map rows through readGeofence, and writes use toContentValues
 * or hand-built UPDATE and DELETE strings. Exceptions are swallowed: writes then change nothing
 * further, single-row reads return null, and list reads return an empty list.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.Lists;
import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.geofence.model.HugoGeofence;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.List;
import java.util.Locale;

public class GeofenceORM {
    private static final String TAG = "GeofenceORM";

    /**
     * Each name is used three ways: in the CREATE statement, as a ContentValues key and as a
     * cursor column lookup, so a rename must stay consistent across all of them.
     */
    private static String TABLE_NAME = "gf_geofence";
    private static String COMMA_SEP = ", ";
    private static String COLUMN_TEXT_TYPE = "TEXT";
    private static String COLUMN_REAL_TYPE = "REAL";
    private static String COLUMN_ID = "id";
    private static String COLUMN_LAT = "lat";
    private static String COLUMN_LNG = "lng";
    private static String COLUMN_RADIUS = "radius";
    private static String COLUMN_EXPIRE_DURATION = "expire_duration";
    private static String COLUMN_TRANSITION_TYPE = "transition_type";
    private static String COLUMN_LOITERING_DELAY = "loitering_delay";
    private static String COLUMN_START_TIME = "start_time";
    private static String COLUMN_END_TIME = "end_time";
    private static String COLUMN_ACTIVE = "active";
    private static String COLUMN_ENTERED = "entered";
    private static String COLUMN_TIMESTAMP = "timestamp";
    private static String COLUMN_DELETED = "deleted";

    /**
     * IF EXISTS makes running this on a database without the table a no-op rather than an error.
     */
    public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Every column except id has REAL affinity, so integer values from toContentValues are stored
     * as floating point and readGeofence converts them back with getInt or getLong; whole numbers
     * up to 2^53, such as millisecond timestamps, survive that exactly. There is no key or unique
     * constraint on id, so saving the same id twice yields two rows.
     */
    public static String SQL_CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    COLUMN_ID                 + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
                    COLUMN_LAT                + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_LNG                + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_RADIUS             + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_EXPIRE_DURATION    + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_TRANSITION_TYPE    + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_LOITERING_DELAY    + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_START_TIME         + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_END_TIME           + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_ACTIVE             + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_ENTERED            + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_TIMESTAMP          + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_DELETED            + " " + COLUMN_REAL_TYPE + ")";

    /**
     * Other methods append WHERE, ORDER BY and LIMIT clauses to this string, so it must end with
     * the table name and carry no clause of its own.
     */
    public static String SELECT_SQL =
            "SELECT " + COLUMN_ID               + COMMA_SEP +
                    COLUMN_LAT                  + COMMA_SEP +
                    COLUMN_LNG                  + COMMA_SEP +
                    COLUMN_RADIUS               + COMMA_SEP +
                    COLUMN_EXPIRE_DURATION      + COMMA_SEP +
                    COLUMN_TRANSITION_TYPE      + COMMA_SEP +
                    COLUMN_LOITERING_DELAY      + COMMA_SEP +
                    COLUMN_START_TIME           + COMMA_SEP +
                    COLUMN_END_TIME             + COMMA_SEP +
                    COLUMN_ACTIVE               + COMMA_SEP +
                    COLUMN_ENTERED              + COMMA_SEP +
                    COLUMN_TIMESTAMP            + COMMA_SEP +
                    COLUMN_DELETED              +
                    " FROM " + TABLE_NAME;

    /**
     * Eagerly created and holds no database state between calls; every method obtains its own
     * helper through DatabaseHelper.createInstance.
     */
    private static GeofenceORM instance = new GeofenceORM();

    private GeofenceORM() {
    }

    /**
     * Accepts null for any argument so callers can pass whatever was opened before a failure;
     * closes cursor, then database, then helper, since each belongs to the next.
     */
    private void closeAll(Cursor c, SQLiteDatabase db, DatabaseHelper dbHelper) {
        if (c != null) {
            c.close();
        }

        if (db != null) {
            db.close();
        }

        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Maps the cursor's current row, which the caller must have positioned. Columns are found by
     * name, so a column missing from the query gives index -1 and the getter throws, which callers
     * turn into null or an empty list. The db argument serves only the MAC address lookup, so it
     * must still be open; that lookup adds one query per geofence read.
     */
    private HugoGeofence readGeofence(SQLiteDatabase db, Cursor c) {
        HugoGeofence r = new HugoGeofence();
        r.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
        r.setLat(c.getDouble(c.getColumnIndex(COLUMN_LAT)));
        r.setLng(c.getDouble(c.getColumnIndex(COLUMN_LNG)));
        r.setRadius(c.getInt(c.getColumnIndex(COLUMN_RADIUS)));
        r.setExpirationDuration(c.getLong(c.getColumnIndex(COLUMN_EXPIRE_DURATION)));
        r.setTransitionType(c.getInt(c.getColumnIndex(COLUMN_TRANSITION_TYPE)));
        r.setLoiteringDelay(c.getInt(c.getColumnIndex(COLUMN_LOITERING_DELAY)));
        r.setStartTime(c.getLong(c.getColumnIndex(COLUMN_START_TIME)));
        r.setEndTime(c.getLong(c.getColumnIndex(COLUMN_END_TIME)));
        r.setActive(c.getInt(c.getColumnIndex(COLUMN_ACTIVE)));
        r.setEntered(c.getInt(c.getColumnIndex(COLUMN_ENTERED)));
        r.setTimestamp(c.getLong(c.getColumnIndex(COLUMN_TIMESTAMP)));
        r.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));

        // read mac addresses
        r.macAddresses = GeofenceMacAddressORM.getInstance().selectById(db, r.id);

        return r;
    }

    /**
     * Writes every column, id included, so the result fits an insert; macAddresses are not part of
     * the row and are saved separately by save.
     */
    private ContentValues toContentValues(HugoGeofence f) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, f.id);
        values.put(COLUMN_LAT, f.lat);
        values.put(COLUMN_LNG, f.lng);
        values.put(COLUMN_RADIUS, f.radius);
        values.put(COLUMN_EXPIRE_DURATION, f.expirationDuration);
        values.put(COLUMN_TRANSITION_TYPE, f.transitionType);
        values.put(COLUMN_LOITERING_DELAY, f.loiteringDelay);
        values.put(COLUMN_START_TIME, f.startTime);
        values.put(COLUMN_END_TIME, f.endTime);
        values.put(COLUMN_ACTIVE, f.active);
        values.put(COLUMN_ENTERED, f.entered);
        values.put(COLUMN_TIMESTAMP, f.timestamp);
        values.put(COLUMN_DELETED, f.deleted);
        return values;
    }

    public static GeofenceORM getInstance() {
        return instance;
    }

    /**
     * Physically removes rows whose timestamp is below the argument: a timestamp of 1000 deletes a
     * row stamped 999 and keeps one stamped 1000. The long is formatted with %s, which prints its
     * plain decimal digits. MAC address rows are not touched here.
     */
    public void deleteBefore(Context context, long timestamp) {
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getWritableDatabase();
            String sql = String.format("DELETE FROM %s WHERE %s < %s",
                    TABLE_NAME, COLUMN_TIMESTAMP, timestamp);
            db.execSQL(sql);

        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(null, db, dbHandler);
        }
    }

    /**
     * Physically deletes every row with entered = 0, soft-deleted or not. Locale.ENGLISH keeps %d
     * printing ASCII digits in locales with other numerals, so SQLite can parse the literal.
     */
    public void deleteUnentered(Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getWritableDatabase();
            String sql = String.format(Locale.ENGLISH, "DELETE FROM %s WHERE %s = %d",
                    TABLE_NAME, COLUMN_ENTERED, 0);
            db.execSQL(sql);

        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(null, db, dbHandler);
        }
    }

    /**
     * Inserts the row, then the MAC addresses under geofence.id on the same open database. The two
     * writes run outside any transaction, so if insertAll throws, the fence row stays stored
     * without its addresses.
     */
    public void save(Context context, HugoGeofence geofence) {
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getWritableDatabase();
            ContentValues values = toContentValues(geofence);
            db.insert(TABLE_NAME, null, values);

            // insert mac addresses
            if (!CommonUtil.isCollectionEmpty(geofence.macAddresses)) {
                GeofenceMacAddressORM.getInstance().insertAll(db, geofence.id, geofence.macAddresses);
            }
        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(null, db, dbHandler);
        }
    }

    /**
     * Returns fences with deleted = 0, oldest timestamp first. Clearing the list in the catch
     * means callers see every row or none, never a partial result.
     */
    public List<HugoGeofence> getAll(Context context) {
        List<HugoGeofence> resultList = Lists.newArrayList();
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    "%s WHERE %s = %d ORDER BY %s",
                    SELECT_SQL, COLUMN_DELETED, 0, COLUMN_TIMESTAMP);
            c = db.rawQuery(sql, null);
            // The getCount guard ensures moveToFirst lands on a row; the isAfterLast loop then
            // visits each row once.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    resultList.add(readGeofence(db, c));
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            resultList.clear();
        } finally {
            closeAll(c, db, dbHandler);
        }
        return resultList;
    }

    /**
     * The id is bound as a query argument instead of being formatted into the SQL, so quotes in it
     * do not change the statement. No deleted filter applies, so soft-deleted fences are returned
     * too; with duplicate ids the first row the query yields is used.
     */
    public HugoGeofence getById(Context context, String id) {
        HugoGeofence result = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();

            String sql = SELECT_SQL + " WHERE " + COLUMN_ID + " = ?";
            c = db.rawQuery(sql, new String[]{id});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = readGeofence(db, c);
            }
        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(c, db, dbHandler);
        }
        return result;
    }

    /**
     * Oldest fence with deleted = 0 by timestamp, whatever its active value. SELECT_SQL is
     * concatenated into the format string itself here, so a % in it would be read as a format
     * specifier.
     */
    public HugoGeofence getEarliestActive(Context context) {
        HugoGeofence result = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    SELECT_SQL + " WHERE %s = %d ORDER BY %s LIMIT %d",
                    COLUMN_DELETED, 0, COLUMN_TIMESTAMP, 1);
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = new HugoGeofence();
                result = readGeofence(db, c);
            }
        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(c, db, dbHandler);
        }
        return result;
    }

    /**
     * Newest fence by timestamp across all rows, deleted and inactive included; rows with equal
     * timestamps come back in no defined order.
     */
    public HugoGeofence getLatest(Context context) {
        HugoGeofence result = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    SELECT_SQL + " ORDER BY %s DESC LIMIT %d",
                    COLUMN_TIMESTAMP, 1);
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = new HugoGeofence();
                result = readGeofence(db, c);
            }
        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(c, db, dbHandler);
        }
        return result;
    }

    /**
     * Builds the same query as getLatest, so both return the same row.
     */
    public HugoGeofence getMostRecent(Context context) {
        HugoGeofence result = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    SELECT_SQL + " ORDER BY %s DESC LIMIT %d",
                    COLUMN_TIMESTAMP, 1);
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = new HugoGeofence();
                result = readGeofence(db, c);
            }
        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(c, db, dbHandler);
        }
        return result;
    }

    /**
     * Newest fence whose active column equals the argument; passing 1 picks the most recently
     * stamped active fence. Deleted rows are not excluded.
     */
    public HugoGeofence getLatestByActive(Context context, int active) {
        HugoGeofence result = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    SELECT_SQL + " WHERE %s = %d ORDER BY %s DESC LIMIT %d",
                    COLUMN_ACTIVE, active, COLUMN_TIMESTAMP, 1);
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = new HugoGeofence();
                result = readGeofence(db, c);
            }
        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(c, db, dbHandler);
        }
        return result;
    }

    /**
     * Fences with entered = 0, oldest first, deleted ones included; like getAll, a failure yields
     * an empty list rather than a partial one.
     */
    public List<HugoGeofence> getAllNotEntered(Context context) {
        List<HugoGeofence> resultList = Lists.newArrayList();
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    "%s WHERE %s = %d ORDER BY %s",
                    SELECT_SQL, COLUMN_ENTERED, 0, COLUMN_TIMESTAMP);
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    resultList.add(readGeofence(db, c));
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            resultList.clear();
        } finally {
            closeAll(c, db, dbHandler);
        }
        return resultList;
    }

    /**
     * When active is 1, sets active and entered to 1 and leaves end_time alone, ignoring endTime;
     * any other value sets active to 0 and stores endTime, leaving entered as it was. For example,
     * updateStatus(ctx, "a", 0, 5000) leaves row "a" with active 0 and end_time 5000. An unknown
     * id updates nothing and raises no error.
     */
    public void updateStatus(Context context, String fenceId, int active, long endTime) {
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getWritableDatabase();
            String sql = active == 1 ?
                    String.format(Locale.ENGLISH, "UPDATE %s SET %s = %d, %s = %d WHERE %s = ?",
                            TABLE_NAME, COLUMN_ACTIVE, 1, COLUMN_ENTERED, 1, COLUMN_ID) :
                    String.format(Locale.ENGLISH, "UPDATE %s SET %s = %d, %s = %d WHERE %s = ?",
                            TABLE_NAME, COLUMN_ACTIVE, 0, COLUMN_END_TIME, endTime, COLUMN_ID);
            // fenceId is bound through the argument array, filling the single ? placeholder in
            // either statement.
            db.execSQL(sql, new Object[]{fenceId});

        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(null, db, dbHandler);
        }
    }

    /**
     * Overwrites start_time on every row with the given id, so duplicate ids all change together.
     */
    public void updateStartTime(Context context, String fenceId, long startTime) {
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getWritableDatabase();
            String sql = String.format(Locale.ENGLISH,
                    "UPDATE %s SET %s = %d WHERE %s = ?",
                    TABLE_NAME, COLUMN_START_TIME, startTime, COLUMN_ID);
            db.execSQL(sql, new Object[]{fenceId});

        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(null, db, dbHandler);
        }
    }

    /**
     * Soft delete: sets deleted to 1 on rows still at 0 whose start_time is below the argument, so
     * getAll and getEarliestActive stop returning them while getById, getLatest and
     * getAllNotEntered still can. With startTime 2000, rows starting at 1999 are marked and rows
     * starting at 2000 are not.
     */
    public void markDeletedBefore(Context context, long startTime) {
        SQLiteDatabase db = null;
        DatabaseHelper dbHandler = null;
        try {
            dbHandler = DatabaseHelper.createInstance(context);
            db = dbHandler.getWritableDatabase();
            // update status to deleted
            String sql = String.format(Locale.ENGLISH,
                    "UPDATE %s SET %s = %d WHERE %s = %d AND %s < %d",
                    TABLE_NAME, COLUMN_DELETED, 1, COLUMN_DELETED, 0, COLUMN_START_TIME, startTime);
            db.execSQL(sql);

        } catch (Exception ex) {
            // errors are ignored
        } finally {
            closeAll(null, db, dbHandler);
        }
    }
}
