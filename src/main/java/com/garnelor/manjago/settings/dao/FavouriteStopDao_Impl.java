/*
 * Stores favourite stops, their routes and each route's chosen patterns in three linked SQLite
 * tables through Room: `Route` rows point at a `favourite_stop` id through favourite_stop_id, and
 * `favourite_pattern` rows point at a `Route` id through favourite_route_id. Single-table writes
 * go through insert and delete adapters built once in the constructor. Compound writes rerun the
 * inherited FavouriteStopDao methods inside one write transaction. Tree reads first collect stop
 * ids, then __fetchRelationshipRouteAsRoute loads routes for them and calls
 * __fetchRelationshiproute_1 for their patterns, and the results are stitched together in memory.
 * Every public call blocks its caller until DBUtil.performBlocking returns.
 */
package com.garnelor.manjago.settings.dao;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.settings.entity.FavouritePattern;
import com.garnelor.manjago.settings.entity.FavouriteStop;
import com.garnelor.manjago.settings.entity.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class FavouriteStopDao_Impl extends FavouriteStopDao {
  /**
   * Database every call runs against through DBUtil.performBlocking; each adapter below receives
   * its connection from those calls.
   */
  private final RoomDatabase __db;

  /**
   * Insert and delete adapters each pair a fixed SQL string with a bind step that copies entity
   * fields into its placeholders in column order.
   */
  private final EntityInsertAdapter<FavouriteStop> __insertAdapterOfFavouriteStop;

  private final EntityInsertAdapter<FavouritePattern> __insertAdapterOfFavouritePattern;

  private final EntityInsertAdapter<Route> __insertAdapterOfRoute;

  private final EntityDeleteOrUpdateAdapter<Route> __deleteAdapterOfRoute;

  private final EntityDeleteOrUpdateAdapter<FavouritePattern> __deleteAdapterOfFavouritePattern;

  private final EntityDeleteOrUpdateAdapter<FavouriteStop> __deleteAdapterOfFavouriteStop;

  public FavouriteStopDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavouriteStop = new EntityInsertAdapter<FavouriteStop>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For example,
        // id 0 inserts as a new row, while id 7 inserts as 7, and OR ABORT fails the statement if
        // 7 already exists.
        return "INSERT OR ABORT INTO `favourite_stop` (`id`,`city_id`,`stop_id`,`name`,`description`,`code`,`latitude`,`longitude`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavouriteStop entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.cityId);
        // Null Java strings are bound as SQL NULL rather than text, and the same pattern repeats
        // for every nullable field.
        if (entity.stopId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.stopId);
        }
        if (entity.name == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.description);
        }
        if (entity.code == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.code);
        }
        // Latitude, longitude and type are bound from primitives, so these columns never receive
        // NULL from this adapter.
        statement.bindDouble(7, entity.latitude);
        statement.bindDouble(8, entity.longitude);
        statement.bindLong(9, entity.type);
      }
    };
    this.__insertAdapterOfFavouritePattern = new EntityInsertAdapter<FavouritePattern>() {
      @Override
      @NonNull
      protected String createQuery() {
        // No nullif here, because favourite_pattern has no id column, so every value is stored
        // exactly as given; a conflicting row aborts the statement with an error.
        return "INSERT OR ABORT INTO `favourite_pattern` (`favourite_route_id`,`pattern_id`,`pattern_name`,`route_id`,`route_number`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavouritePattern entity) {
        statement.bindLong(1, entity.favouriteRouteId);
        if (entity.patternId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.patternId);
        }
        if (entity.patternName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.patternName);
        }
        if (entity.routeId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.routeId);
        }
        if (entity.routeNumber == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.routeNumber);
        }
      }
    };
    this.__insertAdapterOfRoute = new EntityInsertAdapter<Route>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same id rule as favourite_stop: a Route with id 0 gets a new rowid, and any other id is
        // stored as given.
        return "INSERT OR ABORT INTO `Route` (`id`,`favourite_stop_id`,`route_id`,`route_name`,`colour`,`type`,`operator`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Route entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.favouriteStopId);
        if (entity.routeId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.routeId);
        }
        if (entity.routeName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.routeName);
        }
        // colour and type are boxed, so a null object becomes SQL NULL instead of 0.
        if (entity.colour == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.colour);
        }
        if (entity.type == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.type);
        }
        if (entity.operator == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.operator);
        }
      }
    };
    this.__deleteAdapterOfRoute = new EntityDeleteOrUpdateAdapter<Route>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone, so only the id of the passed Route matters and its other fields are
        // ignored.
        return "DELETE FROM `Route` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Route entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__deleteAdapterOfFavouritePattern = new EntityDeleteOrUpdateAdapter<FavouritePattern>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A pattern row is matched by the pair of route id and pattern id. A null patternId binds
        // NULL, and because `= NULL` is never true in SQL, such a pattern deletes nothing.
        return "DELETE FROM `favourite_pattern` WHERE `favourite_route_id` = ? AND `pattern_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavouritePattern entity) {
        statement.bindLong(1, entity.favouriteRouteId);
        if (entity.patternId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.patternId);
        }
      }
    };
    this.__deleteAdapterOfFavouriteStop = new EntityDeleteOrUpdateAdapter<FavouriteStop>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches only on id. Route and pattern rows that point at the stop are not touched by
        // this statement.
        return "DELETE FROM `favourite_stop` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavouriteStop entity) {
        statement.bindLong(1, entity.id);
      }
    };
  }

  /**
   * Fills a map from Route id to pattern list. The caller must pre-create an empty list for every
   * key; this method only appends, so keys with no pattern rows keep their empty list.
   */
  private void __fetchRelationshiproute_1(@NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<FavouritePattern>> _map) {
    // An empty map would produce `IN ()`, so it returns before building any SQL.
    if (_map.isEmpty()) {
      return;
    }
    // More than 999 keys would exceed the SQLite bound-parameter limit, so RelationUtil splits the
    // map into smaller maps and this method runs again on each piece.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiproute_1(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `favourite_route_id`,`pattern_id`,`pattern_name`,`route_id`,`route_number` FROM `favourite_pattern` WHERE `favourite_route_id` IN (");
    final int _inputSize = _map.size();
    // Writes one comma-separated placeholder per key, e.g. 3 keys give `IN (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    // Binds keys in keyAt order starting at parameter 1, matching the placeholders one to one.
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // Finds the key column by name. If it is absent (-1), it returns with lists untouched, and
      // the finally block still closes the statement.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "favourite_route_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the column order of the SELECT built above.
      final int _cursorIndexOfFavouriteRouteId = 0;
      final int _cursorIndexOfPatternId = 1;
      final int _cursorIndexOfPatternName = 2;
      final int _cursorIndexOfRouteId = 3;
      final int _cursorIndexOfRouteNumber = 4;
      while (_stmt.step()) {
        final ArrayList<FavouritePattern> _tmpRelation;
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        // Rows whose favourite_route_id has no list in the map are skipped rather than added under
        // a new key.
        _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final FavouritePattern _item_1;
          _item_1 = new FavouritePattern();
          // The stored long is narrowed to int, keeping only its low 32 bits.
          _item_1.favouriteRouteId = (int) (_stmt.getLong(_cursorIndexOfFavouriteRouteId));
          if (_stmt.isNull(_cursorIndexOfPatternId)) {
            _item_1.patternId = null;
          } else {
            _item_1.patternId = _stmt.getText(_cursorIndexOfPatternId);
          }
          if (_stmt.isNull(_cursorIndexOfPatternName)) {
            _item_1.patternName = null;
          } else {
            _item_1.patternName = _stmt.getText(_cursorIndexOfPatternName);
          }
          if (_stmt.isNull(_cursorIndexOfRouteId)) {
            _item_1.routeId = null;
          } else {
            _item_1.routeId = _stmt.getText(_cursorIndexOfRouteId);
          }
          if (_stmt.isNull(_cursorIndexOfRouteNumber)) {
            _item_1.routeNumber = null;
          } else {
            _item_1.routeNumber = _stmt.getText(_cursorIndexOfRouteNumber);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  /**
   * Fills a map from favourite stop id to route list, wrapping each Route with its patterns. As
   * above, lists must already exist for every key and are only appended to.
   */
  private void __fetchRelationshipRouteAsRoute(@NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<FavouriteStopDao.RouteAndPatterns>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipRouteAsRoute(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`favourite_stop_id`,`route_id`,`route_name`,`colour`,`type`,`operator` FROM `Route` WHERE `favourite_stop_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "favourite_stop_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFavouriteStopId = 1;
      final int _cursorIndexOfRouteId = 2;
      final int _cursorIndexOfRouteName = 3;
      final int _cursorIndexOfColour = 4;
      final int _cursorIndexOfType = 5;
      final int _cursorIndexOfOperator = 6;
      // Collects the Route ids of this batch so all their patterns can be loaded in one query, not
      // one per route.
      final LongSparseArray<ArrayList<FavouritePattern>> _collectionPatterns = new LongSparseArray<ArrayList<FavouritePattern>>();
      // First pass over the result only gathers distinct non-null route ids; no Route objects are
      // built yet.
      while (_stmt.step()) {
        final Long _tmpKey;
        if (_stmt.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _stmt.getLong(_cursorIndexOfId);
        }
        if (_tmpKey != null) {
          if (!_collectionPatterns.containsKey(_tmpKey)) {
            _collectionPatterns.put(_tmpKey, new ArrayList<FavouritePattern>());
          }
        }
      }
      // Rewinds the same statement so the rows can be stepped again; SQLite keeps the bound key
      // values across a reset, so the second pass sees the same rows.
      _stmt.reset();
      // Patterns are loaded before the second pass so each route's list is already complete when
      // it is wrapped below.
      __fetchRelationshiproute_1(_connection, _collectionPatterns);
      while (_stmt.step()) {
        final ArrayList<FavouriteStopDao.RouteAndPatterns> _tmpRelation;
        final long _tmpKey_1;
        // Groups by favourite_stop_id, the foreign key, not by the route's own id used for
        // patterns.
        _tmpKey_1 = _stmt.getLong(_itemKeyIndex);
        _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final Route _item_1;
          // Only a row with every column NULL yields a null Route; any other row builds one.
          if (!(_stmt.isNull(_cursorIndexOfId) && _stmt.isNull(_cursorIndexOfFavouriteStopId) && _stmt.isNull(_cursorIndexOfRouteId) && _stmt.isNull(_cursorIndexOfRouteName) && _stmt.isNull(_cursorIndexOfColour) && _stmt.isNull(_cursorIndexOfType) && _stmt.isNull(_cursorIndexOfOperator))) {
            _item_1 = new Route();
            // getLong on a NULL column yields 0, so a NULL id or stop id reads as 0 here.
            _item_1.id = (int) (_stmt.getLong(_cursorIndexOfId));
            _item_1.favouriteStopId = (int) (_stmt.getLong(_cursorIndexOfFavouriteStopId));
            if (_stmt.isNull(_cursorIndexOfRouteId)) {
              _item_1.routeId = null;
            } else {
              _item_1.routeId = _stmt.getText(_cursorIndexOfRouteId);
            }
            if (_stmt.isNull(_cursorIndexOfRouteName)) {
              _item_1.routeName = null;
            } else {
              _item_1.routeName = _stmt.getText(_cursorIndexOfRouteName);
            }
            if (_stmt.isNull(_cursorIndexOfColour)) {
              _item_1.colour = null;
            } else {
              _item_1.colour = (int) (_stmt.getLong(_cursorIndexOfColour));
            }
            if (_stmt.isNull(_cursorIndexOfType)) {
              _item_1.type = null;
            } else {
              _item_1.type = (int) (_stmt.getLong(_cursorIndexOfType));
            }
            if (_stmt.isNull(_cursorIndexOfOperator)) {
              _item_1.operator = null;
            } else {
              _item_1.operator = _stmt.getText(_cursorIndexOfOperator);
            }
          } else {
            _item_1 = null;
          }
          final ArrayList<FavouritePattern> _tmpPatternsCollection;
          final Long _tmpKey_2;
          // A route row with NULL id gets its own new empty list instead of a map lookup.
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _stmt.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_2 != null) {
            _tmpPatternsCollection = _collectionPatterns.get(_tmpKey_2);
          } else {
            _tmpPatternsCollection = new ArrayList<FavouritePattern>();
          }
          // Routes are appended in the order SQLite returns them, since this query has no ORDER
          // BY.
          _tmpRelation.add(new FavouriteStopDao.RouteAndPatterns(_item_1,_tmpPatternsCollection));
        }
      }
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are registered for this DAO.
    return Collections.emptyList();
  }

  @Override
  public void clearAll() {
    // Whatever the inherited clearAll runs happens inside one write transaction, so its deletes
    // commit together or not at all.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      FavouriteStopDao_Impl.super.clearAll();
      return Unit.INSTANCE;
    });
  }

  @Override
  public void clearFavouritePatterns() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // No WHERE clause: every pattern row is removed.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM favourite_pattern");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void clearRoutes() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // SQLite table names are case-insensitive, so `route` here is the same table the adapters
      // call `Route`.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM route");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void clearFavouriteStops() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every stop row. Route and pattern rows are handled by their own clear methods.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM favourite_stop");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteFavouritePatterns(final FavouritePattern... patterns) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs the delete once per pattern in the same transaction; an empty array deletes nothing.
      __deleteAdapterOfFavouritePattern.handleMultiple(_connection, patterns);
      return null;
    });
  }

  @Override
  public void deleteRoutes(final Route... routes) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each Route is deleted by id only, inside a single transaction for the whole array.
      __deleteAdapterOfRoute.handleMultiple(_connection, routes);
      return null;
    });
  }

  @Override
  public void deleteFavouriteStops(final FavouriteStop... stops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each stop is deleted by id only, inside a single transaction for the whole array.
      __deleteAdapterOfFavouriteStop.handleMultiple(_connection, stops);
      return null;
    });
  }

  @Override
  public void saveFavouritePattern(final int cityId, final String stopId, final String routeId,
      final FavouritePattern pattern) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Reruns the inherited saveFavouritePattern inside one write transaction, so its lookups and
      // inserts act on a single consistent state.
      FavouriteStopDao_Impl.super.saveFavouritePattern(cityId, stopId, routeId, pattern);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void insertFavouritePatterns(final FavouritePattern... favouritePatterns) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A conflict raises an error out of the transaction, so earlier patterns in the same call
      // are not committed.
      __insertAdapterOfFavouritePattern.insert(_connection, favouritePatterns);
      return null;
    });
  }

  @Override
  public long[] saveRoute(final int cityId, final String stopId, final Route route) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the inherited method's row ids, produced inside a single write transaction.
      return FavouriteStopDao_Impl.super.saveRoute(cityId, stopId, route);
    });
  }

  @Override
  public long[] saveRouteWithPattern(final int cityId, final String stopId, final Route route,
      final FavouritePattern pattern) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Route and pattern writes of the inherited method share one transaction, so a failure in
      // either leaves neither stored.
      return FavouriteStopDao_Impl.super.saveRouteWithPattern(cityId, stopId, route, pattern);
    });
  }

  @Override
  public long[] insertRoutes(final Route... routes) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns one rowid per Route in argument order; e.g. two routes with id 0 return two newly
      // assigned ids.
      return __insertAdapterOfRoute.insertAndReturnIdsArray(_connection, routes);
    });
  }

  @Override
  public long[] insertFavouriteStops(final FavouriteStop... stops) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Same rowid rule as routes: stops with id 0 receive fresh ids, which are returned in
      // argument order.
      return __insertAdapterOfFavouriteStop.insertAndReturnIdsArray(_connection, stops);
    });
  }

  @Override
  public Pair<long[], long[]> saveStopWithRoutes(final FavouriteStop favouriteStop,
      final Route route, final FavouritePattern pattern) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The inherited method's two id arrays are returned as a Pair once its whole transaction
      // commits.
      return FavouriteStopDao_Impl.super.saveStopWithRoutes(favouriteStop, route, pattern);
    });
  }

  @Override
  public int getFavouriteRouteId(final int cityId, final String stopId, final String routeId) {
    // Finds a route through its stop by city, stop id and route id; only the first matching row is
    // read.
    final String _sql = "SELECT r.id FROM route r INNER JOIN favourite_stop s ON s.id = r.favourite_stop_id WHERE s.city_id = ? AND s.stop_id = ? AND r.route_id = ?";
    // Read-only and outside a transaction; the boxed result is unboxed by the cast.
    return (Integer) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cityId);
        _argIndex = 2;
        // A null stopId binds NULL, which never equals a column in SQL, so the lookup then returns
        // 0.
        if (stopId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, stopId);
        }
        _argIndex = 3;
        if (routeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, routeId);
        }
        final int _result;
        // When no row matches, 0 is returned, so callers must treat 0 as not found.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getFavouriteStopId(final int cityId, final String stopId) {
    // Looks up a stop by its city and stop id pair; if several rows match, only the first is read.
    final String _sql = "SELECT id FROM favourite_stop WHERE city_id = ? AND stop_id = ?";
    return (Integer) DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cityId);
        _argIndex = 2;
        if (stopId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, stopId);
        }
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          // No matching row gives 0, and a null stopId always ends here.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<FavouriteStopDao.StopAndRoutes> getAllStopsWithRoutes() {
    // Read-only but in a transaction, so the stop, route and pattern queries all see the same
    // snapshot.
    return DBUtil.performBlocking(__db, true, true, (_connection) -> {
      final String _sql = "SELECT * FROM favourite_stop ORDER BY id ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Unlike the relation fetchers, a missing column throws here instead of returning quietly.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
        final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final LongSparseArray<ArrayList<FavouriteStopDao.RouteAndPatterns>> _collectionRoutes = new LongSparseArray<ArrayList<FavouriteStopDao.RouteAndPatterns>>();
        // First pass gathers every stop id so routes for all stops load in one batched fetch.
        while (_stmt.step()) {
          final Long _tmpKey;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getLong(_columnIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionRoutes.containsKey(_tmpKey)) {
              _collectionRoutes.put(_tmpKey, new ArrayList<FavouriteStopDao.RouteAndPatterns>());
            }
          }
        }
        // Rewinds and keeps the statement; the route map is filled before the stops are read
        // again.
        _stmt.reset();
        __fetchRelationshipRouteAsRoute(_connection, _collectionRoutes);
        final ArrayList<FavouriteStopDao.StopAndRoutes> _result = new ArrayList<FavouriteStopDao.StopAndRoutes>();
        while (_stmt.step()) {
          final FavouriteStop _tmpStop;
          // A stop object is built unless every column is NULL, in which case the entry carries a
          // null stop.
          if (!(_stmt.isNull(_columnIndexOfId) && _stmt.isNull(_columnIndexOfCityId) && _stmt.isNull(_columnIndexOfStopId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfCode) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude) && _stmt.isNull(_columnIndexOfType))) {
            _tmpStop = new FavouriteStop();
            _tmpStop.id = (int) (_stmt.getLong(_columnIndexOfId));
            _tmpStop.cityId = (int) (_stmt.getLong(_columnIndexOfCityId));
            if (_stmt.isNull(_columnIndexOfStopId)) {
              _tmpStop.stopId = null;
            } else {
              _tmpStop.stopId = _stmt.getText(_columnIndexOfStopId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpStop.name = null;
            } else {
              _tmpStop.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpStop.description = null;
            } else {
              _tmpStop.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfCode)) {
              _tmpStop.code = null;
            } else {
              _tmpStop.code = _stmt.getText(_columnIndexOfCode);
            }
            _tmpStop.latitude = _stmt.getDouble(_columnIndexOfLatitude);
            _tmpStop.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            _tmpStop.type = (int) (_stmt.getLong(_columnIndexOfType));
          } else {
            _tmpStop = null;
          }
          final ArrayList<FavouriteStopDao.RouteAndPatterns> _tmpRoutesCollection;
          final Long _tmpKey_1;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getLong(_columnIndexOfId);
          }
          if (_tmpKey_1 != null) {
            // The StopAndRoutes entry holds the same list instance stored in the map.
            _tmpRoutesCollection = _collectionRoutes.get(_tmpKey_1);
          } else {
            _tmpRoutesCollection = new ArrayList<FavouriteStopDao.RouteAndPatterns>();
          }
          _result.add(new FavouriteStopDao.StopAndRoutes(_tmpStop,_tmpRoutesCollection));
        }
        // Stops come out in ascending id order, each with its routes and their patterns attached.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<FavouriteStopDao.StopAndRoutes> getStopsWithRoutesByCity(final int cityId) {
    return DBUtil.performBlocking(__db, true, true, (_connection) -> {
      // Same tree as getAllStopsWithRoutes, limited to one city.
      final String _sql = "SELECT * FROM favourite_stop WHERE city_id = ? ORDER BY id ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The city is bound before any step, and reset keeps this binding, so both passes see the
        // same filtered rows.
        _stmt.bindLong(_argIndex, cityId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
        final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final LongSparseArray<ArrayList<FavouriteStopDao.RouteAndPatterns>> _collectionRoutes = new LongSparseArray<ArrayList<FavouriteStopDao.RouteAndPatterns>>();
        while (_stmt.step()) {
          final Long _tmpKey;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getLong(_columnIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionRoutes.containsKey(_tmpKey)) {
              _collectionRoutes.put(_tmpKey, new ArrayList<FavouriteStopDao.RouteAndPatterns>());
            }
          }
        }
        _stmt.reset();
        // Only stops of this city feed the route fetch, so routes of other cities are never
        // loaded.
        __fetchRelationshipRouteAsRoute(_connection, _collectionRoutes);
        final ArrayList<FavouriteStopDao.StopAndRoutes> _result = new ArrayList<FavouriteStopDao.StopAndRoutes>();
        while (_stmt.step()) {
          final FavouriteStop _tmpStop;
          if (!(_stmt.isNull(_columnIndexOfId) && _stmt.isNull(_columnIndexOfCityId) && _stmt.isNull(_columnIndexOfStopId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfCode) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude) && _stmt.isNull(_columnIndexOfType))) {
            _tmpStop = new FavouriteStop();
            _tmpStop.id = (int) (_stmt.getLong(_columnIndexOfId));
            _tmpStop.cityId = (int) (_stmt.getLong(_columnIndexOfCityId));
            if (_stmt.isNull(_columnIndexOfStopId)) {
              _tmpStop.stopId = null;
            } else {
              _tmpStop.stopId = _stmt.getText(_columnIndexOfStopId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpStop.name = null;
            } else {
              _tmpStop.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpStop.description = null;
            } else {
              _tmpStop.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfCode)) {
              _tmpStop.code = null;
            } else {
              _tmpStop.code = _stmt.getText(_columnIndexOfCode);
            }
            _tmpStop.latitude = _stmt.getDouble(_columnIndexOfLatitude);
            _tmpStop.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            _tmpStop.type = (int) (_stmt.getLong(_columnIndexOfType));
          } else {
            _tmpStop = null;
          }
          final ArrayList<FavouriteStopDao.RouteAndPatterns> _tmpRoutesCollection;
          final Long _tmpKey_1;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getLong(_columnIndexOfId);
          }
          if (_tmpKey_1 != null) {
            _tmpRoutesCollection = _collectionRoutes.get(_tmpKey_1);
          } else {
            _tmpRoutesCollection = new ArrayList<FavouriteStopDao.RouteAndPatterns>();
          }
          // Each stop of the city is added with its own route list, in ascending id order.
          _result.add(new FavouriteStopDao.StopAndRoutes(_tmpStop,_tmpRoutesCollection));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
