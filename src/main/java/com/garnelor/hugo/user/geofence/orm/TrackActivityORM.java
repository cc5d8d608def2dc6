/*
 * Stores tracked activity samples in one SQLite table and reads them back by time range. The
 * shared singleton holds no connection. Each public method opens its own DatabaseHelper from the
 * given Context, does its work, and closes the cursor, database and helper in a finally block, so
 * calls need no particular order. Rows go in through toContentValues and come out through
 * cursorToActivity. Both rely on the same column-name constants that build the create and select
 * statements. Exceptions are caught inside each method and never reach the caller.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.statedetection.model.TrackActivity;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrackActivityORM {

    private static final String TAG = "DetectedActivityORM";

    private static String COLUMN_ID = "id";
    private static String COLUMN_ACTIVITY = "activity";
    private static String COLUMN_CONFIDENCE = "confidence";
    private static String COLUMN_ORIG_ACTIVITY = "orig_activity";
    private static String COLUMN_ORIG_CONFIDENCE = "orig_confidence";
    private static String COLUMN_TIMESTAMP = "timestamp";

    private static String COLUMN_TEXT_TYPE = "TEXT";
    private static String COLUMN_REAL_TYPE = "REAL";

    private static String COMMA_SEP = ", ";

    private static String TABLE_NAME = "gf_track_activity";

    /**
     * Created eagerly when the class loads; the instance holds no per-call state, so callers can
     * share it across threads.
     */
    private static TrackActivityORM instance = new TrackActivityORM();
    private TrackActivityORM() {
    }
    public static TrackActivityORM getInstance() {
        return instance;
    }

    public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Every column except id is declared REAL, and id carries no PRIMARY KEY or UNIQUE clause, so
     * nothing in the schema stops two rows with the same id.
     */
    public static String SQL_CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    "(" +
                    COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +

                    COLUMN_ACTIVITY + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_CONFIDENCE + " " + COLUMN_REAL_TYPE + COMMA_SEP +

                    COLUMN_ORIG_CONFIDENCE + " " + COLUMN_REAL_TYPE + COMMA_SEP +

                    COLUMN_ORIG_ACTIVITY + " " + COLUMN_REAL_TYPE + COMMA_SEP +
                    COLUMN_TIMESTAMP + " " + COLUMN_REAL_TYPE +
                    ")";

    /**
     * Selects every column except id, so rows read back never carry their id. cursorToActivity
     * looks columns up by name, so the order listed here does not matter.
     */
    public static String SELECT_SQL = "SELECT " +
            COLUMN_ACTIVITY + COMMA_SEP +
            COLUMN_CONFIDENCE + COMMA_SEP +
            COLUMN_ORIG_CONFIDENCE + COMMA_SEP +
            COLUMN_ORIG_ACTIVITY + COMMA_SEP +
            COLUMN_TIMESTAMP +
            " FROM " + TABLE_NAME;


    /**
     * Maps one sample to a row. A new id is generated on every call, so inserting the same object
     * twice gives two rows.
     */
    private ContentValues toContentValues(TrackActivity activity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, CommonUtil.generateRandomId());
        contentValues.put(COLUMN_ACTIVITY, activity.activity);
        contentValues.put(COLUMN_CONFIDENCE, activity.confidence);
        contentValues.put(COLUMN_ORIG_ACTIVITY, activity.origActivity);
        contentValues.put(COLUMN_ORIG_CONFIDENCE, activity.origConfidence);
        contentValues.put(COLUMN_TIMESTAMP, activity.timestamp);
        return contentValues;
    }

    /**
     * Reads the row at the cursor's current position, looking up each column by name; the caller
     * must already have moved the cursor onto a valid row.
     */
    private TrackActivity cursorToActivity(Cursor cursor) {
        TrackActivity detectedActivity = new TrackActivity();
        detectedActivity.setActivity(cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVITY)));
        detectedActivity.setConfidence(cursor.getInt(cursor.getColumnIndex(COLUMN_CONFIDENCE)));
        detectedActivity.setOrigActivity(cursor.getInt(cursor.getColumnIndex(COLUMN_ORIG_ACTIVITY)));
        detectedActivity.setOrigConfidence(cursor.getInt(cursor.getColumnIndex(COLUMN_ORIG_CONFIDENCE)));
        detectedActivity.setTimestamp(cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP)));
        return detectedActivity;
    }
    /**
     * Each argument may be null, because callers reach their finally block even when opening the
     * helper or database failed partway. Items are closed in reverse order of opening.
     */
    private void closeResources(Cursor cursor, SQLiteDatabase db, DatabaseHelper helper) {
        if (cursor != null)
            cursor.close();
        if (db != null)
            db.close();
        if (helper != null)
            helper.close();
    }

    /**
     * Removes every row whose timestamp is strictly less than the argument; a row equal to it is
     * kept. For example, deleteOlderThan(ctx, 1000) removes a row at 999 but keeps one at 1000.
     */
    public void deleteOlderThan(Context context, long timestamp) {
        SQLiteDatabase db = null;
        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            db = helper.getWritableDatabase();
            // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is, so the SQL
            // stays parseable.
            db.execSQL(String.format(Locale.ENGLISH, "DELETE FROM %s WHERE %s < %d", TABLE_NAME, COLUMN_TIMESTAMP, timestamp));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, db, helper);
        }
    }

    /**
     * Errors are caught and their stack trace printed, so a failed insert still returns normally,
     * just like a successful one.
     */
    public void insertActivity(Context context, TrackActivity activity) {
        SQLiteDatabase db = null;
        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.createInstance(context);
            db = helper.getWritableDatabase();
            ContentValues contentValues = toContentValues(activity);
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, db, helper);
        }
    }
    /**
     * Returns samples whose timestamp lies in the closed range from start to end, ascending by
     * timestamp; unlike deleteOlderThan, both bounds are inclusive. If start is greater than end,
     * the list is empty.
     */
    public List<TrackActivity> getActivitiesBetween(Context context, long startTimeMillis, long endTimeMillis) {
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<TrackActivity> retList = new ArrayList<>();
        try {
            helper = DatabaseHelper.createInstance(context);
            db = helper.getReadableDatabase();
            String sql = String.format(Locale.ENGLISH, SELECT_SQL +
                            " WHERE %s >= %d AND %s <= %d ORDER BY %s",
                    COLUMN_TIMESTAMP, startTimeMillis, COLUMN_TIMESTAMP, endTimeMillis,
                    COLUMN_TIMESTAMP);
            cursor = db.rawQuery(sql, null);
            // The count check skips empty results. Otherwise the loop walks from the first row
            // until isAfterLast, reading one sample per row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TrackActivity activity = cursorToActivity(cursor);
                    retList.add(activity);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Clears any partly filled list, so on failure the caller gets an empty list rather
            // than a partial one.
            retList.clear();
            e.printStackTrace();
        } finally {
            closeResources(cursor, db, helper);
        }
        return retList;
    }
}
