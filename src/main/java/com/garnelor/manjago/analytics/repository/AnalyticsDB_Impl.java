/*
 * Implements AnalyticsDB with the schema SQL, the schema checks for its three tables and the DAO
 * accessor. The anonymous delegate returned by u() holds the create, drop, open and validate
 * steps. Creating writes the tables, their indexes and a master row that carries the identity
 * hash. Validating compares each table read from the connection with an expected TableInfo and
 * stops at the first mismatch. t() and n() list the same three table names, and dao() lazily
 * builds one AnalyticsDao_Impl that all callers share.
 */
package com.garnelor.manjago.analytics.repository;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnalyticsDB_Impl extends AnalyticsDB {
  /**
   * volatile lets dao() read the field without locking once it is set; the field is written only
   * inside the synchronized block.
   */
  private volatile AnalyticsDao _analyticsDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument equals the version 2 declared on AnalyticsDB, and the second string is
    // the same hash that a() writes into room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "0fa7b8b8cdd49d7b19c157fa5f3fd9df", "4288f9e9df1557460c78e3d900640968") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // AnalyticsSession's primary key is timestamp, not id, so two sessions with the same
        // timestamp cannot both be stored; nothing here makes id unique.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AnalyticsSession` (`id` TEXT NOT NULL, `state` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AnalyticsEvent` (`id` TEXT NOT NULL, `screen` TEXT, `event` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // j() expects this unique index under exactly this name and column, so the two places have
        // to change together.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_AnalyticsEvent_id` ON `AnalyticsEvent` (`id`)");
        // Once foreign keys are enforced, every param row must point at an existing AnalyticsEvent
        // id; deleting an event deletes its params, and changing an event id rewrites eventId in
        // its params.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AnalyticsParam` (`id` TEXT NOT NULL, `eventId` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`eventId`) REFERENCES `AnalyticsEvent`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The index name, column and non-unique flag must match the TableInfo.Index built in j(),
        // or validation fails.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AnalyticsParam_eventId` ON `AnalyticsParam` (`eventId`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running this statement again
        // overwrites the stored hash instead of adding a row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0fa7b8b8cdd49d7b19c157fa5f3fd9df')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // SQLite drops a table's indexes together with the table, so no separate index drops are
        // needed; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AnalyticsSession`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AnalyticsEvent`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AnalyticsParam`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        AnalyticsDB_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // In each Column the fourth argument is the primary key position: it is 1 only for
        // timestamp and 0 for id and state, matching PRIMARY KEY(`timestamp`) in a().
        final Map<String, TableInfo.Column> _columnsAnalyticsSession = new HashMap<String, TableInfo.Column>(3);
        _columnsAnalyticsSession.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsSession.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsSession.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAnalyticsSession = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAnalyticsSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnalyticsSession = new TableInfo("AnalyticsSession", _columnsAnalyticsSession, _foreignKeysAnalyticsSession, _indicesAnalyticsSession);
        // The found description comes from the live connection; equals compares columns, foreign
        // keys and indexes, so any difference in type, nullability, key position or index fails
        // the check.
        final TableInfo _existingAnalyticsSession = TableInfo.read(connection, "AnalyticsSession");
        if (!_infoAnalyticsSession.equals(_existingAnalyticsSession)) {
          // Returning on the first mismatch means later tables are not checked; the message names
          // the entity class and prints both the expected and the found description.
          return new RoomOpenDelegate.ValidationResult(false, "AnalyticsSession(com.garnelor.manjago.analytics.model.AnalyticsSession).\n"
                  + " Expected:\n" + _infoAnalyticsSession + "\n"
                  + " Found:\n" + _existingAnalyticsSession);
        }
        final Map<String, TableInfo.Column> _columnsAnalyticsEvent = new HashMap<String, TableInfo.Column>(4);
        _columnsAnalyticsEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // screen and event pass false for not-null, matching their nullable TEXT columns in a();
        // in this table they are the only columns that may hold null.
        _columnsAnalyticsEvent.put("screen", new TableInfo.Column("screen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsEvent.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAnalyticsEvent = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAnalyticsEvent = new HashSet<TableInfo.Index>(1);
        // true marks the index as unique; its column list and ASC order must equal what the
        // connection reports for index_AnalyticsEvent_id.
        _indicesAnalyticsEvent.add(new TableInfo.Index("index_AnalyticsEvent_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoAnalyticsEvent = new TableInfo("AnalyticsEvent", _columnsAnalyticsEvent, _foreignKeysAnalyticsEvent, _indicesAnalyticsEvent);
        final TableInfo _existingAnalyticsEvent = TableInfo.read(connection, "AnalyticsEvent");
        if (!_infoAnalyticsEvent.equals(_existingAnalyticsEvent)) {
          return new RoomOpenDelegate.ValidationResult(false, "AnalyticsEvent(com.garnelor.manjago.analytics.model.AnalyticsEvent).\n"
                  + " Expected:\n" + _infoAnalyticsEvent + "\n"
                  + " Found:\n" + _existingAnalyticsEvent);
        }
        final Map<String, TableInfo.Column> _columnsAnalyticsParam = new HashMap<String, TableInfo.Column>(4);
        _columnsAnalyticsParam.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsParam.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsParam.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalyticsParam.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAnalyticsParam = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments mirror the FOREIGN KEY clause in a(): the referenced table, the delete and
        // update actions, the local column eventId and the referenced column id.
        _foreignKeysAnalyticsParam.add(new TableInfo.ForeignKey("AnalyticsEvent", "CASCADE", "CASCADE", Arrays.asList("eventId"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesAnalyticsParam = new HashSet<TableInfo.Index>(1);
        _indicesAnalyticsParam.add(new TableInfo.Index("index_AnalyticsParam_eventId", false, Arrays.asList("eventId"), Arrays.asList("ASC")));
        final TableInfo _infoAnalyticsParam = new TableInfo("AnalyticsParam", _columnsAnalyticsParam, _foreignKeysAnalyticsParam, _indicesAnalyticsParam);
        final TableInfo _existingAnalyticsParam = TableInfo.read(connection, "AnalyticsParam");
        if (!_infoAnalyticsParam.equals(_existingAnalyticsParam)) {
          return new RoomOpenDelegate.ValidationResult(false, "AnalyticsParam(com.garnelor.manjago.analytics.model.AnalyticsParam).\n"
                  + " Expected:\n" + _infoAnalyticsParam + "\n"
                  + " Found:\n" + _existingAnalyticsParam);
        }
        // Reached only when all three tables matched, so the check passes with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The three trailing names are the tables this tracker follows; no shadow tables or views
    // exist, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AnalyticsSession","AnalyticsEvent","AnalyticsParam");
  }

  @Override
  public void clearAllTables() {
    // This table list repeats the one in t() and the entities on AnalyticsDB.
    super.performClear(true, new String[] {"AnalyticsSession", "AnalyticsEvent", "AnalyticsParam"});
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is always empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys the DAO class to the list from AnalyticsDao_Impl.dependencies(), which is always empty.
    _typeConvertersMap.put(AnalyticsDao.class, AnalyticsDao_Impl.dependencies());
    return _typeConvertersMap;
  }

  @Override
  public AnalyticsDao dao() {
    // Double-checked locking: the fast path returns the cached DAO without a lock, and the
    // repeated null check inside the lock makes sure that racing threads create only one
    // AnalyticsDao_Impl.
    if (_analyticsDao != null) {
      return _analyticsDao;
    } else {
      synchronized(this) {
        if(_analyticsDao == null) {
          _analyticsDao = new AnalyticsDao_Impl(this);
        }
        return _analyticsDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are defined for any version, so this list is always empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }
}
