/*
 * Implements FavoriteShortcutDao against a RoomDatabase by running plain SQL on a connection that
 * DBUtil.performSuspending supplies. Each public method wraps a private helper. insertAll hands
 * the list to an insert adapter that binds one FavoriteShortcut per execution, deleteAll runs a
 * single DELETE, and getAll steps through a SELECT and rebuilds the entities column by column. The
 * helpers prepare and close their own statements. The column order in the INSERT must match both
 * the bind positions and the constructor arguments used when reading.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FavoriteShortcutDao_Impl implements FavoriteShortcutDao {
    /**
     * Holds the shared database handle that every call goes through; the DAO keeps no other
     * mutable state.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insertAll call, so the INSERT text and
     * the binding logic live in one place.
     */
    private final EntityInsertAdapter<FavoriteShortcut> __insertAdapterOfFavoriteShortcut;

    public FavoriteShortcutDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfFavoriteShortcut = new EntityInsertAdapter<FavoriteShortcut>() {
            @Override
            @NonNull
            protected String createQuery() {
                // Contains ten placeholders, bound by position 1 to 10 in bind below. Adding a
                // column means changing this list, the bind indexes and the read code together. OR
                // REPLACE matches the REPLACE conflict strategy declared on the interface.
                return "INSERT OR REPLACE INTO `favorite_shortcuts` (`id`,`userId`,`sduName`,`spName`,`title`,`description`,`shortDescription`,`favorite`,`deepLink`,`iconUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final FavoriteShortcut entity) {
                // Binds SQL NULL for each nullable text column whose getter returns null, so a
                // missing value is stored as NULL and never passed to bindText.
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
                // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1
                // and false becomes 0. The getter returns a primitive, so no null branch is
                // needed.
                final int _tmp = entity.getFavorite() ? 1 : 0;
                statement.bindLong(8, _tmp);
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

    /**
     * Returns an empty list because none of the columns need a type converter.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the DELETE with one step and closes the statement in finally, so the statement is
     * released even if step throws.
     */
    private static Unit clearTable(final SQLiteConnection _connection) {
        final String _sql = "DELETE FROM favorite_shortcuts";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns a List filled with FavoriteShortcut objects. An empty table gives an empty list,
     * never null.
     */
    private static List<FavoriteShortcut> queryAll(final SQLiteConnection _connection) {
        final String _sql = "SELECT * FROM favorite_shortcuts ORDER BY title ASC";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Computes the ten column positions once, before any row is read, and reuses them on
            // every pass of the loop below.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            final int _columnIndexOfSduName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sduName");
            final int _columnIndexOfSpName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spName");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            final int _columnIndexOfShortDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,
                    "shortDescription");
            final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
            final int _columnIndexOfDeepLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deepLink");
            final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconUrl");
            final List<FavoriteShortcut> _result = new ArrayList<FavoriteShortcut>();
            // step() advances to the next row and returns false after the last one, which ends the
            // loop.
            while (_stmt.step()) {
                final String _tmpId;
                // Checks each text column with isNull first, so a NULL comes back as Java null and
                // is never read as text.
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
                // Treats any non-zero stored integer as true, so 1 gives true and 0 gives false,
                // mirroring the binding above.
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
                // Passes the arguments in the same column order as the INSERT statement, so a
                // reordered constructor would silently swap string fields.
                _result.add(new FavoriteShortcut(_tmpId, _tmpUserId, _tmpSduName, _tmpSpName,
                        _tmpTitle, _tmpDescription, _tmpShortDescription, _tmpFavorite, _tmpDeepLink,
                        _tmpIconUrl));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private Unit insertAllRows(final List<FavoriteShortcut> list,
            final SQLiteConnection _connection) {
        // Runs the adapter's INSERT OR REPLACE once per list element on the given connection; an
        // empty list inserts nothing.
        this.__insertAdapterOfFavoriteShortcut.insert(_connection, list);
        return Unit.INSTANCE;
    }

    @Override
    public Object insertAll(final List<FavoriteShortcut> list,
            final Continuation<? super Unit> $completion) {
        // Captures this so the lambda can call the instance helper insertAllRows.
        final FavoriteShortcutDao_Impl _this = this;
        // Requests a writable connection and a transaction, so all rows inserted by one call run
        // in a single transaction.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return _this.insertAllRows(list, _connection);
        }, $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        // Requests a writable, transactional connection, like insertAll, since the DELETE changes
        // the table.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return clearTable(_connection);
        }, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<FavoriteShortcut>> $completion) {
        // Requests a read-only connection outside a transaction, since this call only selects.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            return queryAll(_connection);
        }, $completion);
    }
}
