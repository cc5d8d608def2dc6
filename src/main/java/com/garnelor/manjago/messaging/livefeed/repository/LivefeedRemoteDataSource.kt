/*
 * Forwards each live-feed request to one remote API service and returns its result. Subscribed,
 * recent and favourite shortcuts and live cards let exceptions reach the caller. Function groups,
 * super-app functions, favourite toggling and group assignment catch any exception, report it to
 * Crashlytics and return null instead. Live-card requests also carry the session ID kept on
 * MainApplication.
 */
package com.garnelor.manjago.messaging.livefeed.repository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.messaging.livefeed.api.LivefeedApiUtil
import com.garnelor.manjago.messaging.livefeed.model.request.AssignFunctionGroupBody
import com.garnelor.manjago.messaging.livefeed.model.request.GetLiveCardsBody
import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup
import com.garnelor.manjago.messaging.livefeed.model.response.MessagingShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.SimpleResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SubscribedShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction

class LivefeedRemoteDataSource: LivefeedDataSource{

    /**
     * Obtained once per instance and shared by every method; nothing here caches or retries.
     */
    private var api = LivefeedApiUtil.retrofitService

    override suspend fun getSubscribedShortcuts(): SubscribedShortcutResponse {
        return api.getSubscribedShortcuts()!!
    }

    override suspend fun getRecentShortcuts(): List<RecentShortcut> {
        return api.getRecentShortcuts()!!
    }

    override suspend fun getFunctionGroups(): List<FunctionGroup>? {
        return try {
             api.getFunctionGroups()
        } catch (e: Exception) {
            // The reported Exception holds only the caught message as text, so a null message
            // shows up as the word null.
            FirebaseCrashlytics.getInstance().recordException(Exception("Error getting function groups - ${e.message}"))
            // Null signals a failed request, which callers can tell apart from an empty list the
            // service might return.
            null
        }
    }

    override suspend fun getSuperAppFunctions(): List<SuperAppFunction>? {
        return try {
             api.getSuperAppFunctions()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Error getting super app functions - ${e.message}"))
            null
        }
    }

    /**
     * Passes shortcutId and the flag unchanged to addFavouriteShortcut, and turns any failure into
     * null.
     */
    override suspend fun setSubscribed(shortcutId: String, favourite: Boolean): SimpleResponse? {
        return try {
            api.addFavouriteShortcut(shortcutId, favourite)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Error setting favourite shortcut - ${e.message}"))
            null
        }
    }

    override suspend fun assignFunctionGroup(body: AssignFunctionGroupBody): SimpleResponse? {
        return try {
            api.assignFunctionGroup(body)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Error assigning function group to user - ${e.message}"))
            null
        }
    }

    /**
     * Unlike the guarded calls above, failures here propagate to the caller.
     */
    override suspend fun getFavoriteShortcuts(): List<FavoriteShortcut> {
        return api.getFavoriteShortcuts()!!
    }

    override suspend fun getLiveCards(body: GetLiveCardsBody): MessagingShortcutResponse {
        // Read at call time, so each request sends whatever session ID MainApplication holds at
        // that moment.
        val sessionId = MainApplication.SESSION_ID
        return api.getLiveCards(sessionId, body)!!
    }
}
