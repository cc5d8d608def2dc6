/*
 * What a live-feed source (the livefeed host or the on-device cache) answers: shortcuts, function
 * groups, super-app functions, favourites and live cards. A null answer marks a failed request.
 */
package com.garnelor.manjago.messaging.livefeed.repository

import com.garnelor.manjago.messaging.livefeed.model.request.AssignFunctionGroupBody
import com.garnelor.manjago.messaging.livefeed.model.request.GetLiveCardsBody
import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup
import com.garnelor.manjago.messaging.livefeed.model.response.MessagingShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.SimpleResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SubscribedShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction

/**
 * Every call suspends, so callers have to run it from a coroutine.
 */
interface LivefeedDataSource {
    /**
     * Unlike the nullable answers, this call, getRecentShortcuts, getFavoriteShortcuts and
     * getLiveCards have non-null types, so an implementation must return a value, possibly an
     * empty one, or throw.
     */
    suspend fun getSubscribedShortcuts(): SubscribedShortcutResponse
    suspend fun getRecentShortcuts(): List<RecentShortcut>
    suspend fun getFunctionGroups(): List<FunctionGroup>?
    suspend fun getSuperAppFunctions(): List<SuperAppFunction>?
    suspend fun setSubscribed(id: String, subscribe: Boolean): SimpleResponse?
    suspend fun assignFunctionGroup(body: AssignFunctionGroupBody): SimpleResponse?
    suspend fun getFavoriteShortcuts(): List<FavoriteShortcut>
    /**
     * body.notifyBot travels with the request as given.
     */
    suspend fun getLiveCards(body: GetLiveCardsBody): MessagingShortcutResponse
}
