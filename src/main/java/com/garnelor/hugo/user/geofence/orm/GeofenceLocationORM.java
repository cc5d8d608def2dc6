/*
 * Stores recorded geofence location samples in one SQLite table and reads them back, one row per
 * sample. Each public method opens its own helper and database through
 * DatabaseHelper.createInstance, does a single operation and then closes everything in
 * closeResources, so no connection is held between calls. Rows go in through toContentValues and
 * come back through cursorToLocation. Both must use the same column names as SQL_CREATE_TABLE and
 * SELECT_SQL. Exceptions are caught inside each method, so callers never see one.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.geofence.model.GeofenceLocation;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeofenceLocationORM {

	private static final String TAG = "GeofenceLocationORM";

	private static String TABLE_NAME = "gf_geofence_location";

	private static String COLUMN_TEXT_TYPE = "TEXT";
	private static String COLUMN_REAL_TYPE = "REAL";
	private static String COMMA_SEP = ", ";

	// Columns
	private static String COLUMN_ID = "id";
	private static String COLUMN_GEOFENCE_ID = "geofence_id";
	private static String COLUMN_LOCATION_TYPE = "location_type";
	private static String COLUMN_TRANSITION_TYPE = "transition_type";
	private static String COLUMN_TYPE = "type";
	private static String COLUMN_CONFIDENCE = "confidence";
	private static String COLUMN_ORIG_TYPE = "orig_type";
	private static String COLUMN_ORIG_CONFIDENCE = "orig_confidence";
	private static String COLUMN_LAT = "lat";
	private static String COLUMN_LNG = "lng";
	private static String COLUMN_ACCURACY = "accuracy";
	private static String COLUMN_BEARING = "bearing";
	private static String COLUMN_BATTERY_LEVEL = "battery_level";
	private static String COLUMN_TIMESTAMP = "timestamp";

	public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	/**
	 * Only id and geofence_id are TEXT. Every other column, including the integer fields and
	 * timestamp, is declared REAL and is read back with getInt, getLong or getFloat. There is no
	 * primary key or uniqueness constraint.
	 */
	public static String SQL_CREATE_TABLE =
			"CREATE TABLE " + TABLE_NAME + "(" +
					COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
					COLUMN_GEOFENCE_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
					COLUMN_LOCATION_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_TRANSITION_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_CONFIDENCE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_ORIG_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_ORIG_CONFIDENCE + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_ACCURACY + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_BEARING + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_BATTERY_LEVEL + " " + COLUMN_REAL_TYPE + COMMA_SEP +
					COLUMN_TIMESTAMP + " " + COLUMN_REAL_TYPE + ")";

	/**
	 * Selects the full column list with no WHERE clause. getLocationsByGeofenceId uses it as a
	 * prefix and appends its own filter and ordering.
	 */
	public static String SELECT_SQL =
			"SELECT " +
					COLUMN_ID + COMMA_SEP +
					COLUMN_GEOFENCE_ID + COMMA_SEP +
					COLUMN_LOCATION_TYPE + COMMA_SEP +
					COLUMN_TRANSITION_TYPE + COMMA_SEP +
					COLUMN_TYPE + COMMA_SEP +
					COLUMN_CONFIDENCE + COMMA_SEP +
					COLUMN_ORIG_TYPE + COMMA_SEP +
					COLUMN_ORIG_CONFIDENCE + COMMA_SEP +
					COLUMN_LAT + COMMA_SEP +
					COLUMN_LNG + COMMA_SEP +
					COLUMN_ACCURACY + COMMA_SEP +
					COLUMN_BEARING + COMMA_SEP +
					COLUMN_BATTERY_LEVEL + COMMA_SEP +
					COLUMN_TIMESTAMP +
					" FROM " + TABLE_NAME;


	/**
	 * Created eagerly when the class loads. Together with the private constructor, getInstance
	 * always returns this one object.
	 */
	private static GeofenceLocationORM instance = new GeofenceLocationORM();

	private GeofenceLocationORM() {}

	/**
	 * Deletes rows whose timestamp is strictly less than timeStamp. For example, with timeStamp
	 * 1000 a row stamped 999 is removed and a row stamped 1000 is kept.
	 */
	public void deleteOlderThan(Context context, long timeStamp) {
		SQLiteDatabase db = null;
		DatabaseHelper databaseHelper = null;
				try {
					databaseHelper = DatabaseHelper.createInstance(context);
					db = databaseHelper.getWritableDatabase();
					String DELETE_SQL = "DELETE FROM %s WHERE %s < %s";

					// The long is formatted with %s, which writes its plain decimal digits
					// straight into the statement text.
					db.execSQL(String.format(DELETE_SQL, TABLE_NAME, COLUMN_TIMESTAMP, timeStamp));
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					closeResources(null, db, databaseHelper);
				}
	}

	/**
	 * Inserts one row built by toContentValues. Any exception is printed and dropped, and the
	 * database is closed whether or not the insert succeeded.
	 */
	public void insertLocation(Context context, GeofenceLocation location) {
		SQLiteDatabase db = null;
		DatabaseHelper databaseHelper = null;
		try {
			databaseHelper = DatabaseHelper.createInstance(context);
			db = databaseHelper.getWritableDatabase();
			ContentValues initialValues = toContentValues(location);
			db.insert(TABLE_NAME, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeResources(null, db, databaseHelper);
		}
	}

	/**
	 * Returns the samples for one geofence id, sorted first by location_type and then by timestamp
	 * within each type. The result is never null: no matches or any failure both give an empty
	 * list.
	 */
	public List<GeofenceLocation> getLocationsByGeofenceId(Context context, String geofenceId) {
		String SELECT_WHERE_SQL =
				"%s WHERE %s = ? ORDER BY %s, %s";

		List<GeofenceLocation> locations = new ArrayList<GeofenceLocation>();
		SQLiteDatabase db = null;
		DatabaseHelper databaseHelper = null;
		Cursor cursor = null;
		try {
			databaseHelper = DatabaseHelper.createInstance(context);
			db = databaseHelper.getReadableDatabase();
			// The geofence id is passed as a bound "?" argument, not formatted into the string.
			// Locale.ENGLISH only affects the format call, which here inserts plain names.
			cursor = db.rawQuery(String.format(Locale.ENGLISH, SELECT_WHERE_SQL, SELECT_SQL, COLUMN_GEOFENCE_ID, COLUMN_LOCATION_TYPE, COLUMN_TIMESTAMP), new String[]{geofenceId});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					locations.add(cursorToLocation(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			// Clears any rows already collected, so a failure part-way through the cursor yields
			// an empty list rather than a partial one.
			locations.clear();
			ex.printStackTrace();
		} finally {
			closeResources(cursor, db, databaseHelper);
		}
		return locations;
	}

	/**
	 * Fills a model from the current cursor row by looking up each column by name, so the SELECT
	 * column order does not matter. The id and geofence_id columns are not read here.
	 */
	private GeofenceLocation cursorToLocation(Cursor cursor) {
		GeofenceLocation location = new GeofenceLocation();
		location.setLocationType(cursor.getInt(cursor.getColumnIndex(COLUMN_LOCATION_TYPE)));
		location.setTransitionType(cursor.getInt(cursor.getColumnIndex(COLUMN_TRANSITION_TYPE)));
		location.setActivity(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
		location.setConfidence(cursor.getInt(cursor.getColumnIndex(COLUMN_CONFIDENCE)));
		location.setOrigActivity(cursor.getInt(cursor.getColumnIndex(COLUMN_ORIG_TYPE)));
		location.setOrigConfidence(cursor.getInt(cursor.getColumnIndex(COLUMN_ORIG_CONFIDENCE)));
		location.setLatitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_LAT)));
		location.setLongitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_LNG)));
		location.setAccuracy(cursor.getInt(cursor.getColumnIndex(COLUMN_ACCURACY)));
		location.setBearing(cursor.getFloat(cursor.getColumnIndex(COLUMN_BEARING)));
		location.setBatteryLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_BATTERY_LEVEL)));
		location.setTimeStamp(cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP)));
		return location;
	}

	private ContentValues toContentValues(GeofenceLocation location) {
		ContentValues values = new ContentValues();
		// A fresh random id is generated on every call, so inserting the same sample twice gives
		// two rows.
		values.put(COLUMN_ID, CommonUtil.generateRandomId());
		values.put(COLUMN_GEOFENCE_ID, location.geofenceId);
		values.put(COLUMN_LOCATION_TYPE, location.locationType);
		values.put(COLUMN_TRANSITION_TYPE, location.transitionType);
		values.put(COLUMN_TYPE, location.activity);
		values.put(COLUMN_CONFIDENCE, location.confidence);
		values.put(COLUMN_ORIG_TYPE, location.origActivity);
		values.put(COLUMN_ORIG_CONFIDENCE, location.origConfidence);
		values.put(COLUMN_LAT, location.latitude);
		values.put(COLUMN_LNG, location.longitude);
		values.put(COLUMN_ACCURACY, location.accuracy);
		values.put(COLUMN_BEARING, location.bearing);
		values.put(COLUMN_BATTERY_LEVEL, location.batteryLevel);
		values.put(COLUMN_TIMESTAMP, location.timeStamp);
		return values;
	}

	/**
	 * Closes in the order cursor, database, helper, skipping any argument that is null. That lets
	 * read and write paths share it, with writes passing null for the cursor.
	 */
	private void closeResources(Cursor cursor, SQLiteDatabase sqLiteDatabase, DatabaseHelper databaseHelper) {
		if (cursor != null) {
			cursor.close();
		}
		if (sqLiteDatabase != null) {
			sqLiteDatabase.close();
		}
		if (databaseHelper != null) {
			databaseHelper.close();
		}
	}

	public static GeofenceLocationORM getInstance() {
		return instance;
	}
}
