/*
 * Declares the Room data access for the favorite_shortcuts table as suspend functions: a bulk
 * insert, a full clear, and a read of every row.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface FavoriteShortcutDao {
    /**
     * Replaces any existing row that collides on a key, so the whole batch does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NotNull List<FavoriteShortcut> list, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM favorite_shortcuts")
    @Nullable
    Object deleteAll(@NotNull Continuation<? super Unit> continuation);

    /**
     * Returns rows sorted by title in ascending order, and SQLite places NULL titles first.
     */
    @Query("SELECT * FROM favorite_shortcuts ORDER BY title ASC")
    @Nullable
    Object getAll(@NotNull Continuation<? super List<FavoriteShortcut>> continuation);
}
