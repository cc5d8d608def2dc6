/*
 * Builds the Room database for the three tables super_app_function, favorite_shortcuts and
 * recent_shortcuts by supplying the parts its base class asks for. These parts are an open
 * delegate that creates, drops and checks the schema, an invalidation tracker over the same
 * tables, an empty migration set, each DAO's converter needs, and lazily built DAO instances. The
 * three table names recur in the CREATE and DROP statements, in the validation in j(), in t() and
 * in n(). Adding or renaming a table means changing all of these places together. All three DAO
 * getters lock on the same object, the database instance itself.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LivefeedDataBase_Impl extends LivefeedDataBase {
  // Each DAO field starts null and is set at most once, inside its getter; volatile lets the
  // unlocked first read see a fully built instance that another thread published.
  private volatile RecentShortcutDao _recentShortcutDao;

  private volatile FavoriteShortcutDao _favoriteShortcutDao;

  private volatile SuperAppFunctionDao _superAppFunctionDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The delegate gets 2 as the schema version and two hash strings; the first equals the hash
    // written into room_master_table in createAllTables(), so the two must change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "97856a2a2d0e787f96b6203ba96904ca", "78b815ac912a667a53c6ee4ad256bcf5") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every CREATE uses IF NOT EXISTS, so running createAllTables() against a file that already has these
        // tables leaves them and their rows as they are. Column nullability here must match the
        // flags checked in j(): in super_app_function only iconUrl and deepLink may be NULL, and
        // every column of the two shortcut tables is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `super_app_function` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `order` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT, `deepLink` TEXT, `apiKey` TEXT NOT NULL, `type` TEXT NOT NULL, `clientVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favorite_shortcuts` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `sduName` TEXT NOT NULL, `spName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `deepLink` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_shortcuts` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `sduName` TEXT NOT NULL, `spName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `deepLink` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row with the fixed id 42; INSERT OR REPLACE overwrites
        // that row instead of adding another, so it always holds the latest hash.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97856a2a2d0e787f96b6203ba96904ca')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the three data tables are dropped; room_master_table is not touched here.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `super_app_function`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favorite_shortcuts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_shortcuts`");
      }

      // onCreate and onPostMigrate have empty bodies, so nothing extra runs at those two points.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // onOpen passes the connection straight to internalInitInvalidationTracker and does nothing else.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // onPreMigrate only forwards the connection to DBUtil.dropFtsSyncTriggers.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsSuperAppFunction = new HashMap<String, TableInfo.Column>(9);
        // In each Column the third argument marks NOT NULL and the fourth is the primary key
        // position, 1 for id and 0 for every other column, matching PRIMARY KEY(`id`); the map
        // capacity of 9 equals the column count.
        _columnsSuperAppFunction.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuperAppFunction.put("clientVersion", new TableInfo.Column("clientVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so both expected sets are empty; an index added
        // to the table but not here would make equals fail.
        final Set<TableInfo.ForeignKey> _foreignKeysSuperAppFunction = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSuperAppFunction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuperAppFunction = new TableInfo("super_app_function", _columnsSuperAppFunction, _foreignKeysSuperAppFunction, _indicesSuperAppFunction);
        final TableInfo _existingSuperAppFunction = TableInfo.read(connection, "super_app_function");
        if (!_infoSuperAppFunction.equals(_existingSuperAppFunction)) {
          // The message names the table and its entity class, then prints the expected and the
          // found description one after the other so they can be compared line by line.
          return new RoomOpenDelegate.ValidationResult(false, "super_app_function(com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction).\n"
                  + " Expected:\n" + _infoSuperAppFunction + "\n"
                  + " Found:\n" + _existingSuperAppFunction);
        }
        // favorite_shortcuts has ten columns, all NOT NULL, with favorite as INTEGER;
        // recent_shortcuts below repeats exactly the same layout.
        final Map<String, TableInfo.Column> _columnsFavoriteShortcuts = new HashMap<String, TableInfo.Column>(10);
        _columnsFavoriteShortcuts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("sduName", new TableInfo.Column("sduName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("spName", new TableInfo.Column("spName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteShortcuts.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFavoriteShortcuts = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFavoriteShortcuts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteShortcuts = new TableInfo("favorite_shortcuts", _columnsFavoriteShortcuts, _foreignKeysFavoriteShortcuts, _indicesFavoriteShortcuts);
        final TableInfo _existingFavoriteShortcuts = TableInfo.read(connection, "favorite_shortcuts");
        if (!_infoFavoriteShortcuts.equals(_existingFavoriteShortcuts)) {
          return new RoomOpenDelegate.ValidationResult(false, "favorite_shortcuts(com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut).\n"
                  + " Expected:\n" + _infoFavoriteShortcuts + "\n"
                  + " Found:\n" + _existingFavoriteShortcuts);
        }
        final Map<String, TableInfo.Column> _columnsRecentShortcuts = new HashMap<String, TableInfo.Column>(10);
        _columnsRecentShortcuts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("sduName", new TableInfo.Column("sduName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("spName", new TableInfo.Column("spName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentShortcuts.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRecentShortcuts = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRecentShortcuts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentShortcuts = new TableInfo("recent_shortcuts", _columnsRecentShortcuts, _foreignKeysRecentShortcuts, _indicesRecentShortcuts);
        final TableInfo _existingRecentShortcuts = TableInfo.read(connection, "recent_shortcuts");
        if (!_infoRecentShortcuts.equals(_existingRecentShortcuts)) {
          return new RoomOpenDelegate.ValidationResult(false, "recent_shortcuts(com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut).\n"
                  + " Expected:\n" + _infoRecentShortcuts + "\n"
                  + " Found:\n" + _existingRecentShortcuts);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and the tracker is given
    // only the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "super_app_function","favorite_shortcuts","recent_shortcuts");
  }

  @Override
  public void clearAllTables() {
    // clearAllTables passes false and all three table names to performClear, so a new table would have to be added to
    // this list too.
    super.performClear(false, "super_app_function", "favorite_shortcuts", "recent_shortcuts");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No migrations are supplied, and the spec map argument is never read.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns a new empty set on every call, in line with getAutoMigrations supplying no migrations.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces and values come from each implementation's
    // getRequiredConverters; RecentShortcutDao_Impl contributes an empty list.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SuperAppFunctionDao.class, SuperAppFunctionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteShortcutDao.class, FavoriteShortcutDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentShortcutDao.class, RecentShortcutDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RecentShortcutDao getRecentShortcutDao() {
    if (_recentShortcutDao != null) {
      return _recentShortcutDao;
    } else {
      synchronized(this) {
        if(_recentShortcutDao == null) {
          _recentShortcutDao = new RecentShortcutDao_Impl(this);
        }
        return _recentShortcutDao;
      }
    }
  }

  @Override
  public FavoriteShortcutDao getFavoriteShortcutDao() {
    if (_favoriteShortcutDao != null) {
      return _favoriteShortcutDao;
    } else {
      synchronized(this) {
        if(_favoriteShortcutDao == null) {
          _favoriteShortcutDao = new FavoriteShortcutDao_Impl(this);
        }
        return _favoriteShortcutDao;
      }
    }
  }

  @Override
  public SuperAppFunctionDao getSuperAppFunctionDao() {
    if (_superAppFunctionDao != null) {
      return _superAppFunctionDao;
    } else {
      synchronized(this) {
        if(_superAppFunctionDao == null) {
          _superAppFunctionDao = new SuperAppFunctionDao_Impl(this);
        }
        return _superAppFunctionDao;
      }
    }
  }
}
