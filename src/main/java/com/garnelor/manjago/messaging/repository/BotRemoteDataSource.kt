/*
 * Adapts BotAPIService calls to the BotDataSource contract. Each method passes its request
 * straight to the service, and calls that get a wrapper response map it to the success flag,
 * channel list or bot list inside. Most calls use the userId held in the instance, and
 * clearUserData replaces it so later requests go out under the new id. Nothing is cached here:
 * each call returns the service's Flowable as built.
 */
package com.garnelor.manjago.messaging.repository

import com.garnelor.manjago.messaging.api.BotAPIService
import com.garnelor.manjago.messaging.api.model.Bot
import com.garnelor.manjago.messaging.api.model.BotChannelsResponse
import com.garnelor.manjago.messaging.api.model.Channel
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData
import com.garnelor.manjago.messaging.api.model.FollowBotPost
import com.garnelor.manjago.messaging.api.model.FollowBotResposne
import com.garnelor.manjago.messaging.api.model.LatLng2
import com.garnelor.manjago.messaging.api.model.ListBotPost
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse
import com.garnelor.manjago.messaging.model.ChannelPostData

import io.reactivex.Flowable

/**
 * DataSource that access remote message API
 */
class BotRemoteDataSource(private val channelService: BotAPIService, private var userId: String): BotDataSource {

    /**
     * The userId argument is sent instead of the stored field, so the caller picks the user;
     * saveNotification and followBot work the same way.
     */
    override fun findNotification(
        userId: String,
        data: FindNotificationPostData
    ): Flowable<UserNotificationResponse> {
        return channelService.findUserNotification(userId, data)
    }

    override fun saveNotification(
        userId: String,
        data: SaveNotificationPostData
    ): Flowable<UserNotificationResponse> {
        return channelService.saveUserNotificationBlock(userId, data)
    }

    override fun getChannel(channelId: String): Flowable<Channel> {
        return this.channelService.getChannel(this.userId, channelId)
    }

    override fun followBot(userId: String, secretCode: String): Flowable<FollowBotResposne> {
        return this.channelService.followPrivateBot(userId, secretCode)
    }

    override fun clearUserData(newUserId: String) {
        // This class keeps no other per-user data, so replacing the id is all it takes; requests
        // built after this carry newUserId.
        this.userId = newUserId
    }

    override fun setBotEnabled(id: String, tuneIn: Boolean): Flowable<Boolean> {
        // The request body carries only the tuneIn flag, and the channel is named by id in the
        // service call.
        var data = ChannelPostData().apply {
            this.tuneIn = tuneIn
        }
        return channelService.tuneChannel(this.userId, id, data)
            .map { response -> response.success }
    }

    override fun setBotPinned(botId: String, follow: Boolean): Flowable<Boolean> {
        // Pinning is sent as a follow or unfollow request, and only the response's success flag
        // reaches the caller.
        return this.channelService.followBot(this.userId, FollowBotPost(botId, follow))
            .map { response -> response.success }
    }

    override fun clearBots() {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun getChannels(botId: String): Flowable<List<Channel>> {
        return this.channelService.getBotChannels(this.userId, botId)
            .map { response: BotChannelsResponse -> response.channels }
    }

    /**
     * Get bots available for onboarding.
     *
     * @return list of available bots.
     */
    override fun listAvailableBotsForOnboarding(): Flowable<List<Bot>> {
        // Both coordinates are fixed at 0.0, so no caller-supplied location goes into the request.
        return channelService.listOnboardingBots(this.userId, ListBotPost(LatLng2(0.0, 0.0)))
            .map { response -> response.bots }
    }

    /**
     * Force refresh of bots
     */
    override fun refreshBots() {
        TODO("not implemented")
    }

    override fun getFilteredBots(forceRefresh: Boolean): Flowable<List<Bot>> {
        // The followed bots are unwrapped from the response, using the same fixed coordinates as
        // the onboarding listing.
        return channelService.listFollowingBots(this.userId, ListBotPost(LatLng2(0.0, 0.0)))
            .map { response -> response.bots }
    }

    /**
     * Get bot by id
     *
     * @param botId: Bot to retrieve
     * @return the Bot
     */
    override fun getBot(botId: String): Flowable<Bot> {
        return getFilteredBots(false)
            .flatMapIterable { bots -> bots }
            .filter { bot -> bot.id == botId }
            .firstOrError()
            .toFlowable()
    }
}
