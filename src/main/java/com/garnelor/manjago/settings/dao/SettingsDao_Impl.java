/*
 * Persists one settings record and its per-city stop-type and trip-mode lists in SQLite through
 * Room. Three insert adapters, built once in the constructor, turn entities into rows. Each public
 * method runs its work through DBUtil.performBlocking on the shared database inside a transaction,
 * so the multi-step super methods that are delegated to (clearAll, replaceStopTypes, replaceCity
 * and others) commit or roll back as a unit. getSettingsFull reads the settings row in two passes.
 * The first pass collects the city id, loadStopTypes and loadTripModes fill the related lists for
 * that id, and the second pass builds the result and attaches those lists.
 */
package com.garnelor.manjago.settings.dao;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.settings.entity.Settings;
import com.garnelor.manjago.settings.entity.StopType;
import com.garnelor.manjago.settings.entity.TripMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class SettingsDao_Impl extends SettingsDao {
  // Database that every method opens its connection and transaction on; the constructor receives
  // it and it never changes.
  private final RoomDatabase __db;

  // Prepared once and reused for every insertSettings call; holds the 24-column INSERT and the
  // field-to-placeholder mapping.
  private final EntityInsertAdapter<Settings> __insertAdapterOfSettings;

  private final EntityInsertAdapter<StopType> __insertAdapterOfStopType;

  private final EntityInsertAdapter<TripMode> __insertAdapterOfTripMode;

  // Only stores the database and builds the three adapters; no SQL runs until a DAO method is
  // called.
  public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSettings = new EntityInsertAdapter<Settings>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a Settings with the default id 0 lets the
        // database pick the key. OR ABORT makes any constraint conflict end the statement with an
        // exception rather than overwrite a row.
        return "INSERT OR ABORT INTO `Settings` (`id`,`city_id`,`city_name`,`city_country`,`city_image`,`city_latitude`,`city_longitude`,`city_north_east_latitude`,`city_north_east_longitude`,`city_south_west_latitude`,`city_south_west_longitude`,`home_name`,`home_description`,`home_latitude`,`home_longitude`,`work_name`,`work_description`,`work_latitude`,`work_longitude`,`manjalink_id`,`manjalink_full_name`,`manjalink_email`,`manjalink_mobile`,`manjalink_session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SQLiteStatement statement, final Settings entity) {
        // Placeholder positions follow the column list in createQuery exactly: 1 is id, 2–11 city,
        // 12–15 home, 16–19 work, 20–24 account. Reordering either side silently shifts values
        // into the wrong columns.
        statement.bindLong(1, entity.id);
        final Settings.City cityValue = entity.city;
        // A null embedded City is stored as ten NULL columns. getSettingsFull turns an all-NULL
        // group back into a null City, so the round trip keeps null as null.
        if (cityValue != null) {
          statement.bindLong(2, cityValue.id);
          if (cityValue.name == null) {
            statement.bindNull(3);
          } else {
            statement.bindText(3, cityValue.name);
          }
          if (cityValue.country == null) {
            statement.bindNull(4);
          } else {
            statement.bindText(4, cityValue.country);
          }
          if (cityValue.image == null) {
            statement.bindNull(5);
          } else {
            statement.bindText(5, cityValue.image);
          }
          // Coordinates are primitive doubles, so a present City always stores numbers here, even
          // zeros; only a missing City yields NULLs.
          statement.bindDouble(6, cityValue.latitude);
          statement.bindDouble(7, cityValue.longitude);
          statement.bindDouble(8, cityValue.northEastLatitude);
          statement.bindDouble(9, cityValue.northEastLongitude);
          statement.bindDouble(10, cityValue.southWestLatitude);
          statement.bindDouble(11, cityValue.southWestLongitude);
        } else {
          // Every city column must be bound even when there is no City, because a placeholder left
          // unbound would keep a value from an earlier use of the reused statement.
          statement.bindNull(2);
          statement.bindNull(3);
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
        }
        // Home and work share the Address type but use separate column ranges (12–15 and 16–19),
        // so the same fields map to different placeholders.
        final Settings.Address homeAddressValue = entity.homeAddress;
        if (homeAddressValue != null) {
          if (homeAddressValue.name == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, homeAddressValue.name);
          }
          if (homeAddressValue.description == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, homeAddressValue.description);
          }
          statement.bindDouble(14, homeAddressValue.latitude);
          statement.bindDouble(15, homeAddressValue.longitude);
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
        }
        final Settings.Address workAddressValue = entity.workAddress;
        if (workAddressValue != null) {
          if (workAddressValue.name == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, workAddressValue.name);
          }
          if (workAddressValue.description == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, workAddressValue.description);
          }
          statement.bindDouble(18, workAddressValue.latitude);
          statement.bindDouble(19, workAddressValue.longitude);
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
        }
        // All five account fields are nullable text. An account whose fields are all null is
        // stored the same way as a null account, and it reads back as a null account.
        final Settings.ManjalinkAccount manjalinkAccountValue = entity.manjalinkAccount;
        if (manjalinkAccountValue != null) {
          if (manjalinkAccountValue.manjalinkId == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, manjalinkAccountValue.manjalinkId);
          }
          if (manjalinkAccountValue.manjalinkFullName == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, manjalinkAccountValue.manjalinkFullName);
          }
          if (manjalinkAccountValue.manjalinkEmail == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, manjalinkAccountValue.manjalinkEmail);
          }
          if (manjalinkAccountValue.manjalinkMobile == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, manjalinkAccountValue.manjalinkMobile);
          }
          if (manjalinkAccountValue.manjalinkSession == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, manjalinkAccountValue.manjalinkSession);
          }
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
        }
      }
    };
    this.__insertAdapterOfStopType = new EntityInsertAdapter<StopType>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Stop types carry no id of their own here; city_id links each row to the city that
        // getSettingsFull loads them for.
        return "INSERT OR ABORT INTO `stop_type` (`city_id`,`name`,`display_name`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final StopType entity) {
        statement.bindLong(1, entity.cityId);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.displayName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.displayName);
        }
      }
    };
    this.__insertAdapterOfTripMode = new EntityInsertAdapter<TripMode>() {
      @Override
      @NonNull
      protected String createQuery() {
        // sort is stored as given but is not used to order rows when they are read back, because
        // the IN query in loadTripModes has no ORDER BY.
        return "INSERT OR ABORT INTO `trip_mode` (`city_id`,`mode`,`description`,`sort`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final TripMode entity) {
        statement.bindLong(1, entity.cityId);
        if (entity.mode == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.mode);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        statement.bindLong(4, entity.sort);
      }
    };
  }

  @Override
  public void clearManjalinkAccount() {
    // The arguments mean a writable connection inside a transaction. The UPDATE has no WHERE, so
    // it clears the account columns on every settings row and leaves the city and address columns
    // alone.
    DBUtil.performBlocking(__db, false, true, _connection -> {
      final String _sql = "UPDATE settings SET manjalink_id = NULL, manjalink_full_name = NULL, manjalink_email = NULL, manjalink_mobile = NULL, manjalink_session = NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearAll() {
    // The super method's steps run inside this one transaction, so if any step throws, all of its
    // deletes roll back together.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SettingsDao_Impl.super.clearAll();
      return Unit.INSTANCE;
    });
  }

  @Override
  public void replaceStopTypes(final List<StopType> arg1) {
    // Wrapping the delegated replace in a transaction keeps readers from seeing the table between
    // its delete and re-insert steps.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SettingsDao_Impl.super.replaceStopTypes(arg1);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void replaceTripModes(final List<TripMode> arg1) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SettingsDao_Impl.super.replaceTripModes(arg1);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void deleteSettings() {
    // Deletes every settings row but leaves stop_type and trip_mode rows in place; those have
    // their own delete methods.
    DBUtil.performBlocking(__db, false, true, _connection -> {
      final String _sql = "DELETE FROM settings";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteStopTypes() {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      final String _sql = "DELETE FROM stop_type";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteTripModes() {
    // Removes every trip mode for all cities, since there is no city_id filter.
    DBUtil.performBlocking(__db, false, true, _connection -> {
      final String _sql = "DELETE from trip_mode";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertSettings(final Settings settings) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs the single-row INSERT OR ABORT; a duplicate key throws, and the exception escapes and
      // rolls back the transaction.
      __insertAdapterOfSettings.insert(_connection, settings);
      return null;
    });
  }

  @Override
  public void replaceSettingsFull(final SettingsDao.SettingsFull arg1) {
    // The full replace is delegated to the superclass and runs inside this transaction, so its
    // individual writes commit together or not at all.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SettingsDao_Impl.super.replaceSettingsFull(arg1);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void insertStopTypes(final List<StopType> stopTypes) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The adapter inserts the list items one after another on one connection; if one item
      // conflicts, the transaction rolls back the items already inserted.
      __insertAdapterOfStopType.insert(_connection, stopTypes);
      return null;
    });
  }

  @Override
  public void insertTripModes(final List<TripMode> tripModes) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTripMode.insert(_connection, tripModes);
      return null;
    });
  }

  @Override
  public SettingsDao.SettingsFull getSettingsFull() {
    // A read-only connection is used, still inside a transaction, so the settings row and its
    // related lists come from one consistent snapshot. The method returns null when the table is
    // empty.
    return DBUtil.performBlocking(__db, true, true, _connection -> {
      final String _sql = "SELECT * FROM settings LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name and getColumnIndexOrThrow fails fast if the table lacks
        // one, so a schema missing any of these columns fails here rather than reading the wrong
        // column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
        final int _columnIndexOfCityName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_name");
        final int _columnIndexOfCityCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_country");
        final int _columnIndexOfCityImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_image");
        final int _columnIndexOfCityLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_latitude");
        final int _columnIndexOfCityLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_longitude");
        final int _columnIndexOfCityNorthEastLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_north_east_latitude");
        final int _columnIndexOfCityNorthEastLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_north_east_longitude");
        final int _columnIndexOfCitySouthWestLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_south_west_latitude");
        final int _columnIndexOfCitySouthWestLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_south_west_longitude");
        final int _columnIndexOfHomeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "home_name");
        final int _columnIndexOfHomeDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "home_description");
        final int _columnIndexOfHomeLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "home_latitude");
        final int _columnIndexOfHomeLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "home_longitude");
        final int _columnIndexOfWorkName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "work_name");
        final int _columnIndexOfWorkDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "work_description");
        final int _columnIndexOfWorkLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "work_latitude");
        final int _columnIndexOfWorkLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "work_longitude");
        final int _columnIndexOfManjalinkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manjalink_id");
        final int _columnIndexOfManjalinkFullName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manjalink_full_name");
        final int _columnIndexOfManjalinkEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manjalink_email");
        final int _columnIndexOfManjalinkMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manjalink_mobile");
        final int _columnIndexOfManjalinkSession = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manjalink_session");
        // Maps are keyed by city id. Each related list is filled by the load helpers and later
        // taken out by the same key for the result.
        final LongSparseArray<ArrayList<StopType>> _collectionStopTypeList = new LongSparseArray<ArrayList<StopType>>();
        final LongSparseArray<ArrayList<TripMode>> _collectionTripModeList = new LongSparseArray<ArrayList<TripMode>>();
        // First pass collects the city ids whose relations must be loaded.
        while (_stmt.step()) {
          // A NULL city_id adds no key, so for a settings row without a city both maps stay empty
          // and the load helpers return without querying.
          final Long _tmpKey;
          if (_stmt.isNull(_columnIndexOfCityId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getLong(_columnIndexOfCityId);
          }
          if (_tmpKey != null) {
            if (!_collectionStopTypeList.containsKey(_tmpKey)) {
              _collectionStopTypeList.put(_tmpKey, new ArrayList<StopType>());
            }
          }
          final Long _tmpKey_1;
          if (_stmt.isNull(_columnIndexOfCityId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getLong(_columnIndexOfCityId);
          }
          if (_tmpKey_1 != null) {
            if (!_collectionTripModeList.containsKey(_tmpKey_1)) {
              _collectionTripModeList.put(_tmpKey_1, new ArrayList<TripMode>());
            }
          }
        }
        // Rewinds the SELECT so the same statement can be stepped again to build the result after
        // the related rows are loaded.
        _stmt.reset();
        // Example: if the row has city_id 7, both maps hold key 7 with an empty list. These calls
        // run one IN (?) query each and append every stop_type and trip_mode row whose city_id is
        // 7.
        loadStopTypes(_connection, _collectionStopTypeList);
        loadTripModes(_connection, _collectionTripModeList);
        final SettingsDao.SettingsFull _result;
        // With LIMIT 1 at most one row exists, so a single step decides between building a result
        // and returning null.
        if (_stmt.step()) {
          final Settings.City _city;
          // The City is null only when every one of its ten columns is NULL. If any one column has
          // a value, a City is built, and its NULL numeric columns read back as 0 under SQLite's
          // conversion rules.
          if (_stmt.isNull(_columnIndexOfCityId) && _stmt.isNull(_columnIndexOfCityName) && _stmt.isNull(_columnIndexOfCityCountry) && _stmt.isNull(_columnIndexOfCityImage) && _stmt.isNull(_columnIndexOfCityLatitude) && _stmt.isNull(_columnIndexOfCityLongitude) && _stmt.isNull(_columnIndexOfCityNorthEastLatitude) && _stmt.isNull(_columnIndexOfCityNorthEastLongitude) && _stmt.isNull(_columnIndexOfCitySouthWestLatitude) && _stmt.isNull(_columnIndexOfCitySouthWestLongitude)) {
            _city = null;
          } else {
            _city = new Settings.City();
            // The stored 64-bit value is narrowed to int, so an id outside int range would wrap.
            _city.id = (int) (_stmt.getLong(_columnIndexOfCityId));
            if (_stmt.isNull(_columnIndexOfCityName)) {
              _city.name = null;
            } else {
              _city.name = _stmt.getText(_columnIndexOfCityName);
            }
            if (_stmt.isNull(_columnIndexOfCityCountry)) {
              _city.country = null;
            } else {
              _city.country = _stmt.getText(_columnIndexOfCityCountry);
            }
            if (_stmt.isNull(_columnIndexOfCityImage)) {
              _city.image = null;
            } else {
              _city.image = _stmt.getText(_columnIndexOfCityImage);
            }
            _city.latitude = _stmt.getDouble(_columnIndexOfCityLatitude);
            _city.longitude = _stmt.getDouble(_columnIndexOfCityLongitude);
            _city.northEastLatitude = _stmt.getDouble(_columnIndexOfCityNorthEastLatitude);
            _city.northEastLongitude = _stmt.getDouble(_columnIndexOfCityNorthEastLongitude);
            _city.southWestLatitude = _stmt.getDouble(_columnIndexOfCitySouthWestLatitude);
            _city.southWestLongitude = _stmt.getDouble(_columnIndexOfCitySouthWestLongitude);
          }
          final Settings.Address _homeAddress;
          // Same all-NULL rule as for City: one non-null home column is enough to produce an
          // Address object.
          if (_stmt.isNull(_columnIndexOfHomeName) && _stmt.isNull(_columnIndexOfHomeDescription) && _stmt.isNull(_columnIndexOfHomeLatitude) && _stmt.isNull(_columnIndexOfHomeLongitude)) {
            _homeAddress = null;
          } else {
            _homeAddress = new Settings.Address();
            if (_stmt.isNull(_columnIndexOfHomeName)) {
              _homeAddress.name = null;
            } else {
              _homeAddress.name = _stmt.getText(_columnIndexOfHomeName);
            }
            if (_stmt.isNull(_columnIndexOfHomeDescription)) {
              _homeAddress.description = null;
            } else {
              _homeAddress.description = _stmt.getText(_columnIndexOfHomeDescription);
            }
            _homeAddress.latitude = _stmt.getDouble(_columnIndexOfHomeLatitude);
            _homeAddress.longitude = _stmt.getDouble(_columnIndexOfHomeLongitude);
          }
          final Settings.Address _workAddress;
          if (_stmt.isNull(_columnIndexOfWorkName) && _stmt.isNull(_columnIndexOfWorkDescription) && _stmt.isNull(_columnIndexOfWorkLatitude) && _stmt.isNull(_columnIndexOfWorkLongitude)) {
            _workAddress = null;
          } else {
            _workAddress = new Settings.Address();
            if (_stmt.isNull(_columnIndexOfWorkName)) {
              _workAddress.name = null;
            } else {
              _workAddress.name = _stmt.getText(_columnIndexOfWorkName);
            }
            if (_stmt.isNull(_columnIndexOfWorkDescription)) {
              _workAddress.description = null;
            } else {
              _workAddress.description = _stmt.getText(_columnIndexOfWorkDescription);
            }
            _workAddress.latitude = _stmt.getDouble(_columnIndexOfWorkLatitude);
            _workAddress.longitude = _stmt.getDouble(_columnIndexOfWorkLongitude);
          }
          final Settings.ManjalinkAccount _manjalinkAccount;
          // A row cleared by clearManjalinkAccount has all five columns NULL, so it reads back
          // here as a null account.
          if (_stmt.isNull(_columnIndexOfManjalinkId) && _stmt.isNull(_columnIndexOfManjalinkFullName) && _stmt.isNull(_columnIndexOfManjalinkEmail) && _stmt.isNull(_columnIndexOfManjalinkMobile) && _stmt.isNull(_columnIndexOfManjalinkSession)) {
            _manjalinkAccount = null;
          } else {
            _manjalinkAccount = new Settings.ManjalinkAccount();
            if (_stmt.isNull(_columnIndexOfManjalinkId)) {
              _manjalinkAccount.manjalinkId = null;
            } else {
              _manjalinkAccount.manjalinkId = _stmt.getText(_columnIndexOfManjalinkId);
            }
            if (_stmt.isNull(_columnIndexOfManjalinkFullName)) {
              _manjalinkAccount.manjalinkFullName = null;
            } else {
              _manjalinkAccount.manjalinkFullName = _stmt.getText(_columnIndexOfManjalinkFullName);
            }
            if (_stmt.isNull(_columnIndexOfManjalinkEmail)) {
              _manjalinkAccount.manjalinkEmail = null;
            } else {
              _manjalinkAccount.manjalinkEmail = _stmt.getText(_columnIndexOfManjalinkEmail);
            }
            if (_stmt.isNull(_columnIndexOfManjalinkMobile)) {
              _manjalinkAccount.manjalinkMobile = null;
            } else {
              _manjalinkAccount.manjalinkMobile = _stmt.getText(_columnIndexOfManjalinkMobile);
            }
            if (_stmt.isNull(_columnIndexOfManjalinkSession)) {
              _manjalinkAccount.manjalinkSession = null;
            } else {
              _manjalinkAccount.manjalinkSession = _stmt.getText(_columnIndexOfManjalinkSession);
            }
          }
          // The key is read again from the current row to find the list the first pass created for
          // this same city id.
          final Long _tmpKey_2;
          if (_stmt.isNull(_columnIndexOfCityId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _stmt.getLong(_columnIndexOfCityId);
          }
          final ArrayList<StopType> _collectionStopTypeListItem;
          if (_tmpKey_2 != null) {
            _collectionStopTypeListItem = _collectionStopTypeList.get(_tmpKey_2);
          } else {
            // Without a city id the result still gets an empty, non-null list, so callers can
            // iterate without a null check.
            _collectionStopTypeListItem = new ArrayList<StopType>();
          }
          final Long _tmpKey_3;
          if (_stmt.isNull(_columnIndexOfCityId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _stmt.getLong(_columnIndexOfCityId);
          }
          final ArrayList<TripMode> _collectionTripModeListItem;
          if (_tmpKey_3 != null) {
            _collectionTripModeListItem = _collectionTripModeList.get(_tmpKey_3);
          } else {
            _collectionTripModeListItem = new ArrayList<TripMode>();
          }
          // The result is assembled last, after all embedded objects and both relation lists
          // exist, so it is never returned half-filled.
          _result = new SettingsDao.SettingsFull();
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          _result.city = _city;
          _result.homeAddress = _homeAddress;
          _result.workAddress = _workAddress;
          _result.manjalinkAccount = _manjalinkAccount;
          _result.stopTypeList = _collectionStopTypeListItem;
          _result.tripModeList = _collectionTripModeListItem;
        } else {
          // An empty settings table gives null rather than an object with empty fields.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateCity(final int cityId, final String cityName, final String cityCountry,
      final String cityImage, final double cityLatitude, final double cityLongitude,
      final double cityNorthEastLatitude, final double cityNorthEastLongitude,
      final double citySouthWestLatitude, final double citySouthWestLongitude) {
    // The UPDATE has no WHERE clause, so every settings row takes the new city; the stop_type and
    // trip_mode rows are not touched.
    DBUtil.performBlocking(__db, false, true, _connection -> {
      final String _sql = "UPDATE settings SET city_id = ?, city_name = ?, city_country = ?, city_image = ?, city_latitude = ?, city_longitude = ?, city_north_east_latitude = ?, city_north_east_longitude = ?, city_south_west_latitude = ?, city_south_west_longitude = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Argument indexes 1–10 follow the SET list order in the SQL string; changing one without
        // the other puts values in the wrong columns.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cityId);
        _argIndex = 2;
        if (cityName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cityName);
        }
        _argIndex = 3;
        if (cityCountry == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cityCountry);
        }
        _argIndex = 4;
        if (cityImage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cityImage);
        }
        _argIndex = 5;
        _stmt.bindDouble(_argIndex, cityLatitude);
        _argIndex = 6;
        _stmt.bindDouble(_argIndex, cityLongitude);
        _argIndex = 7;
        _stmt.bindDouble(_argIndex, cityNorthEastLatitude);
        _argIndex = 8;
        _stmt.bindDouble(_argIndex, cityNorthEastLongitude);
        _argIndex = 9;
        _stmt.bindDouble(_argIndex, citySouthWestLatitude);
        _argIndex = 10;
        _stmt.bindDouble(_argIndex, citySouthWestLongitude);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void replaceCity(final int cityId, final String cityName, final String cityCountry,
      final String cityImage, final double cityLatitude, final double cityLongitude,
      final double cityNorthEastLatitude, final double cityNorthEastLongitude,
      final double citySouthWestLatitude, final double citySouthWestLongitude,
      final List<StopType> stopTypes, final List<TripMode> tripModes) {
    // Passes the city fields and both lists to the superclass inside one transaction, so the city
    // columns and the related lists are replaced together or not at all.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SettingsDao_Impl.super.replaceCity(cityId, cityName, cityCountry, cityImage, cityLatitude, cityLongitude, cityNorthEastLatitude, cityNorthEastLongitude, citySouthWestLatitude, citySouthWestLongitude, stopTypes, tripModes);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void updateHome(final String name, final String description, final double latitude,
      final double longitude) {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      // Binding null name or description stores NULL, but latitude and longitude are primitives
      // and always store a number.
      final String _sql = "UPDATE settings SET home_name = ?, home_description = ?, home_latitude = ?, home_longitude = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        _argIndex = 2;
        if (description == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, description);
        }
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, latitude);
        _argIndex = 4;
        _stmt.bindDouble(_argIndex, longitude);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateManjalinkAccount(final String manjalinkId, final String manjalinkFullName,
      final String manjalinkEmail, final String manjalinkMobile, final String manjalinkSession) {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      // Binding all five values as null leaves the same columns as clearManjalinkAccount, and the
      // account then reads back as null.
      final String _sql = "UPDATE settings SET manjalink_id = ?, manjalink_full_name = ?, manjalink_email = ?, manjalink_mobile = ?, manjalink_session = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (manjalinkId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, manjalinkId);
        }
        _argIndex = 2;
        if (manjalinkFullName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, manjalinkFullName);
        }
        _argIndex = 3;
        if (manjalinkEmail == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, manjalinkEmail);
        }
        _argIndex = 4;
        if (manjalinkMobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, manjalinkMobile);
        }
        _argIndex = 5;
        if (manjalinkSession == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, manjalinkSession);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateWork(final String name, final String description, final double latitude,
      final double longitude) {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      // Same shape as updateHome but on columns work_name through work_longitude; it also applies
      // to every settings row.
      final String _sql = "UPDATE settings SET work_name = ?, work_description = ?, work_latitude = ?, work_longitude = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        _argIndex = 2;
        if (description == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, description);
        }
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, latitude);
        _argIndex = 4;
        _stmt.bindDouble(_argIndex, longitude);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Appends the stop types of each city id in the map's keys to that key's list. It reuses the
  // caller's open connection, so it runs within the caller's transaction.
  private void loadStopTypes(@NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<StopType>> _map) {
    // No keys means no city to look up; returning early avoids building an invalid "IN ()" query.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch them in chunks.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadStopTypes(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `city_id`,`name`,`display_name` FROM `stop_type` WHERE `city_id` IN (");
    final int _inputSize = _map.size();
    // Writes one "?" per key, comma-separated, so placeholder count equals map size; for keys {3,
    // 7} the clause becomes IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    // Keys are bound in the map's index order, starting at parameter 1 to match the placeholders.
    int _argIndex = 1;
    for (int _mapIndex = 0; _mapIndex < _map.size(); _mapIndex++) {
      final long _item = _map.keyAt(_mapIndex);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "city_id");
      // If the result lacks a city_id column there is no way to match rows to lists, so the lists
      // are left empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the explicit SELECT column order, which is why these indexes are
      // not looked up by name.
      final int _cursorIndexOfCityId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfDisplayName = 2;
      while (_stmt.step()) {
        final long _tmpKey = _stmt.getLong(_itemKeyIndex);
        // Rows are put into lists by the key read from the row. The null check skips any row whose
        // city id was not requested.
        final ArrayList<StopType> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final StopType _item_1;
          _item_1 = new StopType();
          // The long column value is narrowed to the entity's int field.
          _item_1.cityId = (int) (_stmt.getLong(_cursorIndexOfCityId));
          if (_stmt.isNull(_cursorIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfDisplayName)) {
            _item_1.displayName = null;
          } else {
            _item_1.displayName = _stmt.getText(_cursorIndexOfDisplayName);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Works like loadStopTypes but for trip_mode rows. It adds rows to the lists in the order the
  // database returns them; the sort column is not used for ordering.
  private void loadTripModes(@NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<TripMode>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch them in chunks.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadTripModes(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // The selected column order city_id, mode, description, sort fixes the positions 0–3 used
    // below.
    _stringBuilder.append("SELECT `city_id`,`mode`,`description`,`sort` FROM `trip_mode` WHERE `city_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int _mapIndex = 0; _mapIndex < _map.size(); _mapIndex++) {
      final long _item = _map.keyAt(_mapIndex);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "city_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0–3 map to cityId, mode, description and sort in that order.
      final int _cursorIndex_1 = 0;
      final int _cursorIndex = 1;
      final int _cursorIndex_2 = 2;
      final int _cursorIndex_3 = 3;
      while (_stmt.step()) {
        final long _tmpKey = _stmt.getLong(_itemKeyIndex);
        final ArrayList<TripMode> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TripMode _item_1;
          _item_1 = new TripMode();
          _item_1.cityId = (int) (_stmt.getLong(_cursorIndex_1));
          if (_stmt.isNull(_cursorIndex)) {
            _item_1.mode = null;
          } else {
            _item_1.mode = _stmt.getText(_cursorIndex);
          }
          if (_stmt.isNull(_cursorIndex_2)) {
            _item_1.description = null;
          } else {
            _item_1.description = _stmt.getText(_cursorIndex_2);
          }
          // sort is narrowed from long to int; a NULL sort reads as 0.
          _item_1.sort = (int) (_stmt.getLong(_cursorIndex_3));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
