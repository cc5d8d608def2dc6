/*
 * Implements AnalyticsDao with hand-bound SQL. The constructor builds three insert adapters once;
 * each holds its INSERT text and maps entity fields to placeholder positions. Insert methods hand
 * the entity to its adapter, delete methods bind a cutoff and run one DELETE, and get methods wrap
 * a SELECT that reads every row into a new list. Each statement is opened from the connection
 * given to a lambda and is closed in finally, so a failure part-way through a read still releases
 * it.
 */
package com.garnelor.manjago.analytics.repository;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDao_Impl implements AnalyticsDao {
  // The database that every lambda runs against; AnalyticsDB_Impl.dao() passes itself here.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<AnalyticsSession> __insertAdapterOfAnalyticsSession;

  private final EntityInsertAdapter<AnalyticsEvent> __insertAdapterOfAnalyticsEvent;

  private final EntityInsertAdapter<AnalyticsParam> __insertAdapterOfAnalyticsParam;

  public AnalyticsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAnalyticsSession = new EntityInsertAdapter<AnalyticsSession>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR ABORT makes a duplicate timestamp, the session primary key, fail the insert
        // instead of replacing the stored row.
        return "INSERT OR ABORT INTO `AnalyticsSession` (`id`,`state`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final AnalyticsSession entity) {
        // Positions 1 to 3 follow the column order in createQuery(). Each String field goes down one call
        // path when it is null and another when it is set, while the primitive timestamp has a
        // single path.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.state == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.state);
        }
        statement.bindLong(3, entity.timestamp);
      }
    };
    this.__insertAdapterOfAnalyticsEvent = new EntityInsertAdapter<AnalyticsEvent>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A duplicate id fails this insert; screen and event may be null, as the schema allows.
        return "INSERT OR ABORT INTO `AnalyticsEvent` (`id`,`screen`,`event`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final AnalyticsEvent entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.screen == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.screen);
        }
        if (entity.event == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.event);
        }
        statement.bindLong(4, entity.timestamp);
      }
    };
    this.__insertAdapterOfAnalyticsParam = new EntityInsertAdapter<AnalyticsParam>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `AnalyticsParam` (`id`,`eventId`,`key`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final AnalyticsParam entity) {
        // All four param columns are NOT NULL in the schema, so a param with any null field cannot
        // be stored.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        // With foreign keys on, eventId must already exist as an AnalyticsEvent id, so an event
        // has to be inserted before its params.
        if (entity.eventId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.eventId);
        }
        if (entity.key == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.key);
        }
        if (entity.value == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.value);
        }
      }
    };
  }

  @Override
  public Flowable<List<AnalyticsParam>> getParams() {
    // Rows come back grouped by eventId; the query does not fix the order of params that share one
    // eventId.
    final String _sql = "SELECT * FROM AnalyticsParam ORDER BY eventId";
    return RxRoom.createFlowable(__db, false, new String[] {
      "AnalyticsParam"}, (SQLiteConnection _connection) -> {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          // Column positions are looked up by name once per run, before the loop, and every row is
          // then read by index.
          final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _columnIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventId");
          final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
          final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
          // An empty table yields an empty list, never null.
          final List<AnalyticsParam> _result = new ArrayList<AnalyticsParam>();
          while (_stmt.step()) {
            final AnalyticsParam _item;
            _item = new AnalyticsParam();
            // A null cell leaves the field null instead of reading a string.
            if (_stmt.isNull(_columnIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _stmt.getText(_columnIndexOfId);
            }
            if (_stmt.isNull(_columnIndexOfEventId)) {
              _item.eventId = null;
            } else {
              _item.eventId = _stmt.getText(_columnIndexOfEventId);
            }
            if (_stmt.isNull(_columnIndexOfKey)) {
              _item.key = null;
            } else {
              _item.key = _stmt.getText(_columnIndexOfKey);
            }
            if (_stmt.isNull(_columnIndexOfValue)) {
              _item.value = null;
            } else {
              _item.value = _stmt.getText(_columnIndexOfValue);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      });
  }

  @Override
  public Flowable<List<AnalyticsSession>> getSessions() {
    final String _sql = "SELECT * FROM AnalyticsSession ORDER BY timestamp";
    return RxRoom.createFlowable(__db, false, new String[] {
      "AnalyticsSession"}, (SQLiteConnection _connection) -> {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
          final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
          final List<AnalyticsSession> _result = new ArrayList<AnalyticsSession>();
          while (_stmt.step()) {
            final AnalyticsSession _item;
            _item = new AnalyticsSession();
            if (_stmt.isNull(_columnIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _stmt.getText(_columnIndexOfId);
            }
            if (_stmt.isNull(_columnIndexOfState)) {
              _item.state = null;
            } else {
              _item.state = _stmt.getText(_columnIndexOfState);
            }
            final long _tmpTimestamp;
            // timestamp is a primitive long and is declared NOT NULL in the schema, so it is read
            // without a null check.
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      });
  }

  @Override
  public int deleteEventsBefore(final Long time) {
    // Removing an event also removes its AnalyticsParam rows through the ON DELETE CASCADE key,
    // because the connection's open step turns foreign_keys on. The lambda's result is cast to
    // Integer and unboxed.
    return (Integer)DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM AnalyticsEvent where timestamp < ?");
        try {
          // With a null time the WHERE clause compares against NULL, which SQL never treats as
          // true, so no rows are removed. With time 1000, an event at 999 is removed and an event
          // at 1000 is kept.
          if (time == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindLong(1, time);
          }
          _stmt.step();
          return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
          _stmt.close();
        }
      });
  }

  @Override
  public long insertParam(final AnalyticsParam analyticsParam) {
    // The adapter's result is cast to Long and returned as the row id; a duplicate id or a missing
    // parent event ends the insert without a returned value.
    return (Long)DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> __insertAdapterOfAnalyticsParam.insertAndReturnId(_connection, analyticsParam));
  }

  @Override
  public long insertEvent(final AnalyticsEvent analyticsEvent) {
    return (Long)DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> __insertAdapterOfAnalyticsEvent.insertAndReturnId(_connection, analyticsEvent));
  }

  @Override
  public long insertSession(final AnalyticsSession analyticsSession) {
    // The returned id is the SQLite rowid of the new session row.
    return (Long)DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> __insertAdapterOfAnalyticsSession.insertAndReturnId(_connection, analyticsSession));
  }

  @Override
  public int deleteSessionsBefore(final Long time) {
    // Works like deleteEventsBefore, but no table references sessions, so no other rows are
    // affected.
    return (Integer)DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM AnalyticsSession where timestamp < ?");
        try {
          if (time == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindLong(1, time);
          }
          _stmt.step();
          return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
          _stmt.close();
        }
      });
  }

  @Override
  public Flowable<List<AnalyticsEvent>> getEvents() {
    final String _sql = "SELECT * FROM AnalyticsEvent ORDER BY timestamp";
    // The query is ordered by timestamp only, so events that share a timestamp have no fixed order
    // between them.
    return RxRoom.createFlowable(__db, false, new String[] {
      "AnalyticsEvent"}, (SQLiteConnection _connection) -> {
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
          final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final int _columnIndexOfScreen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "screen");
          final int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
          final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
          final List<AnalyticsEvent> _result = new ArrayList<AnalyticsEvent>();
          while (_stmt.step()) {
            final AnalyticsEvent _item;
            _item = new AnalyticsEvent();
            if (_stmt.isNull(_columnIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _stmt.getText(_columnIndexOfId);
            }
            if (_stmt.isNull(_columnIndexOfScreen)) {
              _item.screen = null;
            } else {
              _item.screen = _stmt.getText(_columnIndexOfScreen);
            }
            if (_stmt.isNull(_columnIndexOfEvent)) {
              _item.event = null;
            } else {
              _item.event = _stmt.getText(_columnIndexOfEvent);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      });
  }

  @NonNull
  public static List<Class<?>> dependencies() {
    // This DAO uses no type converters, so the list is always empty; AnalyticsDB_Impl.getRequiredTypeConverters() stores
    // it under AnalyticsDao.
    return Collections.emptyList();
  }
}
