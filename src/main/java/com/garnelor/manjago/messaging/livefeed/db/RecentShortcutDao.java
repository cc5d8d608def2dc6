/*
 * Declares coroutine-style access to recent_shortcuts: a bulk insert that replaces rows sharing an
 * id, a read of all rows sorted by title, and a clear of the whole table. Each method is a Kotlin
 * suspend function as seen from Java, taking a Continuation and returning Object.
 */
package com.garnelor.manjago.messaging.livefeed.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface RecentShortcutDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NotNull List<RecentShortcut> shortcuts, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM recent_shortcuts ORDER BY title ASC")
    @Nullable
    Object getAll(@NotNull Continuation<? super List<RecentShortcut>> continuation);

    @Query("DELETE FROM recent_shortcuts")
    @Nullable
    Object deleteAll(@NotNull Continuation<? super Unit> $completion);
}
