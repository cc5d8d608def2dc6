/*
 * Serves the livefeed data source contract from the on-device Room database, covering only three
 * cached lists: favorite shortcuts, recent shortcuts and super-app functions. Reads go straight to
 * the matching DAO's getAll. The save methods are not part of the interface and overwrite each
 * table as a whole. Every other operation throws UnsupportedOperationException, so callers must
 * send those requests to another source.
 */
package com.garnelor.manjago.messaging.livefeed.repository

import android.content.Context

import com.garnelor.manjago.messaging.livefeed.db.FavoriteShortcutDao
import com.garnelor.manjago.messaging.livefeed.db.LivefeedDataBase
import com.garnelor.manjago.messaging.livefeed.db.RecentShortcutDao
import com.garnelor.manjago.messaging.livefeed.db.SuperAppFunctionDao
import com.garnelor.manjago.messaging.livefeed.model.request.AssignFunctionGroupBody
import com.garnelor.manjago.messaging.livefeed.model.request.GetLiveCardsBody
import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup
import com.garnelor.manjago.messaging.livefeed.model.response.MessagingShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.SimpleResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SubscribedShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction

class LivefeedLocalDataSource(context: Context) : LivefeedDataSource {
    /**
     * Obtained once when the class is built from the given context. The three DAO fields below are
     * taken from this instance, so this field must stay declared before them.
     */
    private var db: LivefeedDataBase =
        LivefeedDataBase.getDatabase(context)
    private var superAppFunctionDao: SuperAppFunctionDao = db.superAppFunctionDao
    private var favoriteShortcutDao: FavoriteShortcutDao = db.favoriteShortcutDao
    private var recentShortcutDao: RecentShortcutDao = db.recentShortcutDao

    /**
     * The message reads "Unsupported Operation - LivefeedLocalDataSource#getSubscribedShortcuts".
     * Every throwing method below builds its message the same way, each with its own suffix.
     */
    override suspend fun getSubscribedShortcuts(): SubscribedShortcutResponse {
        throw UnsupportedOperationException(
            "Unsupported Operation - ".plus(
                LivefeedLocalDataSource::class.java.simpleName.plus(
                    "#getSubscribedShortcuts"
                )
            )
        )
    }

    /**
     * Returns what the latest saveRecentShortcuts call left in the table.
     */
    override suspend fun getRecentShortcuts(): List<RecentShortcut> {
        return recentShortcutDao.getAll()!!
    }

    override suspend fun getFunctionGroups(): List<FunctionGroup> {
        throw UnsupportedOperationException(
            "Unsupported Operation - ".plus(
                LivefeedLocalDataSource::class.java.simpleName.plus(
                    "#getFunctionGroups"
                )
            )
        )
    }

    /**
     * Returns what the latest saveSuperAppFunctions call stored.
     */
    override suspend fun getSuperAppFunctions(): List<SuperAppFunction> {
        return superAppFunctionDao.getAll()!!
    }

    override suspend fun setSubscribed(id: String, subscribe: Boolean): SimpleResponse {
        throw UnsupportedOperationException(
            "Unsupported Operation - ".plus(
                LivefeedLocalDataSource::class.java.simpleName.plus(
                    "#setFavouriteShortcut"
                )
            )
        )
    }

    override suspend fun assignFunctionGroup(body: AssignFunctionGroupBody): SimpleResponse {
        throw UnsupportedOperationException(
            "Unsupported Operation - ".plus(
                LivefeedLocalDataSource::class.java.simpleName.plus(
                    "#assignFunctionGroupToUser"
                )
            )
        )
    }

    /**
     * Returns what the latest saveFavoriteShortcuts call stored.
     */
    override suspend fun getFavoriteShortcuts(): List<FavoriteShortcut> {
        return favoriteShortcutDao.getAll()!!
    }

    override suspend fun getLiveCards(body: GetLiveCardsBody): MessagingShortcutResponse {
        throw UnsupportedOperationException(
            "Unsupported Operation - ".plus(
                LivefeedLocalDataSource::class.java.simpleName.plus(
                    "#getLiveCards"
                )
            )
        )
    }

    /**
     * Clears the table before inserting, so the stored list becomes exactly data. Saving [A, B]
     * after [A, C] leaves only A and B, and saving an empty list empties the table.
     */
    suspend fun saveFavoriteShortcuts(data: List<FavoriteShortcut>) {
        favoriteShortcutDao.deleteAll()
        favoriteShortcutDao.insertAll(data)
    }

    /**
     * Uses the same replace-all order as saveFavoriteShortcuts, applied to recent shortcuts.
     */
    suspend fun saveRecentShortcuts(data: List<RecentShortcut>) {
        recentShortcutDao.deleteAll()
        recentShortcutDao.insertAll(data)
    }

    /**
     * Replaces every stored function with data, so getSuperAppFunctions returns only this list
     * afterward.
     */
    suspend fun saveSuperAppFunctions(data: List<SuperAppFunction>) {
        superAppFunctionDao.deleteAll()
        superAppFunctionDao.insertAll(data)
    }

}
