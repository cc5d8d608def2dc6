/*
 * Room database holding the SuperAppFunction, FavoriteShortcut and RecentShortcut tables at schema
 * version 2, each reached through its own DAO. Callers obtain it through getDatabase, which caches
 * the built instance in INSTANCE.
 */
package com.garnelor.manjago.messaging.livefeed.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction

@Database(
        entities = [
            SuperAppFunction::class,
            FavoriteShortcut::class,
            RecentShortcut::class],
        version = 2)
abstract class LivefeedDataBase: RoomDatabase() {

    abstract val superAppFunctionDao: SuperAppFunctionDao
    abstract val favoriteShortcutDao: FavoriteShortcutDao
    abstract val recentShortcutDao: RecentShortcutDao

    companion object {
        @Volatile
        private var INSTANCE: LivefeedDataBase? = null

        /**
         * Reads the volatile field once into i. When i is null, it takes the lock on the companion,
         * re-reads INSTANCE, and builds and publishes the database only if it is still null; otherwise
         * it returns the cached
         * instance. Passing applicationContext keeps the cached database from holding an Activity
         * context.
         */
        fun getDatabase(context: Context): LivefeedDataBase {
            val i = INSTANCE
            if (i == null) {
                synchronized(this) {
                    INSTANCE?.let { return it }
                    val instance = Room.databaseBuilder<LivefeedDataBase>(
                            context.applicationContext,
                            LivefeedDataBase::class.java,
                            "livefeed_database"
                    ).fallbackToDestructiveMigration().build()
                    INSTANCE = instance
                    return instance
                }
            }
            return i
        }
    }
}
