/*
 * Implements the Room database for the settings store. It describes seven SQLite tables and can
 * create or drop them. On every open it turns on foreign-key enforcement, and it checks that the
 * tables on disk match the expected columns, keys and indexes. Room's base class calls
 * createOpenDelegate to get the delegate holding these steps, and createInvalidationTracker so
 * that writes to any of the seven tables can reach observers. The three DAO accessors each lazily
 * build one implementation bound to this database instance, using the instance as their shared
 * lock.
 */
package com.garnelor.manjago.settings;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.garnelor.manjago.settings.dao.FavouriteStopDao;
import com.garnelor.manjago.settings.dao.FavouriteStopDao_Impl;
import com.garnelor.manjago.settings.dao.PlaceDao;
import com.garnelor.manjago.settings.dao.PlaceDao_Impl;
import com.garnelor.manjago.settings.dao.SettingsDao;
import com.garnelor.manjago.settings.dao.SettingsDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the abstract hooks of SettingsDatabase: schema creation and validation, change
 * tracking, clearing of rows, converter lookup and the three DAO accessors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDatabase_Impl extends SettingsDatabase {
  // Cached DAO, null until settingsDao() first runs; volatile so a thread reading a non-null value
  // outside the lock also sees the fully built object.
  private volatile SettingsDao _settingsDao;

  // Cached PlaceDao, filled on the first placeDao() call under the same volatile and lock rules as
  // _settingsDao.
  private volatile PlaceDao _placeDao;

  // Cached FavouriteStopDao, filled on the first favouriteStopDao() call under the same volatile
  // and lock rules as _settingsDao.
  private volatile FavouriteStopDao _favouriteStopDao;

  // Builds the delegate Room uses when opening the file: it creates the schema on a fresh
  // database, validates the tables and prepares each opened connection.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 2 plus two identity hashes; the first is the same value createAllTables
    // writes into room_master_table, so the stored hash can be compared with this one when the
    // file is opened.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "1fe7c50df86fe3c66d98428ad5f0f52f", "38ac9f09922ccbc884d2f7c6da5b0203") {
      // Runs on a database with no schema. Every statement uses IF NOT EXISTS, so on a file that
      // already holds some of the tables their rows are kept and only the missing tables are
      // added.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // One wide table: the chosen city with its bounding-box corners, the home and work places
        // and the manjalink fields all sit in a single row; every column but the autoincrement id
        // is nullable.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_id` INTEGER, `city_name` TEXT, `city_country` TEXT, `city_image` TEXT, `city_latitude` REAL, `city_longitude` REAL, `city_north_east_latitude` REAL, `city_north_east_longitude` REAL, `city_south_west_latitude` REAL, `city_south_west_longitude` REAL, `home_name` TEXT, `home_description` TEXT, `home_latitude` REAL, `home_longitude` REAL, `work_name` TEXT, `work_description` TEXT, `work_latitude` REAL, `work_longitude` REAL, `manjalink_id` TEXT, `manjalink_full_name` TEXT, `manjalink_email` TEXT, `manjalink_mobile` TEXT, `manjalink_session` TEXT)");
        // Place rows are unique per (city_id, list_type, name): a second row with the same three
        // values conflicts with the key whatever place_id holds, since place_id is outside the key
        // and may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Place` (`place_id` TEXT, `city_id` INTEGER NOT NULL, `list_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `stop_id` TEXT, `stop_name` TEXT, `stop_description` TEXT, `stop_code` TEXT, `stop_type` INTEGER NOT NULL, PRIMARY KEY(`city_id`, `list_type`, `name`))");
        // Keyed per city, so the same stop-type name can appear once in each city.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `stop_type` (`city_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT, PRIMARY KEY(`city_id`, `name`))");
        // Also keyed per city: each mode appears once per city_id, and sort is required.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `trip_mode` (`city_id` INTEGER NOT NULL, `mode` TEXT NOT NULL, `description` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`city_id`, `mode`))");
        // favourite_stop gets an autoincrement id that Route rows point at; the key is only id, so
        // nothing here stops two rows from sharing city_id and stop_id.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favourite_stop` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_id` INTEGER NOT NULL, `stop_id` TEXT, `name` TEXT, `description` TEXT, `code` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` INTEGER NOT NULL)");
        // Created after favourite_stop, which it references. With foreign keys on (see onOpen), NO
        // ACTION means deleting or re-keying a favourite_stop row that a Route still points at
        // fails, so favourite_pattern rows go first, then Route, then favourite_stop.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Route` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favourite_stop_id` INTEGER NOT NULL, `route_id` TEXT, `route_name` TEXT, `colour` INTEGER, `type` INTEGER, `operator` TEXT, FOREIGN KEY(`favourite_stop_id`) REFERENCES `favourite_stop`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Non-unique index on Route's foreign-key column; onValidateSchema expects exactly this
        // name, column and order.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_Route_favourite_stop_id` ON `Route` (`favourite_stop_id`)");
        // Each route holds a given pattern_id once, and favourite_route_id must name an existing
        // Route id while foreign keys are enforced.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favourite_pattern` (`favourite_route_id` INTEGER NOT NULL, `pattern_id` TEXT NOT NULL, `pattern_name` TEXT, `route_id` TEXT, `route_number` TEXT, PRIMARY KEY(`favourite_route_id`, `pattern_id`), FOREIGN KEY(`favourite_route_id`) REFERENCES `Route`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Bookkeeping table for Room; it is not listed in dropAllTables, the invalidation tracker
        // or clearAllTables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // the stored hash instead of failing on the key.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fe7c50df86fe3c66d98428ad5f0f52f')");
      }

      // Drops only the seven entity tables, each with IF EXISTS so a partly created file does not
      // fail; room_master_table stays, and the next createAllTables rewrites its row.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Settings`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Place`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `stop_type`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `trip_mode`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favourite_stop`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Route`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favourite_pattern`");
      }

      // Nothing extra is done after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs for each opened connection, preparing it before the DAOs use it.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite starts every new connection with foreign-key enforcement off, so it is switched
        // on here each time; without it the Route and favourite_pattern references would go
        // unchecked.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Attaches the tracker from createInvalidationTracker to this connection, so later writes
        // to the seven tables can be reported to observers.
        SettingsDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      // No work is done after migrations finish.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Before any migration runs, removes the full-text-search sync triggers Room keeps, so
      // migration statements do not fire them.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Compares each table on disk with the expected shape, in creation order, and returns a
      // failure for the first table that differs; later tables are not checked after a mismatch.
      // Only when all seven match is a valid result with no message returned.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Capacity hints equal the column count, 24 here. Each Column takes name, SQL type,
        // not-null flag, position in the primary key (1-based, 0 when outside it), default value
        // (none) and origin; for example id is INTEGER, not null and key column 1, while city_id
        // is nullable with position 0.
        final Map<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(24);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_id", new TableInfo.Column("city_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_country", new TableInfo.Column("city_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_image", new TableInfo.Column("city_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_latitude", new TableInfo.Column("city_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_longitude", new TableInfo.Column("city_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_north_east_latitude", new TableInfo.Column("city_north_east_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_north_east_longitude", new TableInfo.Column("city_north_east_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_south_west_latitude", new TableInfo.Column("city_south_west_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("city_south_west_longitude", new TableInfo.Column("city_south_west_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("home_name", new TableInfo.Column("home_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("home_description", new TableInfo.Column("home_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("home_latitude", new TableInfo.Column("home_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("home_longitude", new TableInfo.Column("home_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("work_name", new TableInfo.Column("work_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("work_description", new TableInfo.Column("work_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("work_latitude", new TableInfo.Column("work_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("work_longitude", new TableInfo.Column("work_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("manjalink_id", new TableInfo.Column("manjalink_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("manjalink_full_name", new TableInfo.Column("manjalink_full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("manjalink_email", new TableInfo.Column("manjalink_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("manjalink_mobile", new TableInfo.Column("manjalink_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("manjalink_session", new TableInfo.Column("manjalink_session", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Settings declares no foreign keys or indexes, so empty sets are expected.
        final Set<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        // Reads the live table's columns, foreign keys and indexes through the connection; if the
        // table is missing, the result has no columns and cannot equal the expected info, so
        // validation fails here.
        final TableInfo _existingSettings = TableInfo.read(connection, "Settings");
        if (!_infoSettings.equals(_existingSettings)) {
          // The message names the table and its entity class, then prints both TableInfo values so
          // the differing column, key or index can be found.
          return new RoomOpenDelegate.ValidationResult(false, "Settings(com.garnelor.manjago.settings.entity.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // Same pattern for Place: 14 columns, three of which form the key.
        final Map<String, TableInfo.Column> _columnsPlace = new HashMap<String, TableInfo.Column>(14);
        _columnsPlace.put("place_id", new TableInfo.Column("place_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1, 2 and 3 mirror the order in PRIMARY KEY(city_id, list_type, name) from
        // createAllTables.
        _columnsPlace.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("list_type", new TableInfo.Column("list_type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("name", new TableInfo.Column("name", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // latitude, longitude, timestamp, type and stop_type are expected not null, as in the
        // CREATE statement, while the stop text columns stay nullable.
        _columnsPlace.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("stop_id", new TableInfo.Column("stop_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("stop_name", new TableInfo.Column("stop_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("stop_description", new TableInfo.Column("stop_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("stop_code", new TableInfo.Column("stop_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("stop_type", new TableInfo.Column("stop_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPlace = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlace = new TableInfo("Place", _columnsPlace, _foreignKeysPlace, _indicesPlace);
        final TableInfo _existingPlace = TableInfo.read(connection, "Place");
        if (!_infoPlace.equals(_existingPlace)) {
          return new RoomOpenDelegate.ValidationResult(false, "Place(com.garnelor.manjago.settings.entity.Place).\n"
                  + " Expected:\n" + _infoPlace + "\n"
                  + " Found:\n" + _existingPlace);
        }
        // Two-column key, with city_id at position 1 and name at 2; display_name is the only
        // nullable column.
        final Map<String, TableInfo.Column> _columnsStopType = new HashMap<String, TableInfo.Column>(3);
        _columnsStopType.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopType.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopType.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStopType = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStopType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStopType = new TableInfo("stop_type", _columnsStopType, _foreignKeysStopType, _indicesStopType);
        final TableInfo _existingStopType = TableInfo.read(connection, "stop_type");
        if (!_infoStopType.equals(_existingStopType)) {
          return new RoomOpenDelegate.ValidationResult(false, "stop_type(com.garnelor.manjago.settings.entity.StopType).\n"
                  + " Expected:\n" + _infoStopType + "\n"
                  + " Found:\n" + _existingStopType);
        }
        // sort is not null but lies outside the key (position 0), unlike city_id and mode.
        final Map<String, TableInfo.Column> _columnsTripMode = new HashMap<String, TableInfo.Column>(4);
        _columnsTripMode.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMode.put("mode", new TableInfo.Column("mode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMode.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripMode.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTripMode = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTripMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripMode = new TableInfo("trip_mode", _columnsTripMode, _foreignKeysTripMode, _indicesTripMode);
        final TableInfo _existingTripMode = TableInfo.read(connection, "trip_mode");
        if (!_infoTripMode.equals(_existingTripMode)) {
          return new RoomOpenDelegate.ValidationResult(false, "trip_mode(com.garnelor.manjago.settings.entity.TripMode).\n"
                  + " Expected:\n" + _infoTripMode + "\n"
                  + " Found:\n" + _existingTripMode);
        }
        // Only id is a key column; city_id, latitude, longitude and type are not null, and the
        // text columns are nullable.
        final Map<String, TableInfo.Column> _columnsFavouriteStop = new HashMap<String, TableInfo.Column>(9);
        _columnsFavouriteStop.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("stop_id", new TableInfo.Column("stop_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteStop.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFavouriteStop = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFavouriteStop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouriteStop = new TableInfo("favourite_stop", _columnsFavouriteStop, _foreignKeysFavouriteStop, _indicesFavouriteStop);
        final TableInfo _existingFavouriteStop = TableInfo.read(connection, "favourite_stop");
        if (!_infoFavouriteStop.equals(_existingFavouriteStop)) {
          return new RoomOpenDelegate.ValidationResult(false, "favourite_stop(com.garnelor.manjago.settings.entity.FavouriteStop).\n"
                  + " Expected:\n" + _infoFavouriteStop + "\n"
                  + " Found:\n" + _existingFavouriteStop);
        }
        // Here colour and type are nullable INTEGER columns, unlike the not-null type column of
        // favourite_stop.
        final Map<String, TableInfo.Column> _columnsRoute = new HashMap<String, TableInfo.Column>(7);
        _columnsRoute.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("favourite_stop_id", new TableInfo.Column("favourite_stop_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("route_id", new TableInfo.Column("route_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("route_name", new TableInfo.Column("route_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("colour", new TableInfo.Column("colour", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("operator", new TableInfo.Column("operator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRoute = new HashSet<TableInfo.ForeignKey>(1);
        // Expected link from Route.favourite_stop_id to favourite_stop.id with NO ACTION on update
        // and delete, matching the REFERENCES clause in createAllTables.
        _foreignKeysRoute.add(new TableInfo.ForeignKey("favourite_stop", "NO ACTION", "NO ACTION", Arrays.asList("favourite_stop_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesRoute = new HashSet<TableInfo.Index>(1);
        // Expected index: not unique, one column, ascending, and the same name as the CREATE INDEX
        // statement.
        _indicesRoute.add(new TableInfo.Index("index_Route_favourite_stop_id", false, Arrays.asList("favourite_stop_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoute = new TableInfo("Route", _columnsRoute, _foreignKeysRoute, _indicesRoute);
        final TableInfo _existingRoute = TableInfo.read(connection, "Route");
        if (!_infoRoute.equals(_existingRoute)) {
          return new RoomOpenDelegate.ValidationResult(false, "Route(com.garnelor.manjago.settings.entity.Route).\n"
                  + " Expected:\n" + _infoRoute + "\n"
                  + " Found:\n" + _existingRoute);
        }
        // Composite key of favourite_route_id (position 1) and pattern_id (position 2), both not
        // null; the other three columns are nullable text.
        final Map<String, TableInfo.Column> _columnsFavouritePattern = new HashMap<String, TableInfo.Column>(5);
        _columnsFavouritePattern.put("favourite_route_id", new TableInfo.Column("favourite_route_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritePattern.put("pattern_id", new TableInfo.Column("pattern_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritePattern.put("pattern_name", new TableInfo.Column("pattern_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritePattern.put("route_id", new TableInfo.Column("route_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritePattern.put("route_number", new TableInfo.Column("route_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFavouritePattern = new HashSet<TableInfo.ForeignKey>(1);
        // favourite_route_id must point at Route.id; no index is expected for this table, so its
        // index set stays empty.
        _foreignKeysFavouritePattern.add(new TableInfo.ForeignKey("Route", "NO ACTION", "NO ACTION", Arrays.asList("favourite_route_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesFavouritePattern = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouritePattern = new TableInfo("favourite_pattern", _columnsFavouritePattern, _foreignKeysFavouritePattern, _indicesFavouritePattern);
        final TableInfo _existingFavouritePattern = TableInfo.read(connection, "favourite_pattern");
        if (!_infoFavouritePattern.equals(_existingFavouritePattern)) {
          return new RoomOpenDelegate.ValidationResult(false, "favourite_pattern(com.garnelor.manjago.settings.entity.FavouritePattern).\n"
                  + " Expected:\n" + _infoFavouritePattern + "\n"
                  + " Found:\n" + _existingFavouritePattern);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Creates the tracker that watches the seven entity tables; onOpen later attaches it to each
  // connection.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist in this schema, so both maps are empty.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Settings","Place","stop_type","trip_mode","favourite_stop","Route","favourite_pattern");
  }

  // Deletes every row from the seven entity tables while keeping the tables themselves.
  @Override
  public void clearAllTables() {
    // The true argument tells the base clear routine that the schema has foreign keys, since Route
    // and favourite_pattern reference other tables.
    super.performClear(true, "Settings", "Place", "stop_type", "trip_mode", "Route", "favourite_stop", "favourite_pattern");
  }

  // Maps each DAO interface to the converter classes its implementation declares, so the base
  // class knows which converters each DAO needs.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SettingsDao.class, SettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaceDao.class, PlaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavouriteStopDao.class, FavouriteStopDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns a new empty set on each call: no auto-migration spec classes are required.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list on each call and never reads the spec map, so this class supplies no
  // automatic migration between schema versions.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation: after the first call the unlocked read returns the cached DAO.
  // Otherwise the lock is taken and the field checked again, so two threads arriving together
  // still build only one SettingsDao_Impl.
  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      // Locks this database instance, the same lock the other two DAO getters use, so their first
      // creations never overlap.
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  // Same lazy, locked creation as settingsDao(), giving one PlaceDao_Impl per database instance.
  @Override
  public PlaceDao placeDao() {
    if (_placeDao != null) {
      return _placeDao;
    } else {
      synchronized(this) {
        if(_placeDao == null) {
          _placeDao = new PlaceDao_Impl(this);
        }
        return _placeDao;
      }
    }
  }

  // Same lazy, locked creation as settingsDao(), giving one FavouriteStopDao_Impl per database
  // instance.
  @Override
  public FavouriteStopDao favouriteStopDao() {
    if (_favouriteStopDao != null) {
      return _favouriteStopDao;
    } else {
      synchronized(this) {
        if(_favouriteStopDao == null) {
          _favouriteStopDao = new FavouriteStopDao_Impl(this);
        }
        return _favouriteStopDao;
      }
    }
  }
}
