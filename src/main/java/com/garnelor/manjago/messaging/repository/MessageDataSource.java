/*
 * Contract shared by the messaging data sources. It covers local message storage and paging,
 * sending and answering messages, the socket connection and its events, notifications, bot follow
 * state, beacon registration, unread counts, livefeed data, permissions, postbacks, quick replies
 * and actions. Most operations return RxJava Flowable, Maybe or Single streams, while connect,
 * isConnected, subscribeUser, saveMessage and the clear methods act directly. An implementation
 * may support only part of it. MessageLocalDataSource throws UnsupportedOperationException for
 * everything except its database operations, so callers must know which source they hold.
 */
package com.garnelor.manjago.messaging.repository;

import android.util.Pair;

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
import com.garnelor.manjago.messaging.model.PagedMessageData;
import com.garnelor.manjago.messaging.model.PostBackGetWifiResponse;
import com.garnelor.manjago.messaging.model.PostBackResponse;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.Response;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public interface MessageDataSource {
    /**
     * In MessageLocalDataSource this emits the newest message of the channel or with no channel,
     * and errors when there is none.
     */
    Flowable<PostMessage> getLatestMessage(String channelId);

    /**
     * Takes a continuation string next alongside the channel id, whereas getPagedMessages takes
     * only the channel id.
     */
    Flowable<PagedMessageData> getChannelMessages(String channelId, String next);

    /**
     * Maybe lets a missing message complete empty instead of failing.
     */
    Maybe<PostMessage> getLocalMessage(String messageId);

    Flowable<Response> getMessageResponse(String messageId);

    Flowable<Response> sendMessage(String messageId, String url);

    void saveMessage(PostMessage postMessage);

    Flowable<Boolean> verifyApiKey(String token, String apiKeyVendor);

    Flowable<Boolean> connectSocket();

    Flowable<UserNotificationResponse> findNotification(String userId, FindNotificationPostData data);

    Flowable<UserNotificationResponse> saveNotification(String userId, SaveNotificationPostData data);

    Single<Boolean> isMessageSynced();

    /**
     * clearLocalData and clearCache are separate operations, and the local source supports only
     * the first.
     */
    void clearLocalData();

    void clearCache();

    Flowable<Boolean> isBackgroundEnabled();

    Flowable<Boolean> unfollowBot(String botId);

    /**
     * The flag is a boxed Boolean, so null can be passed; MessageLocalDataSource stores it as
     * given.
     */
    Flowable<Boolean> starMessage(String prefId, Boolean starred);

    Single<String> getUserToken();

    Flowable<List<TimelineChannel>> getTimelineChannels();

    Flowable<Boolean> unregisterBeacon(String name, String uuid, int major, int minor);

    Flowable<Boolean> registerBeacon(String name, String uuid, int major, int minor);

    Flowable<Integer> getUnreadTotal();

    Flowable<MessageUnreadCount> getUnreadCount();

    Flowable<Boolean> getMessageCount(MessageCountParameter parameter);

    Flowable<List<NewsChannelCount>> getNewsChannelCounts() ;

    Flowable<PagedMessageData> getPagedMessages(String channelId);

    /**
     * This is the only method that declares a checked exception, so every caller must handle
     * URISyntaxException.
     */
    void connect() throws URISyntaxException;

    boolean isConnected();

    void subscribeUser(String userId);

    Flowable<MessageRemoteDataSource.ValueLessSignal> observeReconnect();

    Flowable<SocketException> observeSocketException();

    Flowable<MessageRemoteDataSource.ValueLessSignal> observeDisconnect();

    /**
     * Returns a stream, whereas isConnected answers synchronously.
     */
    Flowable<Boolean> isSocketOpen();

    Flowable<Pair<String, List<QuickReply>>> getLivefeedQuickReplies(String botId, LivefeedPostdata postdata);

    Flowable<LivefeedBackgroundResponse> getLivefeedBackground(Double latitude, Double longitude);

    Flowable<Boolean> hasPermission(Permission.PermissionLevel permissionLevel);

    Flowable<Boolean> requestPermission(Permission.PermissionLevel permissionLevel);

    Flowable<Boolean> revokePermission(Permission.PermissionLevel permissionLevel);

    Flowable<SocketBot> observeSocketBot();

    Flowable<Boolean> isNotificationEnabled();

    /**
     * params holds string key-value pairs that go along with the postback URL.
     */
    Flowable<PostBackResponse> postBackWithQueries(String postBackUrl, Map<String, String> params);

    Flowable<PostBackResponse> getPostBackResponse(String postBackUrl);

    Flowable<PostBackGetWifiResponse> getPostBackGetWifi(String postBackUrl);

    Flowable<Boolean> sendQuickReply(QuickReplyParameter parameter);

    Flowable<Boolean> performAction(ActionParameter parameter);
}
