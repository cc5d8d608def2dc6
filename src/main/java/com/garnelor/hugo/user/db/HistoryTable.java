/*
 * Keeps the names, column types and CREATE TABLE statements for the app's local SQLite tables in
 * one shared object, and reads recent group ids back from group_info. Each statement is built once
 * by concatenating the name and type fields declared above it, while the single instance is
 * constructed during class initialization, so the SQL reflects the field values at that moment.
 * Callers get the object through getInstance and run the public SQL_CREATE strings against a
 * database to build the schema. They later pass an open database to queryRecentGroupIds, which
 * depends on group_info having the group_id and receive_date columns defined here.
 */
package com.garnelor.hugo.user.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.garnelor.hugo.user.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a String, so the object holds no per-database state and one instance can serve
 * every database handle passed to it.
 */
public class HistoryTable {
    // We only use one common instance for the whole run time
    private static HistoryTable instance = new HistoryTable();
    /**
     * Placed between column definitions; the last column of each statement is followed by ")"
     * instead, so a column added at the end needs COMMA_SEP appended to the line before it.
     */
    public String COMMA_SEP = ", ";
    /**
     * With SQLite type affinity, a TEXT column stores numbers as text and a REAL column turns
     * integer values into floating point, so the type chosen for each column decides how its
     * values read back, compare and sort.
     */
    public String COLUMN_TEXT_TYPE = "TEXT";
    public String COLUMN_REAL_TYPE = "REAL";
    private String COLUMN_DATE_TYPE = "DATE";

    /**
     * Private so that instance stays the only object. The fields are public and non-final, so
     * reassigning one later changes it only for code that reads the field afterwards, never for
     * SQL strings that were already built.
     */
    private HistoryTable() {
    }

    public static HistoryTable getInstance() {
        return instance;
    }

    // place of interest
    public String TABLE_PLACE_OF_INTEREST = "place_of_interest";
    /**
     * The same id field opens most statements below; it is typed TEXT in most tables but REAL in
     * lc_poi and poi_history.
     */
    private String COLUMN_ID = "id";
    private String COLUMN_NAME = "name";
    private String COLUMN_TYPE = "type";
    public String COLUMN_LAT = "lat";
    private String COLUMN_LNG = "lng";
    private String COLUMN_DESTLAT = "destLat";
    private String COLUMN_DESTLNG = "destLng";
    /**
     * One REAL frequency column per weekday plus freqWeekDay; their order in the concatenation
     * below fixes their order in the table.
     */
    private String COLUMN_FREQ_WD = "freqWeekDay";
    private String COLUMN_SUN = "freqSun";
    private String COLUMN_MON = "freqMon";
    private String COLUMN_TUE = "freqTue";
    private String COLUMN_WED = "freqWed";
    private String COLUMN_THU = "freqThu";
    private String COLUMN_FRI = "freqFri";
    private String COLUMN_SAT = "freqSat";
    private String COLUMN_TS = "timestamp";

    /**
     * Java rejects a simple-name use of an instance field that is declared later, so every column
     * field a statement uses must be declared above it. This yields "CREATE TABLE
     * place_of_interest(id TEXT, name TEXT, type TEXT, lat REAL, ..., timestamp REAL)".
     */
    public String SQL_CREATE_TABLE_PLACE_OF_INTEREST = "CREATE TABLE "
            + TABLE_PLACE_OF_INTEREST + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_NAME + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TYPE + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DESTLAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DESTLNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_FREQ_WD + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_SUN + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_MON + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TUE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_WED + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_THU + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_FRI + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_SAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TS + " " + COLUMN_REAL_TYPE
            + ")";

    // poi point
    public String TABLE_NAME_POI_POINT = "poi_point";
    private String COLUMN_POI_ID = "poi_id";
    private String COLUMN_GROUP_ID = "group_id";
    /**
     * Reuses id, type, lat, lng and timestamp from place_of_interest, but here the type column is
     * REAL where place_of_interest declares it TEXT.
     */
    public String SQL_CREATE_TABLE_POI_POINT = "CREATE TABLE "
            + TABLE_NAME_POI_POINT + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_POI_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TYPE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_GROUP_ID + " " + COLUMN_TEXT_TYPE
            + ")";

    // poi time slot
    public String TABLE_NAME_POI_TIME_SLOT = "poi_time_slot";
    /**
     * from_mins, to_mins and day are also reused by the raw pois and poi point history tables,
     * always typed REAL.
     */
    private String COLUMN_FROM_MINS = "from_mins";
    private String COLUMN_TO_MINS = "to_mins";
    private String COLUMN_DAY = "day";
    public String SQL_CREATE_TABLE_POI_TIME_SLOT = "CREATE TABLE "
            + TABLE_NAME_POI_TIME_SLOT + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_POI_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_MINS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_MINS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_GROUP_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DAY + " " + COLUMN_REAL_TYPE
            + ")";

    // itinerary
    public String TABLE_NAME_ITINERARY = "itinerary";
    private String COLUMN_FROM_PLACE = "from_Place";
    private String COLUMN_TO_PLACE = "to_Place";
    /**
     * from_Place and to_Place are REAL here, but itinerary_leg reuses the same fields with TEXT
     * type.
     */
    public String SQL_CREATE_TABLE_ITINERARY = "CREATE TABLE "
            + TABLE_NAME_ITINERARY + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_PLACE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_PLACE + " " + COLUMN_REAL_TYPE
            + ")";

    // itinerary trip times
    public String TABLE_NAME_ITINERARY_TIME_SLOT = "itinerary_time_slot";
    private String COLUMN_ITINERARY_ID = "itinerary_id";
    private String COLUMN_START_TIME = "start_time";
    private String COLUMN_END_TIME = "end_time";
    /**
     * Has the same value as COLUMN_TS, so tables built with either field end in a column named
     * timestamp.
     */
    private String COLUMN_TIMESTAMP = "timestamp";
    private String COLUMN_ITINERARY_DATE = "itinerary_date";
    /**
     * Every column but id, itinerary_id, group_id and itinerary_date is REAL; itinerary_date is
     * kept as TEXT.
     */
    public String SQL_CREATE_TABLE_ITINERARY_TIME_SLOT = "CREATE TABLE "
            + TABLE_NAME_ITINERARY_TIME_SLOT + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_ITINERARY_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_GROUP_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_START_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_END_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TIMESTAMP + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_ITINERARY_DATE + " " + COLUMN_TEXT_TYPE
            + ")";

    // itinerary points
    public String TABLE_NAME_ITINERARY_POINT = "itinerary_point";
    private String COLUMN_DEST_LAT = "dest_lat";
    private String COLUMN_DEST_LNG = "dest_lng";
    /**
     * The destination columns here are dest_lat and dest_lng, distinct from the destLat and
     * destLng names used in place_of_interest and pois.
     */
    public String SQL_CREATE_TABLE_ITINERARY_POINT = "CREATE TABLE "
            + TABLE_NAME_ITINERARY_POINT + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_ITINERARY_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DEST_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DEST_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TS + " " + COLUMN_REAL_TYPE
            + ")";

    // itinerary leg
    public String TABLE_NAME_ITINERARY_LEG = "itinerary_leg";
    /**
     * Has the same value as COLUMN_ID, so the first column of itinerary_leg is also named id.
     */
    private String COLUMN_LEG_ID = "id";
    public String COLUMN_CITY_ID = "city_id";
    private String COLUMN_SEQ_NO = "seq_no";
    private String COLUMN_MODE = "mode";
    private String COLUMN_PATTERNS = "pattern_ids";
    private String COLUMN_ROUTES = "routes";
    private String COLUMN_FROM_STOP = "from_stop";
    private String COLUMN_TO_STOP = "to_stop";
    private String COLUMN_INTERMEDIATE_STOPS = "intermediate_stops";
    private String COLUMN_FROM_LAT = "from_lat";
    private String COLUMN_FROM_LNG = "from_lng";
    private String COLUMN_TO_LAT = "to_lat";
    private String COLUMN_TO_LNG = "to_lng";
    private String COLUMN_WAIT_TIME = "wait_time";
    private String COLUMN_TRAVEL_TIME = "travel_time";
    private String COLUMN_CS_WAIT_TIME = "cs_wait_time";
    private String COLUMN_CS_TRAVEL_TIME = "cs_travel_time";
    private String COLUMN_POLYLINE = "polyline";
    /**
     * Builds 22 columns; stop lists, routes, pattern ids and the polyline are TEXT, while city_id,
     * seq_no, coordinates and the four time columns are REAL.
     */
    public String SQL_CREATE_TABLE_ITINERARY_LEG = "CREATE TABLE "
            + TABLE_NAME_ITINERARY_LEG + "("
            + COLUMN_LEG_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_ITINERARY_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_CITY_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_SEQ_NO + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_MODE + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_PATTERNS + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_ROUTES + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_PLACE + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TO_PLACE + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_STOP + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TO_STOP + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_INTERMEDIATE_STOPS + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_FROM_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_WAIT_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TRAVEL_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_CS_WAIT_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_CS_TRAVEL_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TIMESTAMP + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_POLYLINE + " " + COLUMN_TEXT_TYPE
            + ")";

    // locations
    public String TABLE_NAME_LOCATION = "location";
    private String COLUMN_MILLI_SEC = "milliseconds";
    private String COLUMN_LATITUDE = "latitude";
    private String COLUMN_LONGITUDE = "longitude";
    private String COLUMN_ALTITUDE = "altitude";
    private String COLUMN_GPS_START = "gpsstart";
    private String COLUMN_ACCURACY = "accuracy";
    private String COLUMN_BEARING = "bearing";
    private String COLUMN_SPEED = "speed";
    /**
     * This table has no id column and every column is REAL, so a row is told apart only by its
     * values, such as milliseconds.
     */
    public String SQL_CREATE_TABLE_LOCATION = "CREATE TABLE "
            + TABLE_NAME_LOCATION + "("
            + COLUMN_MILLI_SEC + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LATITUDE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LONGITUDE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_ALTITUDE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_GPS_START + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_ACCURACY + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_BEARING + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_SPEED + " " + COLUMN_REAL_TYPE
            + ")";

    // stop_info
    public String TABLE_NAME_STOP_INFO = "stop_info";
    /**
     * Only names are declared for stop_info; this class builds no CREATE statement for that table.
     */
    public String COLUMN_STOP_ID = "stop_id";
    public String COLUMN_LON = "lon";

    // lc pois and trips
    public String TABLE_NAME_LC_POI = "lc_poi";
    /**
     * Here id is REAL, and lc_trip's from_id and to_id below are REAL as well, so matching values
     * compare as numbers.
     */
    public String SQL_CREATE_TABLE_LC_POI = "CREATE TABLE "
            + TABLE_NAME_LC_POI + "("
            + COLUMN_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_NAME + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_REAL_TYPE
            + ")";
    public String TABLE_NAME_LC_TRIP = "lc_trip";
    public String COLUMN_FROM_ID = "from_id";
    public String COLUMN_TO_ID = "to_id";
    public String SQL_CREATE_TABLE_LC_TRIP = "CREATE TABLE "
            + TABLE_NAME_LC_TRIP + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_POLYLINE + " " + COLUMN_TEXT_TYPE
            + ")";

    // raw pois
    public String TABLE_NAME_RAW_POIS = "pois";
    // fields: COLUMN_NAME, COLUMN_LAT, COLUMN_LNG, COLUMN_DESTLAT, COLUMN_DESTLNG, COLUMN_FROM_MINS, COLUMN_TO_MINS
    // COLUMN_GROUP_ID, COLUMN_TS, COLUMN_PAIR, COLUMN_DAY
    private String COLUMN_PAIR = "pair";
    /**
     * The raw pois table has no id column; group_id is TEXT and pair, timestamp and day are REAL.
     */
    public String SQL_CREATE_TABLE_RAW_POIS = "CREATE TABLE "
            + TABLE_NAME_RAW_POIS + "("
            + COLUMN_NAME + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DESTLAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DESTLNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_FROM_MINS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_MINS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_GROUP_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_PAIR + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DAY + " " + COLUMN_REAL_TYPE
            + ")";

    // poi history
    public String TABLE_NAME_POI_HISTORY = "poi_history";
    /**
     * Same id, name, type, lat and lng columns as place_of_interest, except that id is REAL here.
     */
    public String SQL_CREATE_TABLE_POI_HISTORY = "CREATE TABLE "
            + TABLE_NAME_POI_HISTORY + "("
            + COLUMN_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_NAME + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TYPE + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_REAL_TYPE
            + ")";

    // poi point history
    public String TABLE_NAME_POI_POINT_HISTORY = "poi_point_history";
    private String COLUMN_FROM_POI_ID = "from_poi_id";
    private String COLUMN_TO_POI_ID = "to_poi_id";
    private String COLUMN_POI_DATE = "poi_date";
    /**
     * Adds from_poi_id and to_poi_id as REAL and a poi_date column stored as TEXT.
     */
    public String SQL_CREATE_TABLE_POI_POINT_HISTORY = "CREATE TABLE "
            + TABLE_NAME_POI_POINT_HISTORY + "("
            + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_FROM_POI_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_POI_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_FROM_MINS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_MINS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_GROUP_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_TS + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DAY + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_PAIR + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_POI_DATE + " " + COLUMN_TEXT_TYPE
            + ")";

    // predictions
    public String TABLE_NAME_PREDICTION = "prediction";
    //fields: COLUMN_START_TIME, COLUMN_END_TIME, COLUMN_FROM_ID, COLUMN_TO_ID, COLUMN_LAT, COLUMN_LNG
    private String COLUMN_ITINERARYID = "itineraryId";
    public String COLUMN_PUBLISH_DATE = "pub_date";
    /**
     * lat and lng are TEXT in this table while dest_lat and dest_lng are REAL, so the first pair
     * reads back as strings.
     */
    public String SQL_CREATE_TABLE_PREDICTION = "CREATE TABLE "
            + TABLE_NAME_PREDICTION + "("
            + COLUMN_START_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_END_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_FROM_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_TO_ID + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_LAT + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_LNG + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_DEST_LAT + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_DEST_LNG + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_ITINERARYID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_PUBLISH_DATE + " " + COLUMN_REAL_TYPE
            + ")";

    // group info
    public String TABLE_NAME_GROUP_INFO = "group_info";
    // Fields COLUMN_GROUP_ID
    private String COLUMN_IS_PROCESSED = "is_processed";
    private String COLUMN_RECEIVE_DATE = "receive_date";
    /**
     * Holds the column name send_failure_date, stored as REAL.
     */
    private String COLUMN_PROCESS_COUNT = "send_failure_date";
    /**
     * queryRecentGroupIds reads this table; because its filter compares numbers, receive_date must
     * be stored in the same unit as the cutoff computed there.
     */
    public String SQL_CREATE_TABLE_GROUP_INFO = "CREATE TABLE "
            + TABLE_NAME_GROUP_INFO + "("
            + COLUMN_GROUP_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
            + COLUMN_IS_PROCESSED + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_RECEIVE_DATE + " " + COLUMN_REAL_TYPE + COMMA_SEP
            + COLUMN_PROCESS_COUNT + " " + COLUMN_REAL_TYPE
            + ")";

    // Group ids received in the last 30 days, oldest first; empty on any error
    public List<String> queryRecentGroupIds(SQLiteDatabase dbStorage) {
        // Filled as rows are read and emptied in the catch block, so a failure partway through
        // never yields a partial list.
        List<String> results = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // A new builder per call; appendWhere adds its text to the WHERE clause as is, with no
            // parameter binding.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder
                    .setTables(TABLE_NAME_GROUP_INFO);
            // The cutoff is DateUtil.minusDays applied to the current time in milliseconds and is
            // recomputed on every call, so the window moves with the clock.
            long last30Days = DateUtil.minusDays(System.currentTimeMillis(), 30);
            // The long is written into the SQL as digits; a cutoff of 5000 gives "receive_date >=
            // 5000". Rows whose receive_date is NULL never satisfy the comparison and are left
            // out.
            queryBuilder.appendWhere(COLUMN_RECEIVE_DATE + " >= " + last30Days);
            // "*" returns every column, so group_id is looked up by name below. No DISTINCT is
            // applied, so a group id stored in several rows appears once per row, in ascending
            // receive_date order.
            cursor = queryBuilder.query(dbStorage, new String[]{"*"}, null, null,
                    null, null, COLUMN_RECEIVE_DATE + " ASC");

            // An empty result skips the loop and leaves the list empty.
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row; moving it first is required before
                // reading.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // getColumnIndex returns -1 if group_id is absent, and getString then throws,
                    // which the catch turns into an empty list. A NULL group_id is added to the
                    // list as null.
                    results.add(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            // Any failure is swallowed here, so callers cannot tell an error apart from a period
            // with no groups.
            results.clear();
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on both the normal and the error path.
                cursor.close();
            }
        }
        return results;
    }
}
