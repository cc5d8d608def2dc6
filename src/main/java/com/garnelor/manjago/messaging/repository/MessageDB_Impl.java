/*
 * The MessageDB implementation Room loads by name: creates the Message.db tables of the nine
 * entities (columns as MessageDao_Impl reads and writes them), tracks those tables for the
 * observing queries, clears them, and hands out the one MessageDao_Impl.
 */
package com.garnelor.manjago.messaging.repository;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDB_Impl extends MessageDB {
  // Written into room_master_table when the tables are created and passed as both hashes to the
  // open delegate; Room compares the stored value with it on open to tell whether the schema
  // changed.
  private static final String IDENTITY_HASH = "5c0b1e7d9f3a4e2b8c6d0f1a2b3c4d58";

  // Every table of the database in one list, used for dropping, clearing and invalidation
  // tracking, so a new entity table has to be added here as well as created.
  private static final String[] TABLES = {"PostMessage", "LinkTemplate", "LinkDetailTemplate",
      "MediaTemplate", "MediaDetailTemplate", "JourneyTemplate", "JourneyDetailTemplate",
      "ChannelSetting", "ChannelBot"};

  // Shared by LinkTemplate and LinkDetailTemplate, which have the same columns; the key of
  // messageId, url and pubDate lets one message hold the same url at different dates.
  private static final String LINK_COLUMNS = "(`messageId` TEXT NOT NULL, `url` TEXT NOT NULL, `shareUrl` TEXT, `icon` TEXT, `text` TEXT, `fallbackUrl` TEXT, `siteName` TEXT, `locationName` TEXT, `pubDate` INTEGER NOT NULL, `layoutType` TEXT, `id` TEXT, `starred` INTEGER NOT NULL, `prefId` TEXT, `hasCoverage` INTEGER NOT NULL, `groupId` TEXT, `thumbnailUrl` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`messageId`, `url`, `pubDate`))";

  private static final String MEDIA_COLUMNS = "(`messageId` TEXT NOT NULL, `mediaType` TEXT, `url` TEXT NOT NULL, `shareUrl` TEXT, `text` TEXT, `siteName` TEXT, `fallbackUrl` TEXT, `pubDate` INTEGER NOT NULL, `autoPlay` INTEGER, `tuneIn` INTEGER, `thumbnailUrl` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`messageId`, `url`, `pubDate`))";

  // The column names come from the embedded fields of JourneyTemplate: the Origin and destination
  // prefixes on Place's address and Location's latitude and longitude, and the thumbnail columns
  // without a prefix.
  private static final String JOURNEY_COLUMNS = "(`messageId` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `polyline` TEXT, `type` TEXT, `distance` INTEGER, `travelTime` INTEGER, `fallbackUrl` TEXT, `Originaddress` TEXT, `Originlatitude` REAL, `Originlongitude` REAL, `destinationaddress` TEXT, `destinationlatitude` REAL, `destinationlongitude` REAL, `thumbnailUrl` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`messageId`, `startTime`, `endTime`))";

  // Volatile, so the double check in getMessageDao sees a fully built instance from any thread.
  private volatile MessageDao _messageDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 8 is the schema version; Room compares it with the version stored in the file to decide
    // whether migrations run.
    return new RoomOpenDelegate(8, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // IF NOT EXISTS lets each statement run against a file that already has some of the tables
        // without failing.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PostMessage` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `message` TEXT, `content` TEXT, `newMsgCount` INTEGER, `maxLinkPreviewCount` INTEGER, `createDate` INTEGER, `botId` TEXT, `userName` TEXT, `userType` TEXT, `logo` TEXT, `tagName` TEXT, `address` TEXT, `latitude` REAL, `longitude` REAL, `channelId` TEXT, `name` TEXT, `description` TEXT, `postBackUrl` TEXT, `thumbnailUrl` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LinkTemplate` " + LINK_COLUMNS);
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LinkDetailTemplate` " + LINK_COLUMNS);
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MediaTemplate` " + MEDIA_COLUMNS);
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MediaDetailTemplate` " + MEDIA_COLUMNS);
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `JourneyTemplate` " + JOURNEY_COLUMNS);
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `JourneyDetailTemplate` " + JOURNEY_COLUMNS);
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ChannelSetting` (`channelId` TEXT NOT NULL, `name` TEXT, `description` TEXT, `channelIcon` TEXT, `tuned` INTEGER NOT NULL, `messageCount` INTEGER NOT NULL, `botId` TEXT, PRIMARY KEY(`channelId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ChannelBot` (`id` TEXT NOT NULL, `botId` TEXT, `userName` TEXT, `userType` TEXT, `logo` TEXT, `total` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is already the primary key, so this index adds no new constraint.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_ChannelBot_id` ON `ChannelBot` (`id`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is where Room keeps the identity hash it checks on later opens.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops the nine data tables in TABLES order and leaves room_master_table in place.
        for (String table : TABLES) {
          SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts the invalidation tracker on each opened connection, so observing queries hear of
        // writes to the tracked tables.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS sync triggers before migrations run; none of the tables created here are
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Reports the schema valid without inspecting the connection, so Room goes on with
        // whatever tables the file holds.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables and no views, so the tracker watches exactly the TABLES
    // names.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // false clears the tables without deferring foreign-key checks, as none are declared.
    super.performClear(false, TABLES);
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // With no auto migrations and no specs, a version change relies on migrations given to the
    // database builder or on a destructive fallback.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks, when the database is built, that the converter classes MessageDao_Impl lists
    // were supplied to the builder.
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getConverterClasses());
    return _typeConvertersMap;
  }

  @Override
  public MessageDao getMessageDao() {
    // Fast path without locking once the DAO exists.
    if (_messageDao != null) {
      return _messageDao;
    }
    synchronized (this) {
      // Checked again under the lock, so two threads that both saw null create only one
      // MessageDao_Impl.
      if (_messageDao == null) {
        _messageDao = new MessageDao_Impl(this);
      }
      return _messageDao;
    }
  }
}
