/*
 * Implements PlaceDao against the place table through SQLite statements. Each public override
 * hands a worker to DBUtil.performBlocking with __db; writes pass false, true (not read-only, in a
 * transaction) and reads pass true, false. Each worker prepares one statement, binds parameters by
 * 1-based position, steps it and closes it in a finally block, so the statement is released even
 * when binding or reading throws. Inserts and entity deletes go through two adapters built once in
 * the constructor, while queries copy each row into a new Place field by field.
 */
package com.garnelor.manjago.settings.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.settings.entity.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceDao_Impl extends PlaceDao {
  /**
   * The database every call runs against; it is set once in the constructor and shared by all
   * methods.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE used by insertPlaces, matching the REPLACE conflict rule
   * declared on PlaceDao.
   */
  private final EntityInsertAdapter<Place> __insertAdapterOfPlace;

  /**
   * Deletes by city_id, list_type and name only, so deletePlaces removes every row sharing those
   * three values, whatever its coordinates or other fields.
   */
  private final EntityDeleteOrUpdateAdapter<Place> __deleteAdapterOfPlace;

  public PlaceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlace = new EntityInsertAdapter<Place>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The fourteen columns fix the positions that bind uses: placeholder n takes the value
        // bound at index n. With OR REPLACE, a row that conflicts on a unique or primary key is
        // removed and the new row is stored in its place.
        return "INSERT OR REPLACE INTO `Place` (`place_id`,`city_id`,`list_type`,`name`,`address`,`latitude`,`longitude`,`timestamp`,`type`,`stop_id`,`stop_name`,`stop_description`,`stop_code`,`stop_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Place entity) {
        // Each nullable String field goes to R at its index instead of bindText when it is null.
        // Int and long fields are always bound with bindLong, and coordinates with bindDouble.
        if (entity.placeId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.placeId);
        }
        // cityId, listType, type and stopType are widened to long here and narrowed back with an
        // int cast when read.
        statement.bindLong(2, entity.cityId);
        statement.bindLong(3, entity.listType);
        if (entity.name == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.name);
        }
        if (entity.address == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.address);
        }
        statement.bindDouble(6, entity.latitude);
        statement.bindDouble(7, entity.longitude);
        // timestamp is bound whole as a long; getPlacesByListType sorts on this column.
        statement.bindLong(8, entity.timestamp);
        statement.bindLong(9, entity.type);
        if (entity.stopId == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.stopId);
        }
        if (entity.stopName == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.stopName);
        }
        if (entity.stopDescription == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.stopDescription);
        }
        if (entity.stopCode == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.stopCode);
        }
        statement.bindLong(14, entity.stopType);
      }
    };
    this.__deleteAdapterOfPlace = new EntityDeleteOrUpdateAdapter<Place>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The bind below must follow these placeholders: city_id at 1, list_type at 2 and name at
        // 3.
        return "DELETE FROM `Place` WHERE `city_id` = ? AND `list_type` = ? AND `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Place entity) {
        statement.bindLong(1, entity.cityId);
        statement.bindLong(2, entity.listType);
        // A null name goes to R rather than bindText.
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.name);
        }
      }
    };
  }

  /**
   * The null return only satisfies the block type that clear passes to performBlocking; clear
   * itself returns nothing.
   */
  private static Object doClearPlaces(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM place";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // One step runs the whole DELETE; no rows are read.
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  /**
   * This worker takes name first, while deleteByNameAndLocation takes listType first; binding
   * follows the SQL placeholders, not the argument order.
   */
  private static Object doDeleteByNameAndLocation(final String name, final int listType,
      final double lat, final double lon, final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM place WHERE name = ? AND list_type = ? AND latitude = ? AND longitude = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, name);
      }
      _stmt.bindLong(2, listType);
      // Coordinates are bound as doubles and compared with =, so only exactly equal stored values
      // are deleted: a stored 45.1000001 is not removed for 45.1.
      _stmt.bindDouble(3, lat);
      _stmt.bindDouble(4, lon);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  /**
   * handleMultiple runs the adapter's DELETE for each place and returns the total count of
   * affected rows, which deletePlaces hands back.
   */
  private Integer doDeletePlaces(final Place[] place, final SQLiteConnection _connection) {
    return __deleteAdapterOfPlace.handleMultiple(_connection, place);
  }

  private static Object doDeleteByListType(final int listType,
      final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM place WHERE list_type = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Index 1 because this statement has a single placeholder.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, listType);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  /**
   * Returns one row id per input place, in input order, from the OR REPLACE insert.
   */
  private long[] doInsertPlaces(final Place[] place, final SQLiteConnection _connection) {
    return __insertAdapterOfPlace.insertAndReturnIdsArray(_connection, place);
  }

  /**
   * Returns the first matching row, or null when none matches. LIMIT 1 drops any further matches,
   * and no ORDER BY decides which row comes first.
   */
  private static Place queryByCityListTypeName(final int cityId, final int listType,
      final String name, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM place WHERE city_id = ? AND list_type = ? AND name = ? LIMIT 1";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cityId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, listType);
      _argIndex = 3;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, name);
      }
      // These indexes come from d once, before stepping, and every read below goes through them
      // instead of fixed positions.
      final int _columnIndexOfPlaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "place_id");
      final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
      final int _columnIndexOfListType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "list_type");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
      final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
      final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
      final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
      final int _columnIndexOfStopName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_name");
      final int _columnIndexOfStopDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_description");
      final int _columnIndexOfStopCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_code");
      final int _columnIndexOfStopType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_type");
      final Place _result;
      // step is called only once. True means a row is ready to copy; false means no match, and
      // null is returned.
      if (_stmt.step()) {
        final Place _tmpResult = new Place();
        // Each nullable text column is checked with isNull first and read through getText only when
        // a value is present.
        if (_stmt.isNull(_columnIndexOfPlaceId)) {
          _tmpResult.placeId = null;
        } else {
          _tmpResult.placeId = _stmt.getText(_columnIndexOfPlaceId);
        }
        // getLong yields a long, and the int cast keeps only its low 32 bits, so a stored
        // 4294967301 comes back as 5.
        _tmpResult.cityId = (int) (_stmt.getLong(_columnIndexOfCityId));
        _tmpResult.listType = (int) (_stmt.getLong(_columnIndexOfListType));
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpResult.name = null;
        } else {
          _tmpResult.name = _stmt.getText(_columnIndexOfName);
        }
        if (_stmt.isNull(_columnIndexOfAddress)) {
          _tmpResult.address = null;
        } else {
          _tmpResult.address = _stmt.getText(_columnIndexOfAddress);
        }
        _tmpResult.latitude = _stmt.getDouble(_columnIndexOfLatitude);
        _tmpResult.longitude = _stmt.getDouble(_columnIndexOfLongitude);
        // timestamp stays a long, so no narrowing happens here.
        _tmpResult.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
        _tmpResult.type = (int) (_stmt.getLong(_columnIndexOfType));
        if (_stmt.isNull(_columnIndexOfStopId)) {
          _tmpResult.stopId = null;
        } else {
          _tmpResult.stopId = _stmt.getText(_columnIndexOfStopId);
        }
        if (_stmt.isNull(_columnIndexOfStopName)) {
          _tmpResult.stopName = null;
        } else {
          _tmpResult.stopName = _stmt.getText(_columnIndexOfStopName);
        }
        if (_stmt.isNull(_columnIndexOfStopDescription)) {
          _tmpResult.stopDescription = null;
        } else {
          _tmpResult.stopDescription = _stmt.getText(_columnIndexOfStopDescription);
        }
        if (_stmt.isNull(_columnIndexOfStopCode)) {
          _tmpResult.stopCode = null;
        } else {
          _tmpResult.stopCode = _stmt.getText(_columnIndexOfStopCode);
        }
        _tmpResult.stopType = (int) (_stmt.getLong(_columnIndexOfStopType));
        _result = _tmpResult;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally closes the statement on the found path, on the not-found path and when a read
      // throws.
      _stmt.close();
    }
  }

  /**
   * Uses the same row mapping as queryByCityListTypeName, but matches on list type, name and exact
   * coordinates; replacePlace uses it to find the row it replaces.
   */
  private static Place queryByLocation(final int listType, final String name, final double lat,
      final double lon, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM place WHERE list_type = ? AND name = ? "
            + " AND latitude = ? AND longitude = ? LIMIT 1";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, listType);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, name);
      }
      _argIndex = 3;
      // Coordinates compare with =, so the caller must pass the exact stored doubles, such as
      // values read back from an earlier query.
      _stmt.bindDouble(_argIndex, lat);
      _argIndex = 4;
      _stmt.bindDouble(_argIndex, lon);
      final int _columnIndexOfPlaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "place_id");
      final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
      final int _columnIndexOfListType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "list_type");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
      final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
      final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
      final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
      final int _columnIndexOfStopName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_name");
      final int _columnIndexOfStopDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_description");
      final int _columnIndexOfStopCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_code");
      final int _columnIndexOfStopType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_type");
      final Place _result;
      // Only the first row is read; a false step returns null.
      if (_stmt.step()) {
        final Place _tmpResult = new Place();
        if (_stmt.isNull(_columnIndexOfPlaceId)) {
          _tmpResult.placeId = null;
        } else {
          _tmpResult.placeId = _stmt.getText(_columnIndexOfPlaceId);
        }
        _tmpResult.cityId = (int) (_stmt.getLong(_columnIndexOfCityId));
        _tmpResult.listType = (int) (_stmt.getLong(_columnIndexOfListType));
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpResult.name = null;
        } else {
          _tmpResult.name = _stmt.getText(_columnIndexOfName);
        }
        if (_stmt.isNull(_columnIndexOfAddress)) {
          _tmpResult.address = null;
        } else {
          _tmpResult.address = _stmt.getText(_columnIndexOfAddress);
        }
        _tmpResult.latitude = _stmt.getDouble(_columnIndexOfLatitude);
        _tmpResult.longitude = _stmt.getDouble(_columnIndexOfLongitude);
        _tmpResult.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
        _tmpResult.type = (int) (_stmt.getLong(_columnIndexOfType));
        if (_stmt.isNull(_columnIndexOfStopId)) {
          _tmpResult.stopId = null;
        } else {
          _tmpResult.stopId = _stmt.getText(_columnIndexOfStopId);
        }
        if (_stmt.isNull(_columnIndexOfStopName)) {
          _tmpResult.stopName = null;
        } else {
          _tmpResult.stopName = _stmt.getText(_columnIndexOfStopName);
        }
        if (_stmt.isNull(_columnIndexOfStopDescription)) {
          _tmpResult.stopDescription = null;
        } else {
          _tmpResult.stopDescription = _stmt.getText(_columnIndexOfStopDescription);
        }
        if (_stmt.isNull(_columnIndexOfStopCode)) {
          _tmpResult.stopCode = null;
        } else {
          _tmpResult.stopCode = _stmt.getText(_columnIndexOfStopCode);
        }
        _tmpResult.stopType = (int) (_stmt.getLong(_columnIndexOfStopType));
        _result = _tmpResult;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Reads every place with no ORDER BY, so the array keeps whatever order SQLite returns.
   */
  private static Place[] queryAllPlaces(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM place";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfPlaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "place_id");
      final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
      final int _columnIndexOfListType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "list_type");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
      final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
      final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
      final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
      final int _columnIndexOfStopName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_name");
      final int _columnIndexOfStopDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_description");
      final int _columnIndexOfStopCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_code");
      final int _columnIndexOfStopType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_type");
      // Rows are collected in a list because their count is known only when stepping ends, then
      // copied into an array. An empty table yields a zero-length array, never null.
      final List<Place> _result = new ArrayList<Place>();
      // Each step advances one row, and the loop stops when step returns false.
      while (_stmt.step()) {
        final Place _item;
        _item = new Place();
        if (_stmt.isNull(_columnIndexOfPlaceId)) {
          _item.placeId = null;
        } else {
          _item.placeId = _stmt.getText(_columnIndexOfPlaceId);
        }
        _item.cityId = (int) (_stmt.getLong(_columnIndexOfCityId));
        _item.listType = (int) (_stmt.getLong(_columnIndexOfListType));
        if (_stmt.isNull(_columnIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _stmt.getText(_columnIndexOfName);
        }
        if (_stmt.isNull(_columnIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _stmt.getText(_columnIndexOfAddress);
        }
        _item.latitude = _stmt.getDouble(_columnIndexOfLatitude);
        _item.longitude = _stmt.getDouble(_columnIndexOfLongitude);
        _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
        _item.type = (int) (_stmt.getLong(_columnIndexOfType));
        if (_stmt.isNull(_columnIndexOfStopId)) {
          _item.stopId = null;
        } else {
          _item.stopId = _stmt.getText(_columnIndexOfStopId);
        }
        if (_stmt.isNull(_columnIndexOfStopName)) {
          _item.stopName = null;
        } else {
          _item.stopName = _stmt.getText(_columnIndexOfStopName);
        }
        if (_stmt.isNull(_columnIndexOfStopDescription)) {
          _item.stopDescription = null;
        } else {
          _item.stopDescription = _stmt.getText(_columnIndexOfStopDescription);
        }
        if (_stmt.isNull(_columnIndexOfStopCode)) {
          _item.stopCode = null;
        } else {
          _item.stopCode = _stmt.getText(_columnIndexOfStopCode);
        }
        _item.stopType = (int) (_stmt.getLong(_columnIndexOfStopType));
        _result.add(_item);
      }
      return _result.toArray(new Place[0]);
    } finally {
      _stmt.close();
    }
  }

  /**
   * Uses the same row mapping as queryAllPlaces, filtered to one list type and sorted ascending by
   * timestamp; rows with equal timestamps have no set order relative to each other.
   */
  private static Place[] queryByListType(final int listType, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM place WHERE list_type = ? ORDER BY timestamp";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, listType);
      final int _columnIndexOfPlaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "place_id");
      final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
      final int _columnIndexOfListType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "list_type");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
      final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
      final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
      final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
      final int _columnIndexOfStopName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_name");
      final int _columnIndexOfStopDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_description");
      final int _columnIndexOfStopCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_code");
      final int _columnIndexOfStopType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_type");
      final List<Place> _result = new ArrayList<Place>();
      while (_stmt.step()) {
        final Place _item;
        _item = new Place();
        if (_stmt.isNull(_columnIndexOfPlaceId)) {
          _item.placeId = null;
        } else {
          _item.placeId = _stmt.getText(_columnIndexOfPlaceId);
        }
        _item.cityId = (int) (_stmt.getLong(_columnIndexOfCityId));
        _item.listType = (int) (_stmt.getLong(_columnIndexOfListType));
        if (_stmt.isNull(_columnIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _stmt.getText(_columnIndexOfName);
        }
        if (_stmt.isNull(_columnIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _stmt.getText(_columnIndexOfAddress);
        }
        _item.latitude = _stmt.getDouble(_columnIndexOfLatitude);
        _item.longitude = _stmt.getDouble(_columnIndexOfLongitude);
        _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
        _item.type = (int) (_stmt.getLong(_columnIndexOfType));
        if (_stmt.isNull(_columnIndexOfStopId)) {
          _item.stopId = null;
        } else {
          _item.stopId = _stmt.getText(_columnIndexOfStopId);
        }
        if (_stmt.isNull(_columnIndexOfStopName)) {
          _item.stopName = null;
        } else {
          _item.stopName = _stmt.getText(_columnIndexOfStopName);
        }
        if (_stmt.isNull(_columnIndexOfStopDescription)) {
          _item.stopDescription = null;
        } else {
          _item.stopDescription = _stmt.getText(_columnIndexOfStopDescription);
        }
        if (_stmt.isNull(_columnIndexOfStopCode)) {
          _item.stopCode = null;
        } else {
          _item.stopCode = _stmt.getText(_columnIndexOfStopCode);
        }
        _item.stopType = (int) (_stmt.getLong(_columnIndexOfStopType));
        _result.add(_item);
      }
      // Yields an empty array when no place has this list type.
      return _result.toArray(new Place[0]);
    } finally {
      _stmt.close();
    }
  }

  /**
   * Delegates to PlaceDao.replacePlace. Its findByLocation, deletePlaces and insertPlaces calls
   * dispatch back to the overrides in this class, and each one runs through its own
   * performBlocking call.
   */
  private Long replacePlaceInternal(final int listType, final String name, final double lat,
      final double lon, final Place place, final SQLiteConnection _connection) {
    return super.replacePlace(listType, name, lat, lon, place);
  }

  @Override
  public void clear() {
    // Write path: not read-only, and run inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return doClearPlaces(_connection);
    });
  }

  @Override
  public void deleteByNameAndLocation(final int listType, final String name, final double lat,
      final double lon) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return doDeleteByNameAndLocation(name, listType, lat, lon, _connection);
    });
  }

  @Override
  public int deletePlaces(final Place... place) {
    // Returns the count from doDeletePlaces, unboxed from the Integer that the block yields.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return doDeletePlaces(place, _connection);
    });
  }

  @Override
  public void deleteByListType(final int listType) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return doDeleteByListType(listType, _connection);
    });
  }

  @Override
  public long[] insertPlaces(final Place... place) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return doInsertPlaces(place, _connection);
    });
  }

  @Override
  public Place findByCityListTypeName(final int cityId, final int listType, final String name) {
    // Read path: read-only and without a transaction, for a single SELECT.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return queryByCityListTypeName(cityId, listType, name, _connection);
    });
  }

  @Override
  public Place findByLocation(final int listType, final String name, final double lat,
      final double lon) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return queryByLocation(listType, name, lat, lon, _connection);
    });
  }

  @Override
  public Place[] getAllPlaces() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return queryAllPlaces(_connection);
    });
  }

  @Override
  public Place[] getPlacesByListType(final int listType) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return queryByListType(listType, _connection);
    });
  }

  @Override
  public long replacePlace(final int listType, final String name, final double lat,
      final double lon, final Place place) {
    // Runs the find, delete and insert of replacePlace under one write call with the transaction
    // flag set.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return replacePlaceInternal(listType, name, lat, lon, place, _connection);
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every Place column maps directly to a long, double or text
    // binding.
    return Collections.emptyList();
  }
}
