/*
 * Wraps a BotDataSource with in-memory caches of bots, per-bot channel lists and single channels.
 * Reads are served from a cache when it holds the data; otherwise they fetch remotely and store
 * what comes back. Write operations go to the remote source first, and when it emits they patch
 * the matching cached object in place, so later cached reads reflect the change. The companion
 * object hands out one process-wide instance, built with the current user's id on first use.
 * clearBots empties every cache, while refreshBots empties only the two bot caches.
 */
package com.garnelor.manjago.messaging.repository

import android.content.Context

import com.garnelor.manjago.messaging.api.BotAPIUtil
import com.garnelor.manjago.messaging.api.model.Bot
import com.garnelor.manjago.messaging.api.model.Channel
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData
import com.garnelor.manjago.messaging.api.model.FollowBotResposne
import com.garnelor.manjago.messaging.api.model.FollowState
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse
import com.garnelor.manjago.settings.UserSettings

import io.reactivex.Flowable

class BotRepository(private val remoteDS: BotDataSource): BotDataSource {

    companion object Shared {

        /**
         * Volatile so that the unlocked null check in getInstance sees a repository another thread
         * wrote under the lock.
         */
        @Volatile
        private var repository:BotRepository? = null

        private var currentUserId:String? = null

        /**
         * A BotRemoteDataSource is built from the stored user id on every call, but it is used
         * only when no repository exists yet. The !! throws NullPointerException when no user id
         * is stored.
         */
        fun getInstance(context: Context): BotRepository {
            val userId = UserSettings.getInstance().getUserId(context)!!
            val apiClient = BotAPIUtil.getBotApi()
            val remoteDS = BotRemoteDataSource(apiClient, userId)

            return repository
                ?: getOrCreateRepository(userId, remoteDS)
        }

        /**
         * The second null check inside synchronized stops two threads that both saw null from each
         * creating a repository.
         */
        private fun getOrCreateRepository(newUserId:String, remoteDS: BotDataSource):BotRepository{
            if(repository == null){
                synchronized(this) {
                    currentUserId = newUserId
                    if(repository == null){
                        repository = BotRepository(remoteDS)
                    }
                }
            }

            return repository!!
        }

    }

    /**
     * Keyed by bot id, and insertion order is kept, so getFilteredBots returns cached bots in the
     * order they were first stored.
     */
    private val botCaches:LinkedHashMap<String, Bot> = LinkedHashMap()

    /**
     * Keyed by bot id like botCaches, but only listAvailableBotsForOnboarding fills and serves it, so
     * the onboarding list and the followed bots are cached apart.
     */
    private val onboardingBotCaches:LinkedHashMap<String, Bot> = LinkedHashMap()

    /**
     * Maps a bot id to that bot's channel list; only getChannels fills it.
     */
    private val botChannelCaches:LinkedHashMap<String, List<Channel>> = LinkedHashMap()

    /**
     * Maps a channel id to its channel; getChannels fills it too, so a channel fetched as part of
     * a bot's list is then served by getChannel.
     */
    private val channelCaches:HashMap<String, Channel> = HashMap()

    /**
    * Update notification block status of cached bots
    *
    * @param botId id of the bot whose notifications are blocked or unblocked
    * @param block whether notifications are blocked
    * */
    private fun updateAllowNotification(botId:String, block:Boolean){
        // Every cached bot is scanned and matched on its own id field; nothing changes when no
        // cached bot has this id.
        for (value in this.botCaches.values + this.onboardingBotCaches.values) {
            if(value.id == botId){
                value.allowNotification = !block
            }
        }
    }

    override fun findNotification(
        userId: String,
        data: FindNotificationPostData
    ): Flowable<UserNotificationResponse> {
        return remoteDS.findNotification(userId, data)
    }

    override fun saveNotification(
        userId: String,
        data: SaveNotificationPostData
    ): Flowable<UserNotificationResponse> {
        return remoteDS.saveNotification(userId, data)
            .doOnNext { response:UserNotificationResponse? ->
                // update cached bot if block op succeeded
                if(response?.success == true){
                    // Only a response with success true touches the cache; for example block true
                    // sets allowNotification to false.
                    this.updateAllowNotification(data.blockId, data.block)
                }
            }
    }

    override fun getChannel(channelId: String): Flowable<Channel> {
        val channel = this.channelCaches[channelId]

        return if(channel != null){
            // A cache hit emits at once without calling the remote source; on a miss the channel
            // is stored inside map, so it is cached only when a subscriber receives it.
            Flowable.just(channel)
        }
        else{
            this.remoteDS.getChannel(channelId)
                .map { fetchedChannel ->
                    this.channelCaches[channelId] = fetchedChannel
                    fetchedChannel
                }
        }
    }

    override fun followBot(userId: String, secretCode: String): Flowable<FollowBotResposne> {
        return this.remoteDS.followBot(userId, secretCode)
    }

    override fun clearUserData(newUserId:String){
        // Only the remote source's user id changes here; the cached bots and channels stay until
        // clearBots is called.
        this.remoteDS.clearUserData(newUserId)
    }

    override fun setBotEnabled(id: String, tuneIn: Boolean): Flowable<Boolean> {
        return this.remoteDS.setBotEnabled(id, tuneIn)
            .map { result ->
                val channel = channelCaches[id]
                if(channel != null && result)
                    channel.tunedIn = tuneIn
                result
            }
    }

    override fun setBotPinned(botId: String, follow: Boolean): Flowable<Boolean> {
        return this.remoteDS.setBotPinned(botId, follow)
            .map { result ->
                if(result) for (bot in listOfNotNull(this.botCaches[botId], this.onboardingBotCaches[botId])){
                    // follow true sets FOLLOWING and false sets UNFOLLOWED on each cached copy; the
                    // result passes through unchanged.
                    if(follow){
                        bot.followState = FollowState.FOLLOWING
                    }else{
                        bot.followState = FollowState.UNFOLLOWED
                    }
                }
                result
            }
    }

    override fun clearBots() {
        this.botCaches.clear()
        this.onboardingBotCaches.clear()
        this.botChannelCaches.clear()
        this.channelCaches.clear()
    }

    override fun getChannels(botId:String): Flowable<List<Channel>> {

        // Only a null entry triggers a fetch, so a cached empty list counts as a hit.
        return if(this.botChannelCaches[botId] == null){
            this.remoteDS.getChannels(botId)
                .map { channels ->
                    this.botChannelCaches[botId] = channels

                    for(channel in channels){
                        this.channelCaches[channel.id] = channel
                    }

                    channels
                }
        }
        else
            Flowable.just(this.botChannelCaches[botId])
    }

    override fun listAvailableBotsForOnboarding(): Flowable<List<Bot>> {
        // The cached path sorts by order, while a fresh fetch is returned in the remote source's
        // order.
        return if(this.onboardingBotCaches.isEmpty()){
            this.remoteDS.listAvailableBotsForOnboarding()
                .map { bots:List<Bot> ->
                    for(bot in bots){
                        this.onboardingBotCaches[bot.id] = bot
                    }

                    bots
                }
        }
        else
            Flowable.just(this.onboardingBotCaches.values.toList().sortedBy { bot -> bot.order })
    }

    override fun refreshBots() {
        // Channel caches survive, and the next bot read goes to the remote source.
        this.botCaches.clear()
        this.onboardingBotCaches.clear()
    }

    override fun getFilteredBots(forceRefresh:Boolean): Flowable<List<Bot>> {
        // forceRefresh true always fetches. Fetched bots overwrite entries with the same id, while
        // cached bots missing from the response stay.
        return if(this.botCaches.isNotEmpty() && !forceRefresh)
            Flowable.just(this.botCaches.values.toList())
        else{
            this.remoteDS.getFilteredBots(forceRefresh)
                .map { bots: List<Bot> ->
                    for(bot in bots)
                        this.botCaches[bot.id] = bot
                    bots
                }
        }
    }

    override fun getBot(botId: String): Flowable<Bot> {
        val bot =  this.botCaches[botId]
        if(bot != null){
            return Flowable.just(bot)
        }
        else{
            // On a miss this reads the bot list, from the cache whenever it is non-empty, and
            // emits the first bot whose id matches. If none matches, firstOrError ends the
            // Flowable with NoSuchElementException.
            return this.getFilteredBots(false)
                .flatMapIterable { bots -> bots }
                .filter { bot -> bot.id == botId }
                .firstOrError()
                .toFlowable()
        }
    }
}
