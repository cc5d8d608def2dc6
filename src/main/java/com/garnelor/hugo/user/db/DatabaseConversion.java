/*
 * Converts older layouts of the on-device SQLite database: DatabaseHelper.onUpgrade calls the
 * public steps from the old version on, and migrate can run the last step outside an upgrade. The
 * final step creates the geofence tables, reads recent group IDs from the legacy history tables
 * and uploads them with the user id. It drops those tables at once when there is nothing to send,
 * or only after the server reports success. The private helpers build plain ALTER, DELETE, RENAME
 * and DROP statements, so every step needs the tables it touches to be in the expected state.
 */
package com.garnelor.hugo.user.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.garnelor.hugo.user.geofence.orm.GeoLocationORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceLocationORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceMacAddressORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceORM;
import com.garnelor.hugo.user.geofence.orm.GeofencePlaceORM;
import com.garnelor.hugo.user.geofence.orm.InvalidLocationORM;
import com.garnelor.hugo.user.geofence.orm.StaticGeofenceORM;
import com.garnelor.hugo.user.geofence.orm.TrackActivityORM;
import com.garnelor.hugo.user.models.Status;
import com.garnelor.hugo.user.statedetection.orm.StateORM;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.ws.WebServiceUtil;

import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatabaseConversion {

    private DatabaseConversion() {
    }

    /**
     * Returns a fresh object on every call; the class holds no fields, so separate instances
     * behave the same.
     */
    public static DatabaseConversion getInstance() {
        return new DatabaseConversion();
    }

    /**
     * Table, column and type are joined without quoting, so each must be a plain identifier; for
     * example ("t", "c", "REAL") gives "ALTER TABLE t ADD COLUMN c REAL". SQLite rejects the
     * statement if the column already exists.
     */
    private String addColumnSql(String tableName, String columnName, String columnType) {
        return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName
                + " " + columnType;
    }

    private String deleteAllRowsSql(String tableName) {
        return "DELETE FROM " + tableName;
    }

    /**
     * Looks the table up in sqlite_master by name and type, then closes the cursor, database and
     * helper it opened.
     */
    private boolean isPredictionTableMissing(Context context) {
        // Starts true so that any exception during the lookup counts as missing, which makes
        // migrate do nothing.
        boolean result = true;
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("sqlite_master");
            queryBuilder.appendWhere("name ='prediction' and type='table'");
            c = queryBuilder.query(db, new String[]{"*"}, null, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                result = false;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
        return result;
    }

    @SuppressLint("LongLogTag")
    public void migrate(Context context) {
        // Only databases that still hold the legacy prediction table need migrating
        if (isPredictionTableMissing(context)) {
            return;
        }
        DatabaseHelper databaseHelper = null;
        SQLiteDatabase db = null;
        try {
            databaseHelper = DatabaseHelper.createInstance(context);
            db = databaseHelper.getReadableDatabase();
            // This database is closed in the finally block before the server answers the upload,
            // which is why dropLegacyTables reopens a writable one when the handle it gets is
            // closed.
            createGeofenceTablesAndMigrateHistory(db, context);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }

    /**
     * Adds the id, time, accuracy and bearing text columns and the timestamp and deleted real
     * columns to the state table, then empties it. After that it creates the history tables,
     * building stop_info inline from its three columns. Every statement fails if its column or
     * table already exists.
     */
    public void createHistoryTables(SQLiteDatabase sqLiteDatabase) {
        String textType = StateORM.getInstance().getTextType();
        String realType = StateORM.getInstance().getRealType();
        String tableName = StateORM.getInstance().getTableName();
        sqLiteDatabase.execSQL(addColumnSql(tableName, StateORM.getInstance().getIdColumn(), textType));
        sqLiteDatabase.execSQL(addColumnSql(tableName, StateORM.getInstance().getTimeArrayColumn(), textType));
        sqLiteDatabase.execSQL(addColumnSql(tableName, StateORM.getInstance().getAccuracyArrayColumn(), textType));
        sqLiteDatabase.execSQL(addColumnSql(tableName, StateORM.getInstance().getBearingArrayColumn(), textType));
        sqLiteDatabase.execSQL(addColumnSql(tableName, StateORM.getInstance().getTimestampColumn(), realType));
        sqLiteDatabase.execSQL(addColumnSql(tableName, StateORM.getInstance().getDeletedColumn(), realType));
        // Rows written before the new columns existed would have no values in them, so the table
        // is emptied once the columns are in place.
        sqLiteDatabase.execSQL(deleteAllRowsSql(tableName));
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_GROUP_INFO);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_PLACE_OF_INTEREST);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_POI_POINT);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_POI_TIME_SLOT);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_TIME_SLOT);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_POINT);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_LEG);
        sqLiteDatabase.execSQL("CREATE TABLE " + HistoryTable.getInstance().TABLE_NAME_STOP_INFO + "("
                + HistoryTable.getInstance().COLUMN_STOP_ID + " " + HistoryTable.getInstance().COLUMN_TEXT_TYPE + HistoryTable.getInstance().COMMA_SEP
                + HistoryTable.getInstance().COLUMN_LAT + " " + HistoryTable.getInstance().COLUMN_REAL_TYPE + HistoryTable.getInstance().COMMA_SEP
                + HistoryTable.getInstance().COLUMN_LON + " " + HistoryTable.getInstance().COLUMN_REAL_TYPE
                + ")");
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_LOCATION);
    }

    /**
     * No rows are copied out of temp_data, so the table comes back empty with the layout from
     * createQuery. The rename fails if temp_data already exists, and createQuery has to create a
     * table under the original name for the drop to leave it in place.
     */
    private void recreateTable(SQLiteDatabase sqLiteDatabase, String tableName, String createQuery) {
        String sql = "ALTER TABLE " + tableName + " RENAME TO temp_data";
        sqLiteDatabase.execSQL(sql);
        sqLiteDatabase.execSQL(createQuery);
        sql = "DROP TABLE temp_data";
        sqLiteDatabase.execSQL(sql);
    }

    public void upgradeStateTable(SQLiteDatabase sqLiteDatabase) {
        String tableName = StateORM.getInstance().getTableName();
        String realType = StateORM.getInstance().getRealType();
        recreateTable(sqLiteDatabase, tableName, StateORM.SQL_CREATE_TABLE);
        // Needs stop_info to exist, since this ALTER fails on a missing table; in the version 1
        // path createHistoryTables has already made it.
        sqLiteDatabase.execSQL(addColumnSql(HistoryTable.getInstance().TABLE_NAME_STOP_INFO, HistoryTable.getInstance().COLUMN_CITY_ID, realType));
    }

    public void recreateTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS temp_state");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS place_of_interest");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS poi_point");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS poi_time_slot");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + StateORM.getInstance().getTableName());
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY_TIME_SLOT);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY_POINT);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY_LEG);
        // Unlike the DROP IF EXISTS lines above, these DELETE statements fail if group_info or
        // stop_info is missing, so both tables must be present.
        sqLiteDatabase.execSQL(deleteAllRowsSql(HistoryTable.getInstance().TABLE_NAME_GROUP_INFO));
        sqLiteDatabase.execSQL(deleteAllRowsSql(HistoryTable.getInstance().TABLE_NAME_STOP_INFO));


        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_TIME_SLOT);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_POINT);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_LEG);

        // The tracking and geofence tables created here match the first ones
        // DatabaseHelper.onCreate builds.
        sqLiteDatabase.execSQL(TrackActivityORM.SQL_CREATE_TABLE);
        sqLiteDatabase.execSQL(GeofenceLocationORM.SQL_CREATE_TABLE);

        sqLiteDatabase.execSQL(GeofenceORM.SQL_CREATE_TABLE);
        sqLiteDatabase.execSQL(GeoLocationORM.SQL_CREATE_TABLE);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_LC_POI);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_LC_TRIP);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_RAW_POIS);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_PREDICTION);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_POI_HISTORY);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_POI_POINT_HISTORY);
    }

    public void addLocationTypeColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(GeoLocationORM.SQL_ADD_LOCATION_TYPE_COLUMN);
    }

    public void upgradePredictionColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY_TIME_SLOT);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HistoryTable.getInstance().TABLE_NAME_ITINERARY_POINT);
        // itinerary_leg and stop_info keep their layout and lose only their rows, while the
        // itinerary tables above are dropped and some of them are recreated below.
        sqLiteDatabase.execSQL(deleteAllRowsSql(HistoryTable.getInstance().TABLE_NAME_ITINERARY_LEG));
        sqLiteDatabase.execSQL(deleteAllRowsSql(HistoryTable.getInstance().TABLE_NAME_STOP_INFO));
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY);
        sqLiteDatabase.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_TIME_SLOT);
        // The from id, to id and publish date columns are added to the prediction table with the
        // real type.
        sqLiteDatabase.execSQL(addColumnSql(HistoryTable.getInstance().TABLE_NAME_PREDICTION,
                HistoryTable.getInstance().COLUMN_FROM_ID, HistoryTable.getInstance().COLUMN_REAL_TYPE));
        sqLiteDatabase.execSQL(addColumnSql(HistoryTable.getInstance().TABLE_NAME_PREDICTION,
                HistoryTable.getInstance().COLUMN_TO_ID, HistoryTable.getInstance().COLUMN_REAL_TYPE));
        sqLiteDatabase.execSQL(addColumnSql(HistoryTable.getInstance().TABLE_NAME_PREDICTION,
                HistoryTable.getInstance().COLUMN_PUBLISH_DATE, HistoryTable.getInstance().COLUMN_REAL_TYPE));
    }

    public void createGeofenceTablesAndMigrateHistory(SQLiteDatabase sqLiteDatabase, final Context context) {
        // The four geofence tables are created before anything else, so they exist whether or not
        // the history upload below succeeds.
        sqLiteDatabase.execSQL(StaticGeofenceORM.SQL_CREATE_TABLE);
        sqLiteDatabase.execSQL(GeofencePlaceORM.SQL_CREATE_TABLE);
        sqLiteDatabase.execSQL(GeofenceMacAddressORM.SQL_CREATE_TABLE);
        sqLiteDatabase.execSQL(InvalidLocationORM.SQL_CREATE_TABLE);

        // The group IDs are read from the legacy tables while those tables still exist, because
        // they are the data that gets uploaded.
        List<String> groupIds = HistoryTable.getInstance().queryRecentGroupIds(sqLiteDatabase);
        String userId = CommonUtil.getUserId(context);
        // A missing or empty user id is replaced by a random UUID and saved, so the same id goes
        // with this upload and any later one.
        if (CommonUtil.isNullOrEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            CommonUtil.saveUserId(context, userId);
        }
        // With no group IDs there is nothing to send, so the legacy tables are dropped straight
        // away without a network call.
        if (CommonUtil.isCollectionEmpty(groupIds)) {
            dropLegacyTables(context, sqLiteDatabase);
            return;
        }

        // The legacy tables are dropped only after the server confirms the upload
        final SQLiteDatabase finalSqLiteDatabase = sqLiteDatabase;
        WebServiceUtil.createInstance(context)
                .getWebServiceHelper()
                .migrateUserHistory(userId, groupIds, new Callback<Status>() {
                    @Override
                    public void success(Status status, Response response) {

                        // When the status is unsuccessful, or on failure below, the legacy tables
                        // stay. The prediction table is then still present, so the next migrate
                        // call runs this method again.
                        if (!status.isSuccess()) {
                            return;
                        }
                        dropLegacyTables(context, finalSqLiteDatabase);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Drops every legacy history table, prediction included, so after a successful run
     * isPredictionTableMissing returns true and migrate stops. A local variable replaces the
     * parameter when the database has to be reopened.
     */
    private void dropLegacyTables(Context context, SQLiteDatabase sqLiteDatabase) {
        DatabaseHelper databaseHelper = null;
        try {
            if (!sqLiteDatabase.isOpen()) {
                databaseHelper = DatabaseHelper.createInstance(context);
                sqLiteDatabase = databaseHelper.getWritableDatabase();
            }
            // All drops share one transaction: if any statement throws, setTransactionSuccessful
            // is skipped, endTransaction rolls the whole set back, and the tables stay as they
            // were.
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS itinerary");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS itinerary_time_slot");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS itinerary_leg");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS stop_info");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS location");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS pois");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lc_trip");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lc_poi");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS prediction");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS poi_history");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS poi_point_history");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS group_info");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS trip_history");
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            sqLiteDatabase.endTransaction();
            if (databaseHelper != null) {
                sqLiteDatabase.close();
                databaseHelper.close();
            }
        }
    }
}
