/*
 * Holds the table and column names of the state table and builds the SQL to create and drop it
 * once, at class load. Callers reach the names through the single eager instance. Nothing here
 * touches a database; the class only supplies strings.
 */
package com.garnelor.hugo.user.statedetection.orm;

public class StateORM {
  /**
   * These names must stay declared above the SQL strings: static initializers run in text order,
   * so moving them below would make the concatenations read null and emit the word null.
   */
  private static String TABLE_NAME = "state";
  private static String COLUMN_ID = "id";

  private static String COLUMN_ACTIVITY = "activity";
  private static String COLUMN_START_TIME = "start_time";
  private static String COLUMN_END_TIME = "end_time";
  private static String COLUMN_POLYLINE = "polyline";
  private static String COLUMN_TIMESTAMP = "timestamp";
  private static String COLUMN_DELETED = "deleted";

  private static String COLUMN_TIME_ARRAY = "time_array";
  private static String COLUMN_ACCURACY_ARRAY = "accuracy_array";
  private static String COLUMN_BEARING_ARRAY = "bearing_array";

  private static String COMMA_SEP = ", ";

  private static String COLUMN_TEXT_TYPE = "TEXT";
  private static String COLUMN_REAL_TYPE = "REAL";

  public static String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "+ TABLE_NAME;

  /**
   * Yields CREATE TABLE state(id TEXT, activity REAL, start_time REAL, end_time REAL, polyline
   * TEXT, time_array TEXT, accuracy_array TEXT, bearing_array TEXT, timestamp REAL, deleted REAL),
   * with COMMA_SEP between each pair of columns but none after the last.
   */
  public static String SQL_CREATE_TABLE =
    "CREATE TABLE " + TABLE_NAME +
      "("
      + COLUMN_ID + " " + COLUMN_TEXT_TYPE + COMMA_SEP
      + COLUMN_ACTIVITY + " " + COLUMN_REAL_TYPE + COMMA_SEP
      + COLUMN_START_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
      + COLUMN_END_TIME + " " + COLUMN_REAL_TYPE + COMMA_SEP
      + COLUMN_POLYLINE + " " + COLUMN_TEXT_TYPE + COMMA_SEP

      + COLUMN_TIME_ARRAY + " " + COLUMN_TEXT_TYPE + COMMA_SEP
      + COLUMN_ACCURACY_ARRAY + " " + COLUMN_TEXT_TYPE + COMMA_SEP
      + COLUMN_BEARING_ARRAY + " " + COLUMN_TEXT_TYPE + COMMA_SEP

      + COLUMN_TIMESTAMP + " " + COLUMN_REAL_TYPE
      + COMMA_SEP
      + COLUMN_DELETED + " " + COLUMN_REAL_TYPE
      + ")";

  private static StateORM instance = new StateORM();

  private StateORM() {
  }

  public static StateORM getInstance() {
    return instance;
  }

  public String getTableName() {
    return TABLE_NAME;
  }

  public String getIdColumn() {
    return COLUMN_ID;
  }

  public String getTimeArrayColumn() {
    return COLUMN_TIME_ARRAY;
  }

  public String getAccuracyArrayColumn() {
    return COLUMN_ACCURACY_ARRAY;
  }

  public String getBearingArrayColumn() {
    return COLUMN_BEARING_ARRAY;
  }

  public String getTimestampColumn() {
    return COLUMN_TIMESTAMP;
  }

  public String getDeletedColumn() {
    return COLUMN_DELETED;
  }

  public String getTextType() {
    return COLUMN_TEXT_TYPE;
  }

  public String getRealType() {
    return COLUMN_REAL_TYPE;
  }

}
