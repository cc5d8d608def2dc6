/*
 * Wraps a remote and a local MessageDataSource behind one per-user object, passing most calls
 * straight to the remote source and keeping in-memory caches of messages, channels and link
 * templates. Remote channel lists and message pages pass through map steps that fill these caches
 * and save messages to the local database before they reach the subscriber. Message lookups try
 * the livefeed cache, then the timeline cache, then the database, and sometimes the remote source,
 * taking the first hit. Two flags, hasSubscribeToTimeline and onBoardingState, let some calls
 * answer from memory; socket-related calls reset the first.
 */
package com.garnelor.manjago.messaging.repository;

import android.content.Context;
import android.util.LruCache;
import android.util.Pair;

import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.api.model.ActionParameter;
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData;
import com.garnelor.manjago.messaging.api.model.LivefeedBackgroundResponse;
import com.garnelor.manjago.messaging.api.model.LivefeedPostdata;
import com.garnelor.manjago.messaging.api.model.MessageCountParameter;
import com.garnelor.manjago.messaging.api.model.MessageUnreadCount;
import com.garnelor.manjago.messaging.api.model.NewsChannelCount;
import com.garnelor.manjago.messaging.api.model.Permission;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.api.model.QuickReplyParameter;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.SocketBot;
import com.garnelor.manjago.messaging.api.model.SocketException;
import com.garnelor.manjago.messaging.api.model.TimelineChannel;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;
import com.garnelor.manjago.messaging.model.Channel;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.PagedMessageData;
import com.garnelor.manjago.messaging.model.PostBackGetWifiResponse;
import com.garnelor.manjago.messaging.model.PostBackResponse;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.settings.UserSettings;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRepository implements MessageDataSource {

    /**
     * Shared instance handed out by getInstance; it is replaced, not reused, when the user id
     * changes.
     */
    private static MessageRepository repository;
    /**
     * User id the shared instance was built for; getInstance compares against it ignoring case.
     */
    private static String currentUserId;
    private final MessageDataSource remoteDataSource;
    private final MessageDataSource localDataSource;
    /**
     * Holds at most 500 messages by count, evicting the least recently used; filled by
     * cacheFirstPage and cacheNextPage.
     */
    private LruCache<String, PostMessage> timelineCache;
    /**
     * Unbounded map read by lookups and the tag and star updates; nothing in this class adds to
     * it, only clearCaches empties it.
     */
    private HashMap<String, PostMessage> livefeedCache;
    /**
     * Maps a channelId to its TimelineChannel, at most 50 entries; used to attach a Channel to
     * each message of a fetched page.
     */
    private LruCache<String, TimelineChannel> groupedChannelsCache;
    private LruCache<String, PostMessage> messageLinkTemplateCache;
    /**
     * When true, isBackgroundEnabled answers true without a remote call; connectSocket,
     * isSocketOpen and clearCache set it back to false.
     */
    private boolean hasSubscribeToTimeline;
    /**
     * Starts true; once a remote isNotificationEnabled emits false, later calls return false
     * without asking the remote again, since nothing else here sets it back to true.
     */
    private boolean onBoardingState = true;

    public MessageRepository(MessageDataSource remoteDataSource, MessageDataSource localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
        this.timelineCache = new LruCache<>(500);
        this.livefeedCache = new HashMap<>();
        this.groupedChannelsCache = new LruCache<>(50);
        this.messageLinkTemplateCache = new LruCache<>(50);
    }

    public static String getCurrentUserId() {
        return MessageRepository.currentUserId;
    }

    // Recreates the repository whenever the signed-in user changes.
    public static MessageRepository getInstance(Context context) {
        String userId = UserSettings.getInstance().getUserId(context);
        String androidId = CommonUtil.getAndroidId(context);
        // Rebuilds on the first call or when the stored user changes; "UserA" then "usera" keeps
        // the same instance because the comparison ignores case.
        if (repository == null || !userId.equalsIgnoreCase(currentUserId)) {
            MessageDB localDatabase = MessageDB.getInstance(context);
            MessageDataSource localDataSource = new MessageLocalDataSource(localDatabase.getMessageDao());
            MessageDataSource remoteDataSource = new MessageRemoteDataSource(MessageAPIUtil.getService(), userId, androidId, 40);
            currentUserId = userId;
            repository = new MessageRepository(remoteDataSource, localDataSource);
            // A URISyntaxException from connect is only printed, so the new instance is still
            // stored, cleared and returned.
            try {
                repository.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Clears the database shared through MessageDB, so records saved for the previous user
            // are not found by the local lookups.
            repository.clearLocalData();
        }
        return repository;
    }

    /**
     * Returns null for a null id or a channel not yet loaded by getTimelineChannels, so page
     * messages can end up with a null channel.
     */
    private Channel getCachedChannel(String channelId) {
        if (channelId != null && groupedChannelsCache.get(channelId) != null) {
            return groupedChannelsCache.get(channelId).getChannel();
        }
        return null;
    }

    /**
     * Maybe.empty on a miss lets the Maybe.concat chains fall through to the next source.
     */
    private Maybe<PostMessage> getCachedLivefeedMessage(String messageId) {
        if (messageId != null && livefeedCache.get(messageId) != null) {
            return Maybe.just(livefeedCache.get(messageId));
        }
        return Maybe.empty();
    }

    private Maybe<PostMessage> getCachedTimelineMessage(String messageId) {
        if (messageId != null && timelineCache.get(messageId) != null) {
            return Maybe.just(timelineCache.get(messageId));
        }
        return Maybe.empty();
    }

    /**
     * Used as a map step: stores the emitted value and passes it on unchanged.
     */
    private Boolean updateOnBoardingState(Boolean onBoardingState) throws Exception {
        this.onBoardingState = onBoardingState;
        return onBoardingState;
    }

    /**
     * flatMap target for fetchMessageLinkTemplate; keys the cache by message.id and re-emits the
     * same message.
     */
    private MaybeSource cacheMessageLinkTemplate(PostMessage message) throws Exception {
        messageLinkTemplateCache.put(message.id, message);
        return Maybe.just(message);
    }

    /**
     * Takes a raw List because it is a map step over Flowable<List<TimelineChannel>>; entries
     * whose channel is null are skipped, e.g. three items with one null channel add two cache
     * entries, and the list is returned unchanged.
     */
    private List cacheGroupedChannels(List groupedChannels) throws Exception {
        List<TimelineChannel> channels = groupedChannels;
        for (TimelineChannel groupedChannel : channels) {
            if (groupedChannel.getChannel() != null)
                groupedChannelsCache.put(groupedChannel.getChannel().channelId, groupedChannel);
        }
        return groupedChannels;
    }

    /**
     * For each message in order: cache it by id, save it to the local database, then attach the
     * cached Channel of channelId.
     */
    private PagedMessageData cacheFirstPage(String channelId, PagedMessageData pagedMessageData) throws Exception {
        for (PostMessage message : pagedMessageData.messages) {
            timelineCache.put(message.id, message);
            localDataSource.saveMessage(message);
            message.channel = getCachedChannel(channelId);
        }
        return pagedMessageData;
    }

    /**
     * Same per-message steps as cacheFirstPage; getChannelMessages uses this one for later pages.
     */
    private PagedMessageData cacheNextPage(String channelId, PagedMessageData pagedMessageData) throws Exception {
        for (PostMessage message : pagedMessageData.messages) {
            timelineCache.put(message.id, message);
            localDataSource.saveMessage(message);
            message.channel = getCachedChannel(channelId);
        }
        return pagedMessageData;
    }

    /**
     * Any emission, true or false, clears the flag, so the next isBackgroundEnabled asks the
     * remote source.
     */
    private Boolean clearTimelineSubscription(Boolean isOpen) throws Exception {
        hasSubscribeToTimeline = false;
        return isOpen;
    }

    /**
     * Runs on every getMessageCount emission whatever its value, blanking the tag name of each
     * cached message that has a tag.
     */
    private Boolean clearTagNames(Boolean cleared) throws Exception {
        List<PostMessage> messages = new ArrayList<>();
        messages.addAll(livefeedCache.values());
        // snapshot() copies the timeline entries, so reading them does not change the LRU order.
        messages.addAll(timelineCache.snapshot().values());
        for (PostMessage message : messages) {
            if (message.tag != null) {
                message.tag.setTagName("");
            }
        }
        return cleared;
    }

    /**
     * Only acts when the local star write reported success; every cached link whose prefId matches
     * gets the new value, e.g. prefId "p1" with value true stars a "p1" link in each of two
     * messages.
     */
    private Boolean updateStarredLinks(String prefId, Boolean newValue, Boolean success) throws Exception {
        if (Boolean.TRUE.equals(success)) {
            List<PostMessage> messages = new ArrayList<>();
            messages.addAll(livefeedCache.values());
            messages.addAll(timelineCache.snapshot().values());
            for (PostMessage message : messages) {
                ArrayList<LinkTemplate> links = message.links;
                if (links == null) {
                    continue;
                }
                for (LinkTemplate link : links) {
                    if (prefId.equals(link.prefId)) {
                        link.starred = newValue;
                    }

                }
            }
        }
        return success;

    }

    /**
     * Map step for isBackgroundEnabled: a true result is kept for later calls, a false one leaves
     * the next call going to the remote.
     */
    private Boolean setSubscribeToTimeline(Boolean isSubscribed) throws Exception {
        hasSubscribeToTimeline = isSubscribed;
        return isSubscribed;
    }

    /**
     * Map step for connectSocket: each emission clears the flag whatever its value.
     */
    private Boolean onTimelineUnsubscribed(Boolean success) throws Exception {
        hasSubscribeToTimeline = false;
        return success;
    }

    @Override
    public Flowable<Boolean> sendQuickReply(QuickReplyParameter quickReplyParameter) {
        return remoteDataSource.sendQuickReply(quickReplyParameter);
    }

    @Override
    public Flowable<SocketException> observeSocketException() {
        return remoteDataSource.observeSocketException();
    }

    @Override
    public Flowable<Boolean> connectSocket() {
        return remoteDataSource.connectSocket().map(this::onTimelineUnsubscribed);
    }

    @Override
    public Flowable<LivefeedBackgroundResponse> getLivefeedBackground(Double latitude, Double longitude) {
        return remoteDataSource.getLivefeedBackground(latitude, longitude);
    }

    @Override
    public Flowable<PostBackGetWifiResponse> getPostBackGetWifi(String url) {
        return remoteDataSource.getPostBackGetWifi(url);
    }

    @Override
    public Flowable<Boolean> performAction(ActionParameter actionParameter) {
        return remoteDataSource.performAction(actionParameter);
    }

    @Override
    public Flowable<MessageUnreadCount> getUnreadCount() {
        return remoteDataSource.getUnreadCount();
    }

    @Override
    public Single<Boolean> isMessageSynced() {
        return remoteDataSource.isMessageSynced();
    }

    @Override
    public Single<String> getUserToken() {
        return remoteDataSource.getUserToken();
    }

    @Override
    public Flowable<Response> getMessageResponse(String messageId) {
        return remoteDataSource.getMessageResponse(messageId);
    }

    @Override
    public Flowable<PagedMessageData> getChannelMessages(String channelId, String pageId) {
        // Later pages pass through cacheNextPage, so the subscriber gets the same message objects
        // that were cached and saved.
        return remoteDataSource.getChannelMessages(channelId, pageId).map(pagedMessageData -> this.cacheNextPage(channelId, pagedMessageData));
    }

    @Override
    public Flowable<Boolean> unfollowBot(String botId) {
        return remoteDataSource.unfollowBot(botId);
    }

    @Override
    public Flowable<Boolean> starMessage(String prefId, Boolean value) {
        // The star is written locally first; cached copies are changed only after that emits true.
        return localDataSource.starMessage(prefId, value).map(success -> this.updateStarredLinks(prefId, value, success));
    }

    @Override
    public Flowable<List<TimelineChannel>> getTimelineChannels() {
        // Fills groupedChannelsCache before emitting; call this before loading pages so their
        // messages get a Channel.
        return remoteDataSource.getTimelineChannels().map(this::cacheGroupedChannels);
    }

    @Override
    public Flowable<Boolean> registerBeacon(String name, String uuid, int major, int minor) {
        return remoteDataSource.registerBeacon(name, uuid, major, minor);
    }

    @Override
    public Flowable<PagedMessageData> getPagedMessages(String channelId) {
        // The first page goes through cacheFirstPage, which caches, saves and attaches the channel
        // to each message.
        return remoteDataSource.getPagedMessages(channelId).map(pagedMessageData -> this.cacheFirstPage(channelId, pagedMessageData));
    }

    @Override
    public Flowable<Pair<String, List<QuickReply>>> getLivefeedQuickReplies(String botId, LivefeedPostdata livefeedPostdata) {
        return remoteDataSource.getLivefeedQuickReplies(botId, livefeedPostdata);
    }

    @Override
    public Flowable<PostBackResponse> postBackWithQueries(String url, Map<String, String> queries) {
        return remoteDataSource.postBackWithQueries(url, queries);
    }

    @Override
    public Flowable<UserNotificationResponse> findNotification(String userId, FindNotificationPostData findNotificationPostData) {
        return remoteDataSource.findNotification(userId, findNotificationPostData);
    }

    @Override
    public Flowable<UserNotificationResponse> saveNotification(String userId, SaveNotificationPostData saveNotificationPostData) {
        return remoteDataSource.saveNotification(userId, saveNotificationPostData);
    }

    @Override
    public void clearCache() {
        hasSubscribeToTimeline = false;
        remoteDataSource.clearCache();
    }

    /**
     * Empties all four in-memory caches and the local database, but leaves hasSubscribeToTimeline
     * as it is.
     */
    public void clearCaches() {
        this.timelineCache.evictAll();
        this.livefeedCache.clear();
        this.groupedChannelsCache.evictAll();
        this.messageLinkTemplateCache.evictAll();
        localDataSource.clearLocalData();
    }

    @Override
    public void connect() throws URISyntaxException {
        remoteDataSource.connect();
    }

    @Override
    public void subscribeUser(String userId) {
        remoteDataSource.subscribeUser(userId);

    }

    @Override
    public Flowable<MessageRemoteDataSource.ValueLessSignal> observeReconnect() {
        return remoteDataSource.observeReconnect();
    }

    @Override
    public boolean isConnected() {
        return remoteDataSource.isConnected();
    }

    @Override
    public Flowable<MessageRemoteDataSource.ValueLessSignal> observeDisconnect() {
        return remoteDataSource.observeDisconnect();
    }

    // Looks in the livefeed cache, then the timeline cache, then the local database.
    public Maybe<PostMessage> findMessageLocally(String messageId) {
        // The cache lookups run when this method is called, not on subscription; concat subscribes
        // in order, so the database is queried only if both caches miss.
        return Maybe.concat(getCachedLivefeedMessage(messageId), getCachedTimelineMessage(messageId), localDataSource.getLocalMessage(messageId))
                .firstElement();
    }

    @Override
    public Flowable<Boolean> isSocketOpen() {
        // Passes the socket state through unchanged while clearing the timeline flag.
        return remoteDataSource.isSocketOpen().map(this::clearTimelineSubscription);
    }

    @Override
    public Flowable<Boolean> hasPermission(Permission.PermissionLevel permissionLevel) {
        return remoteDataSource.hasPermission(permissionLevel);
    }

    @Override
    public Flowable<Boolean> isBackgroundEnabled() {
        // Only a stored true short-circuits; after a false or a reset every call goes to the
        // remote source.
        if (hasSubscribeToTimeline) {
            return Flowable.just(true);
        } else {
            return remoteDataSource.isBackgroundEnabled().map(this::setSubscribeToTimeline);
        }
    }

    @Override
    public Flowable<Boolean> getMessageCount(MessageCountParameter messageCountParameter) {
        return remoteDataSource.getMessageCount(messageCountParameter).map(this::clearTagNames);
    }

    @Override
    public Flowable<List<NewsChannelCount>> getNewsChannelCounts() {
        return remoteDataSource.getNewsChannelCounts();
    }

    // Same lookup order as findMessageLocally, falling back to the remote source last.
    @Override
    public Maybe<PostMessage> getLocalMessage(String messageId) {
        // Unlike findMessageLocally, a miss in the database goes on to the remote source; remote
        // results are not added to any cache here.
        return Maybe.concat(getCachedLivefeedMessage(messageId), getCachedTimelineMessage(messageId), localDataSource.getLocalMessage(messageId), remoteDataSource.getLocalMessage(messageId))
                .firstElement();
    }

    @Override
    public Flowable<PostBackResponse> getPostBackResponse(String url) {
        return remoteDataSource.getPostBackResponse(url);
    }

    @Override
    public void saveMessage(PostMessage message) {
        // Always throws; messages reach the database only through localDataSource inside
        // cacheFirstPage and cacheNextPage.
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> verifyApiKey(String token, String apiKeyVendor) {
        return remoteDataSource.verifyApiKey(token, apiKeyVendor);
    }

    @Override
    public Flowable<SocketBot> observeSocketBot() {
        return remoteDataSource.observeSocketBot();
    }

    @Override
    public Flowable<Boolean> requestPermission(Permission.PermissionLevel permissionLevel) {
        return remoteDataSource.requestPermission(permissionLevel);
    }

    @Override
    public Flowable<Boolean> isNotificationEnabled() {
        // Once the flag is false this returns false without a remote call.
        if (!onBoardingState) {
            return Flowable.just(false);
        } else {
            return remoteDataSource.isNotificationEnabled().map(this::updateOnBoardingState);
        }
    }

    /**
     * Checks only messageLinkTemplateCache, then the remote source, skipping the livefeed and
     * timeline caches and the database; a remote hit is cached by cacheMessageLinkTemplate.
     */
    public Maybe<PostMessage> fetchMessageLinkTemplate(String messageId) {

        if (messageLinkTemplateCache.get(messageId) != null) {
            return Maybe.just(messageLinkTemplateCache.get(messageId));
        } else {
            return remoteDataSource.getLocalMessage(messageId).flatMap(this::cacheMessageLinkTemplate);
        }

    }

    @Override
    public void clearLocalData() {
        this.timelineCache.evictAll();
        localDataSource.clearLocalData();
        this.groupedChannelsCache.evictAll();

    }

    @Override
    public Flowable<Integer> getUnreadTotal() {
        return remoteDataSource.getUnreadTotal();
    }

    @Override
    public Flowable<Boolean> revokePermission(Permission.PermissionLevel level) {
        return remoteDataSource.revokePermission(level);
    }

    @Override
    public Flowable<Response> sendMessage(String messageId,
                                          String url) {
        return remoteDataSource.sendMessage(messageId, url);
    }

    @Override
    public Flowable<PostMessage> getLatestMessage(String channelId) {
        // Returned as is: the message is neither cached nor saved locally, unlike paged results.
        return remoteDataSource.getLatestMessage(channelId);
    }

    @Override
    public Flowable<Boolean> unregisterBeacon(String name, String uuid, int major, int minor) {
        return remoteDataSource.unregisterBeacon(name, uuid, major, minor);
    }

}
