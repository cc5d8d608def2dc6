/*
 * Implements RecentShortcutDao over the database passed to the constructor. Inserts bind each
 * entity's ten fields by position into a single INSERT OR REPLACE statement, so a row whose id
 * already exists is overwritten. getAll looks up column positions by name once, then turns each
 * result row into a RecentShortcut. Every method wraps its statement work in a lambda handed to
 * DBUtil.performSuspending with the caller's continuation; the read passes true, false and the writes pass false,
 * true.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentShortcutDao_Impl implements RecentShortcutDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<RecentShortcut> __insertAdapterOfRecentShortcut;

  public RecentShortcutDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO instance and reused by every insertAll call.
    this.__insertAdapterOfRecentShortcut = new EntityInsertAdapter<RecentShortcut>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `recent_shortcuts` (`id`,`userId`,`sduName`,`spName`,`title`,`description`,`shortDescription`,`favorite`,`deepLink`,`iconUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RecentShortcut entity) {
        // Positions 1 to 10 follow the column list in the INSERT string. A null field goes to R
        // and a present one to e4 at the same position, so reordering that string means
        // renumbering every call here.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        if (entity.getSduName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSduName());
        }
        if (entity.getSpName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSpName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDescription());
        }
        if (entity.getShortDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getShortDescription());
        }
        // favorite is stored in an INTEGER column: true is written as 1 and false as 0.
        final int _tmp = entity.getFavorite() ? 1 : 0;
        statement.bindLong(8, (long) _tmp);
        if (entity.getDeepLink() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDeepLink());
        }
        if (entity.getIconUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getIconUrl());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<RecentShortcut> shortcuts,
      final Continuation<? super Unit> $completion) {
    // A null list throws NullPointerException here, before any database work begins.
    Objects.requireNonNull(shortcuts);
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list reaches the adapter's c inside one lambda, so all rows are handled within a
      // single DBUtil.performSuspending call.
      __insertAdapterOfRecentShortcut.insert(_connection, shortcuts);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<RecentShortcut>> $completion) {
    final String _sql = "SELECT * FROM recent_shortcuts ORDER BY title ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once, before the loop, so the order in which
        // SELECT * returns columns does not matter.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfSduName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sduName");
        final int _columnIndexOfSpName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spName");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfShortDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortDescription");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfDeepLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deepLink");
        final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconUrl");
        final List<RecentShortcut> _result = new ArrayList<RecentShortcut>();
        // The loop adds one RecentShortcut per pass while B3 returns true; if it returns false on
        // the first call, an empty list is returned rather than null.
        while (_stmt.step()) {
          final String _tmpId;
          // Every text column goes through the same isNull check, so a NULL cell becomes a null
          // field and M5 is not called for it.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpSduName;
          if (_stmt.isNull(_columnIndexOfSduName)) {
            _tmpSduName = null;
          } else {
            _tmpSduName = _stmt.getText(_columnIndexOfSduName);
          }
          final String _tmpSpName;
          if (_stmt.isNull(_columnIndexOfSpName)) {
            _tmpSpName = null;
          } else {
            _tmpSpName = _stmt.getText(_columnIndexOfSpName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpShortDescription;
          if (_stmt.isNull(_columnIndexOfShortDescription)) {
            _tmpShortDescription = null;
          } else {
            _tmpShortDescription = _stmt.getText(_columnIndexOfShortDescription);
          }
          final boolean _tmpFavorite;
          // When favorite is read back, any nonzero value counts as true: 1 gives true and 0 gives
          // false.
          final int _tmp = (int) (_stmt.getLong(_columnIndexOfFavorite));
          _tmpFavorite = _tmp != 0;
          final String _tmpDeepLink;
          if (_stmt.isNull(_columnIndexOfDeepLink)) {
            _tmpDeepLink = null;
          } else {
            _tmpDeepLink = _stmt.getText(_columnIndexOfDeepLink);
          }
          final String _tmpIconUrl;
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
          }
          // Constructor arguments follow the table's column order, from id first to iconUrl last.
          _result.add(new RecentShortcut(_tmpId, _tmpUserId, _tmpSduName, _tmpSpName, _tmpTitle, _tmpDescription, _tmpShortDescription, _tmpFavorite, _tmpDeepLink, _tmpIconUrl));
        }
        return _result;
      } finally {
        // The finally block closes the statement whether the mapping finishes or throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // The DELETE has no WHERE clause, so it removes every row regardless of userId.
    final String _sql = "DELETE FROM recent_shortcuts";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every field is either a String stored as TEXT or a
    // boolean stored as INTEGER.
    return Collections.emptyList();
  }
}
