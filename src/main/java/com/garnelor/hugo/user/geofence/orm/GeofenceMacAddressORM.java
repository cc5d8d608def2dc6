/*
 * Stores the MAC addresses and signal levels linked to a geofence in one SQLite table, with the
 * geofence id kept in the id column. Unlike the location store, it never opens or closes the
 * database: callers pass in an open SQLiteDatabase and keep ownership of it. insertAll writes one
 * row per address through toContentValues, and selectById reads the rows back through
 * cursorToAddress.
 */
package com.garnelor.hugo.user.geofence.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garnelor.hugo.user.db.DatabaseHelper;
import com.garnelor.hugo.user.geofence.model.MacAddress;

import java.util.ArrayList;
import java.util.List;

public class GeofenceMacAddressORM {

	private static final String TAG = "GeofenceMacAddressORM";

	private static String TABLE_NAME = "gf_geofence_mac_address";

	private static String COLUMN_TEXT_TYPE = "TEXT";
	private static String COLUMN_REAL_TYPE = "REAL";
	private static String COMMA_SEP = ", ";

	// Columns
	private static String COLUMN_ID = "id";
	private static String COLUMN_MAC_ADDRESS = "mac_address";
	private static String COLUMN_SIGNAL_LEVEL = "signalLevel";

	public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	/**
	 * Many rows may share one id value, one for each address of the same geofence.
	 */
	public static String SQL_CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
					COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
					COLUMN_MAC_ADDRESS + " " + COLUMN_TEXT_TYPE + COMMA_SEP +
					COLUMN_SIGNAL_LEVEL + " " + COLUMN_REAL_TYPE + ")";

	private static String SELECT_SQL =
			"SELECT " +
					COLUMN_ID + COMMA_SEP +
					COLUMN_MAC_ADDRESS + COMMA_SEP +
					COLUMN_SIGNAL_LEVEL + " FROM " + TABLE_NAME;

	private static GeofenceMacAddressORM instance = new GeofenceMacAddressORM();

	public static GeofenceMacAddressORM getInstance() {
		return instance;
	}

	/**
	 * Inserts each address under the same geofenceId. An exception stops the loop, and rows
	 * already inserted stay in the table.
	 */
	public void insertAll(SQLiteDatabase db, String geofenceId, List<MacAddress> macAddresses) {
		try {
			for (MacAddress macAddress : macAddresses) {
				ContentValues initialValues = toContentValues(geofenceId, macAddress);
				db.insert(TABLE_NAME, null, initialValues);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	/**
	 * Matches on the id column, which holds the geofence id written by insertAll. On no match or
	 * on failure it returns an empty list.
	 */
	public List<MacAddress> selectById(SQLiteDatabase db, String geofenceId) {
		List<MacAddress> macAddresses = new ArrayList<MacAddress>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_SQL + " WHERE " + COLUMN_ID + " = ?", new String[]{geofenceId});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					macAddresses.add(cursorToAddress(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, new StringBuilder().append("selectById ").append(ex.getMessage()).toString(), ex);
		} finally {
			// Only the cursor is closed here. The database belongs to the caller and stays open.
			closeResources(cursor, null, null);
		}
		return macAddresses;
	}

	private MacAddress cursorToAddress(Cursor cursor) {
		MacAddress macAddress = new MacAddress();
		macAddress.macAddress = cursor.getString(cursor.getColumnIndex(COLUMN_MAC_ADDRESS));
		// signalLevel is a REAL column but is read with getInt.
		macAddress.signalStrength = cursor.getInt(cursor.getColumnIndex(COLUMN_SIGNAL_LEVEL));
		return macAddress;
	}

	private ContentValues toContentValues(String id, MacAddress macAddress) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, id);
		values.put(COLUMN_MAC_ADDRESS, macAddress.macAddress);
		values.put(COLUMN_SIGNAL_LEVEL, macAddress.signalStrength);
		return values;
	}

	/**
	 * Closes whichever of the three arguments are non-null, in the order cursor, database, helper.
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

	private GeofenceMacAddressORM() {}
}
