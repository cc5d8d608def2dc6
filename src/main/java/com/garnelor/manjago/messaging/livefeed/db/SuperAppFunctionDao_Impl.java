/*
 * Implements SuperAppFunctionDao over the database passed to the constructor, as Room's generated
 * code would: inserts bind the nine columns of super_app_function into one INSERT OR REPLACE
 * statement, reads map rows back into SuperAppFunction objects, and every method runs on a
 * connection handed out by DBUtil.performSuspending with the caller's continuation.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Database every call hands to DBUtil.performSuspending, which supplies the connection each block
 * runs on.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SuperAppFunctionDao_Impl implements SuperAppFunctionDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SuperAppFunction> __insertAdapterOfSuperAppFunction;

  public SuperAppFunctionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // One adapter serves both insertAll and insert; it prepares its statement from createQuery and
    // calls bind for each entity before running it.
    this.__insertAdapterOfSuperAppFunction = new EntityInsertAdapter<SuperAppFunction>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert whose primary or unique key clashes with an existing row
        // delete that row and write the new one, so inserting the same key twice keeps the latest
        // values. order is backquoted because it is an SQL keyword.
        return "INSERT OR REPLACE INTO `super_app_function` (`id`,`userId`,`order`,`name`,`iconUrl`,`deepLink`,`apiKey`,`type`,`clientVersion`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final SuperAppFunction entity) {
        // Positions are 1-based and follow the column list in createQuery, from 1 for id to 9 for
        // clientVersion, so changing one means changing the other.
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getUserId());
        statement.bindLong(3, entity.getOrder());
        statement.bindText(4, entity.getName());
        // iconUrl and deepLink are the only columns here bound as SQL NULL when empty, and readRow
        // turns that NULL back into null.
        if (entity.getIconUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getIconUrl());
        }
        if (entity.getDeepLink() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDeepLink());
        }
        statement.bindText(7, entity.getApiKey());
        statement.bindText(8, entity.getType());
        statement.bindLong(9, entity.getClientVersion());
      }
    };
  }

  @Override
  public Object insertAll(final List<SuperAppFunction> superAppFunctions,
      final Continuation<? super Unit> continuation) {
    // The flags after the database are not read-only and in a transaction, so the whole list is
    // written in one transaction and a failing row rolls back the rows before it.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSuperAppFunction.insert(_connection, superAppFunctions);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object insert(final SuperAppFunction superAppFunction,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSuperAppFunction.insert(_connection, superAppFunction);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<SuperAppFunction>> continuation) {
    final String _sql = "SELECT * FROM super_app_function ORDER BY `order` ASC";
    // Read-only and without a transaction, as for every query here. An empty table gives an empty
    // list, not null, and rows come in ascending order value.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<SuperAppFunction> _result = new ArrayList<SuperAppFunction>();
        // step returns true while a row is ready, so the loop reads each row once and stops after
        // the last.
        while (_stmt.step()) {
          _result.add(readRow(_stmt));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when readRow throws.
        _stmt.close();
      }
    }, continuation);
  }

  @Override
  public Object getById(final String id, final Continuation<? super SuperAppFunction> $completion) {
    final String _sql = "SELECT * FROM super_app_function WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, id);
        // Only the first matching row is read, and with no match the result is null.
        return _stmt.step() ? readRow(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM super_app_function";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE; it yields no rows, so its result is not read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM super_app_function WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Column indexes are looked up by name on each call, so they do not depend on the column order
  // SELECT * returns; a missing column throws.
  private static SuperAppFunction readRow(final SQLiteStatement _stmt) {
    final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _userId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
    final int _order = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
    final int _name = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _iconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconUrl");
    final int _deepLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deepLink");
    final int _apiKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiKey");
    final int _type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
    final int _clientVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientVersion");
    // order and clientVersion come back as 64-bit integers and the cast to int keeps only their
    // low 32 bits, so a stored 5 reads back as 5.
    return new SuperAppFunction(_stmt.getText(_id), _stmt.getText(_userId),
        (int) _stmt.getLong(_order), _stmt.getText(_name),
        _stmt.isNull(_iconUrl) ? null : _stmt.getText(_iconUrl),
        _stmt.isNull(_deepLink) ? null : _stmt.getText(_deepLink),
        _stmt.getText(_apiKey), _stmt.getText(_type), (int) _stmt.getLong(_clientVersion));
  }

  // Empty, because no column of this table needs a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
