/*
 * Declares coroutine-style access to super_app_function: bulk and single inserts that replace any
 * row sharing the id, reads of all rows or of one row by id, and deletes of every row or of one
 * id.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface SuperAppFunctionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NotNull List<SuperAppFunction> superAppFunctions, @NotNull Continuation<? super Unit> continuation);

    /**
     * `order` is backquoted because ORDER is an SQL keyword; rows come back sorted by that
     * integer, lowest first.
     */
    @Query("SELECT * FROM super_app_function ORDER BY `order` ASC")
    @Nullable
    Object getAll(@NotNull Continuation<? super List<SuperAppFunction>> continuation);

    @Query("DELETE FROM super_app_function")
    @Nullable
    Object deleteAll(@NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull SuperAppFunction superAppFunction, @NotNull Continuation<? super Unit> $completion);

    /**
     * An id that matches no row deletes nothing and raises no error, because the WHERE clause
     * simply matches zero rows.
     */
    @Query("DELETE FROM super_app_function WHERE id = :id")
    @Nullable
    Object deleteById(@NotNull String id, @NotNull Continuation<? super Unit> $completion);

    /**
     * id is the primary key, so at most one row can match.
     */
    @Query("SELECT * FROM super_app_function WHERE id = :id")
    @Nullable
    Object getById(@NotNull String id, @NotNull Continuation<? super SuperAppFunction> $completion);
}
