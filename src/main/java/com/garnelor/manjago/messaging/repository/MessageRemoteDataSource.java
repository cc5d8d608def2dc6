/*
 * Provides the remote side of the messaging data layer: REST calls go through MessageAPIService
 * keyed by the current userId, and real-time events and click actions go over one Socket.IO
 * connection held in mSocket. connect() builds that socket once and wires listener fields whose
 * handlers parse incoming JSON with Gson and push the results into PublishProcessor fields, which
 * the observe and count methods return. Socket request methods emit an event with a JSON payload
 * and turn the server's acknowledgement into a one-shot Boolean stream, or return false when not
 * connected. connect() must run before any socket method can do more than return false, and
 * subscribeUser changes the userId that all later calls use.
 */
package com.garnelor.manjago.messaging.repository;

import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.base.TokenNotFoundException;
import com.garnelor.manjago.messaging.api.MessageAPIService;
import com.garnelor.manjago.messaging.api.model.ActionParameter;
import com.garnelor.manjago.messaging.api.model.BeaconInfo;
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData;
import com.garnelor.manjago.messaging.api.model.LatLng2;
import com.garnelor.manjago.messaging.api.model.LivefeedBackgroundResponse;
import com.garnelor.manjago.messaging.api.model.LivefeedPostdata;
import com.garnelor.manjago.messaging.api.model.MessageCount;
import com.garnelor.manjago.messaging.api.model.MessageCountParameter;
import com.garnelor.manjago.messaging.api.model.MessageUnreadCount;
import com.garnelor.manjago.messaging.api.model.NewsChannelCount;
import com.garnelor.manjago.messaging.api.model.Permission;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.api.model.QuickReplyParameter;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.SocketBot;
import com.garnelor.manjago.messaging.api.model.SocketException;
import com.garnelor.manjago.messaging.api.model.SocketUser;
import com.garnelor.manjago.messaging.api.model.TimelineChannel;
import com.garnelor.manjago.messaging.api.model.TimelineGroupedChannelsResponse;
import com.garnelor.manjago.messaging.api.model.TimelinePostdata;
import com.garnelor.manjago.messaging.api.model.TimelineResponse;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;
import com.garnelor.manjago.messaging.model.MessageViewPostData;
import com.garnelor.manjago.messaging.model.PagedMessageData;
import com.garnelor.manjago.messaging.model.PostBackGetWifiResponse;
import com.garnelor.manjago.messaging.model.PostBackResponse;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.PostbackUrlHolder;
import com.garnelor.manjago.messaging.model.QuickReplyResponse;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.messaging.model.TokenMapping;
import com.garnelor.manjago.utils.CommonUtil;
import com.garnelor.manjago.utils.FlavorUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Operations that only make sense for local storage, such as saving or clearing local messages and
 * starring, throw UnsupportedOperationException here.
 */
public class MessageRemoteDataSource implements MessageDataSource {
    /**
     * Item type for processors that only signal that something happened; RxJava 2 streams cannot
     * carry null, so IGNORE_ME is emitted as the item and carries no meaning of its own.
     */
    public enum ValueLessSignal {
        IGNORE_ME,
    }

    /**
     * Number of retries allowed by retryWithBackoff, so retry attempts are numbered 1 through 3
     * and the longest wait is 2^3 = 8 seconds.
     */
    private static int RETRIES = 3;

    /**
     * Socket.IO server address used by every flavor handled in connect(); only opts.path differs
     * between them.
     */
    private static final String SOCKET_URL = MainApplication.MESSAGING_SOCKET_URL;

    private static final String EVENT_MESSAGE_COUNT_CHANGED = "MESSAGE_COUNT_CHANGED";

    private static final String EVENT_SOCKET_EXCEPTION = "SOCKET_EXCEPTION";

    private static final String EVENT_BOT_QUICK_REPLY_UPDATED = "BOT_QUICK_REPLY_UPDATED";

    private static final String EVENT_CALL_BOT = "CALL_BOT";

    private static final String EVENT_REGISTER = "REGISTER";

    private static final String CLICK_ACTION = "MESSAGE_ACTION_CLICKED";

    private static final String CLICK_QUICK_REPLY = "QUICK_REPLY_CLICKED";


    private static final String EVENT_RESET_MESSAGE_COUNT = "RESET_MESSAGE_COUNT";

    private static final String EVENT_RESET_MESSAGE_COUNT_BY_CHANNEL = "RESET_MESSAGE_COUNT";

    private static final String SUBSCRIBE_MESSAGE_COUNT = "SUBSCRIBE_MESSAGE_COUNT";

    private static final String UNSUBSCRIBE_MESSAGE_COUNT = "UNSUBSCRIBE_MESSAGE_COUNT";

    /**
     * Built-in Socket.IO lifecycle event names, unlike the application events above, whose names
     * the server defines.
     */
    private static final String EVENT_CONNECT = "connect";

    private static final String EVENT_DISCONNECT = "disconnect";

    private static String SOCKET_TAG = "SOCKET";

    /**
     * Page size sent in TimelinePostdata for first pages, grouped channels and channel pages;
     * getLatestMessage uses 1 instead.
     */
    private int pageLimit;

    /**
     * Hot streams fed by the socket listeners; PublishProcessor keeps no history, so a subscriber
     * sees only events emitted after it subscribes.
     */
    private PublishProcessor<Integer> messageCountChanged;

    /**
     * Per-channel counts from each MESSAGE_COUNT_CHANGED event; an event without channel counts
     * pushes an empty list, since processors reject null.
     */
    private PublishProcessor<List<NewsChannelCount>> channalCountsChanged;

    /**
     * Receives true from the connect listener and false from the disconnect listener.
     */
    private PublishProcessor<Boolean> socketConnected;

    private PublishProcessor<SocketBot> botQuickReplyUpdated;

    private PublishProcessor<ValueLessSignal> onSocketConnecting;

    private PublishProcessor<ValueLessSignal> onReconnect;

    private PublishProcessor<SocketException> socketException;

    /**
     * Sent with most REST calls and in the REGISTER payload; replaced by subscribeUser.
     */
    private String userId;

    private String deviceId;

    /**
     * Read from Constant once at construction and passed to the token-mapping and sync endpoints.
     */
    private String lugoForKumpoolAPIKey;

    private MessageAPIService messageAPIService;

    /**
     * Created by connect() on its first call and kept from then on; null before that, which
     * isConnected reports as not connected.
     */
    private Socket mSocket;

    public MessageRemoteDataSource(MessageAPIService messageAPIService,
                                   String userId,
                                   String deviceId,
                                   int pageLimit) {
        this.messageAPIService = messageAPIService;

        this.userId = userId;

        this.deviceId = deviceId;

        lugoForKumpoolAPIKey = Constant.LUGO_FOR_KUMPOOL_KEY;

        this.pageLimit = pageLimit;

        messageCountChanged = PublishProcessor.create();

        channalCountsChanged = PublishProcessor.create();

        socketConnected = PublishProcessor.create();

        botQuickReplyUpdated = PublishProcessor.create();

        onSocketConnecting = PublishProcessor.create();

        onReconnect = PublishProcessor.create();

        socketException = PublishProcessor.create();

        // mSocket is still null here, so isConnected returns false and nothing is emitted;
        // registration happens from onSocketConnect once connect() has been called.
        registerUser();
    }

    private int countChannels(MessageCount count) {
        if (count != null && count.getChannelCounts() != null) {
            return count.getChannelCounts().size();
        }

        return 0;
    }

    // Retries up to RETRIES times, waiting 2^attempt seconds before each retry.
    private Flowable<Long> retryWithBackoff(Flowable<Throwable> flowable) {
        return flowable.subscribeOn(Schedulers.io())
                .zipWith(Flowable.range(1, RETRIES + 1), (error, integer) -> retryCount(error, integer))
                .flatMap(integer -> retryDelay(integer));
    }

    /**
     * Re-registers the user each time the socket reports connect, so the server gets the current
     * userId and deviceId pairing; it is skipped while userId is empty.
     */
    private void onSocketConnect(Object... args) {
        socketConnected.onNext(true);

        if (!CommonUtil.isEmptyString(userId)) {
            registerUser();
        }
    }

    private void onSocketDisconnect(Object... args) {
        socketConnected.onNext(false);
    }

    /**
     * Expects args[0] to hold the event's JSON; the parsed total goes to messageCountChanged
     * first, then the channel list to channalCountsChanged.
     */
    private void onMessageCountEvent(Object... args) {
        MessageCount messageCount = new Gson().fromJson(args[0].toString(), MessageCount.class);

        messageCountChanged.onNext(messageCount.getCount());

        channalCountsChanged.onNext(messageCount.getChannelCounts() != null ? messageCount.getChannelCounts() : new ArrayList<>());
    }

    /**
     * Parses the bot payload from args[0] and forwards it to subscribers of observeSocketBot.
     */
    private void onBotQuickReplyEvent(Object... args) {
        SocketBot bot = new Gson().fromJson(args[0].toString(), SocketBot.class);

        botQuickReplyUpdated.onNext(bot);
    }

    private static void onSocketError(Object... args) {
    }

    private static void onSocketConnectError(Object... args) {
    }

    /**
     * Pushes a bare signal to onSocketConnecting for each reconnecting event.
     */
    private void onConnectingEvent(Object... args) {
        onSocketConnecting.onNext(ValueLessSignal.IGNORE_ME);
    }

    private void onReconnectedEvent(Object... args) {
        onReconnect.onNext(ValueLessSignal.IGNORE_ME);
    }

    /**
     * The local variable shadows the field, so this.socketException is needed to reach the
     * processor.
     */
    private void onSocketExceptionEvent(Object... args) {
        SocketException socketException = new Gson().fromJson(args[0].toString(), SocketException.class);

        this.socketException.onNext(socketException);
    }

    /**
     * The listeners are kept as fields so connect() can hand the same objects to the socket; field
     * initialisers run before the constructor body, so they are set by the time connect() can be
     * called.
     */
    private Emitter.Listener onConnect = args -> onSocketConnect(args);
    private Emitter.Listener onDisconnect = args -> onSocketDisconnect(args);
    private Emitter.Listener onMessageCountChanged = args -> onMessageCountEvent(args);
    private Emitter.Listener onBotQuickReplyUpdated = args -> onBotQuickReplyEvent(args);
    private Emitter.Listener onError = args -> onSocketError(args);
    private Emitter.Listener onConnectError = args -> onSocketConnectError(args);
    private Emitter.Listener onConnecting = args -> onConnectingEvent(args);
    private Emitter.Listener onReconnected = args -> onReconnectedEvent(args);
    private Emitter.Listener onSocketException = args -> onSocketExceptionEvent(args);

    private static void onRegisterAck(Object... args) {
    }

    private static Boolean extractSuccess(Response response) throws Exception {
        return response.success;
    }

    /**
     * Builds a SocketUser from the current userId and deviceId and emits REGISTER; it does nothing
     * when not connected, and a JSONException while building the payload is printed and nothing is
     * emitted.
     */
    private void registerUser() {
        if (isConnected()) {
            try {
                mSocket.emit(EVENT_REGISTER,
                        new JSONObject(new Gson().toJson(new SocketUser(userId, deviceId))),
                        (Ack) args -> onRegisterAck(args));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a first-page request with no before cursor; a null or empty channelId leaves the
     * channel unset in the post data.
     */
    private Flowable<PagedMessageData> fetchTimeline(String channelId) {
        TimelinePostdata postdata = new TimelinePostdata(pageLimit);

        if (channelId != null && !channelId.isEmpty()) {
            postdata.setChannelId(channelId);
        }

        return messageAPIService.loadUserMessagesByChannel(userId, postdata)
                .map(MessageRemoteDataSource::toPagedMessageData);
    }

    /**
     * Copies the next cursor and message list from the response into a new PagedMessageData; used
     * for first pages.
     */
    private static PagedMessageData toPagedMessageData(TimelineResponse response) throws Exception {
        PagedMessageData pagedMessageData = new PagedMessageData();

        pagedMessageData.next = response.getNext();

        pagedMessageData.messages = response.getMessages();

        return pagedMessageData;
    }

    /**
     * Same mapping as toPagedMessageData, used by getChannelMessages for pages fetched with a
     * before cursor.
     */
    private static PagedMessageData toPagedMessageDataWithNext(TimelineResponse response) throws Exception {
        PagedMessageData pagedMessageData = new PagedMessageData();

        pagedMessageData.next = response.getNext();

        pagedMessageData.messages = response.getMessages();

        return pagedMessageData;
    }

    /**
     * Returns the attempt number from the range, so retryDelay receives 1, 2 and then 3; past
     * RETRIES the error is rethrown so the stream fails with it.
     */
    private static Integer retryCount(Throwable error, Integer integer) throws Exception {
        if (integer > RETRIES) {
            if (error instanceof Exception) {
                throw (Exception) error;
            }
            if (error instanceof Error) {
                throw (Error) error;
            }
            throw new Exception(error);
        }

        return integer;
    }

    /**
     * Wait is 2 raised to the attempt number, in seconds: attempt 1 gives 2, attempt 2 gives 4,
     * attempt 3 gives 8; the double from Math.pow is cast to long.
     */
    private static Publisher retryDelay(Integer integer) throws Exception{
        return Flowable.timer((long)Math.pow(2, integer), TimeUnit.SECONDS);
    }

    /**
     * A null mapping, or a null inner mapping, becomes TokenNotFoundException, which fails the
     * Single returned by getUserToken.
     */
    private static String extractApiToken(TokenMapping tokenMapping) throws Exception {
        if (tokenMapping == null || tokenMapping.getTokenMapping() == null) {
            throw new TokenNotFoundException("Session expired");
        }

        return tokenMapping.getTokenMapping().getApiToken();
    }

    /**
     * Takes the first entry; an empty message list throws IndexOutOfBoundsException, which fails
     * the stream and in getLatestMessage goes through the retry logic.
     */
    private static PostMessage firstMessage(TimelineResponse response) throws Exception {
        return response.getMessages().get(0);
    }

    /**
     * All ack handlers follow this pattern: cast the first ack argument to Boolean, emit it, then
     * complete, so each request stream ends after one value; the server must send a Boolean as the
     * first ack argument.
     */
    private static void emitAckResult(Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    private static void onUnsubscribeAck(Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    private static Boolean extractLocationSuccess(Response response) throws Exception {
        return response.success;
    }

    private static Boolean extractBluetoothSuccess(Response response) throws Exception {
        return response.success;
    }

    private static Boolean extractNfcSuccess(Response response) throws Exception {
        return response.success;
    }

    private static Boolean extractExitBeaconSuccess(Response response) throws Exception {
        return response.success;
    }

    private static Boolean extractEnterBeaconSuccess(Response response) throws Exception {
        return response.success;
    }

    /**
     * Pairs the requested botId with the returned quick replies so subscribers can tell which bot
     * they belong to.
     */
    private static Pair toQuickRepliesPair(String botId, QuickReplyResponse response) throws Exception {
        return Pair.create(botId, response.quickReplies);
    }

    /**
     * Returns the response's data field rather than its success field; used by
     * isNotificationEnabled.
     */
    private static Boolean extractData(Response response) throws Exception {
        return response.data;
    }

    private static Boolean extractTokenSuccess(Response response) throws Exception {
        return response.success;
    }

    private static void onMessageActionAck(ActionParameter param, Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    private static void onQuickReplyAck(QuickReplyParameter param, Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    private static void onSubscribeAck(Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    private static void onResetCountAck(Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    private static void onResetCountByChannelAck(Subject<Boolean> stream, Object... args) {
        stream.onNext((Boolean) args[0]);

        stream.onComplete();
    }

    @Override
    public Flowable<Boolean> connectSocket() {
        if (isConnected()) {
            Subject<Boolean> stream = PublishSubject.create();

            mSocket.emit(UNSUBSCRIBE_MESSAGE_COUNT,
                    (Ack) args -> onUnsubscribeAck(stream, args));

            return stream.toFlowable(BackpressureStrategy.BUFFER);
        }

        return Flowable.just(false);
    }

    @Override
    public Flowable<LivefeedBackgroundResponse> getLivefeedBackground(Double lat, Double lng) {
        // Wraps the coordinates in LatLng2 and returns the REST response unchanged.
        return messageAPIService.findBackgroundImage(userId, new LatLng2(lat, lng));
    }

    @Override
    public Flowable<PostBackGetWifiResponse> getPostBackGetWifi(String postBackUrl) {
        // PostbackUrlHolder supplies the URL and the query map that the API call takes as separate
        // arguments.
        PostbackUrlHolder postback = new PostbackUrlHolder(postBackUrl);

        return messageAPIService.fetchPostBackGetWifi(postback.getFullUrl(), userId, postback.getQueries());
    }

    @Override
    public Flowable<Boolean> performAction(ActionParameter param) {
        if (isConnected()) {
            Subject<Boolean> stream = PublishSubject.create();

            try {
                mSocket.emit(CLICK_ACTION,
                        new JSONObject(new Gson().toJson(param)),
                        (Ack) args -> onMessageActionAck(param, stream, args));
            } catch (JSONException e) {
                e.printStackTrace();

                // Reported to Crashlytics as a non-fatal exception, then the stream is ended so it
                // does not stay open waiting for an ack that cannot come, since nothing was
                // emitted.
                FirebaseCrashlytics.getInstance().recordException(e);

                stream.onNext(false);

                stream.onComplete();
            }

            return stream.toFlowable(BackpressureStrategy.BUFFER);
        }

        return Flowable.just(false);
    }

    @Override
    public Flowable<Boolean> starMessage(String prefId, Boolean starred) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<MessageUnreadCount> getUnreadCount() {
        return messageAPIService.loadUnreadCount(userId);
    }

    @Override
    public Flowable<List<TimelineChannel>> getTimelineChannels() {
        // Requests grouped channels with the usual page size and unwraps only the channel list
        // from the response.
        return messageAPIService.loadGroupedTimeline(userId, new TimelinePostdata(pageLimit))
                .map(TimelineGroupedChannelsResponse::getChannelMessages);
    }

    @Override
    public Flowable<Boolean> registerBeacon(String tenantId, String longId, int majorId, int minorId) {
        // Sends an ENTER event; unregisterBeacon sends the same BeaconInfo fields with EXIT.
        BeaconInfo info = new BeaconInfo(tenantId, longId, majorId, minorId, BeaconInfo.EventType.ENTER.getValue());

        return messageAPIService.uploadBeaconInfo(userId, info)
                .map(MessageRemoteDataSource::extractEnterBeaconSuccess);
    }

    @Override
    public Flowable<Boolean> unregisterBeacon(String tenantId, String longId, int majorId, int minorId) {
        BeaconInfo info = new BeaconInfo(tenantId, longId, majorId, minorId, BeaconInfo.EventType.EXIT.getValue());

        return messageAPIService.uploadBeaconInfo(userId, info)
                .map(MessageRemoteDataSource::extractExitBeaconSuccess);
    }

    @Override
    public Flowable<PagedMessageData> getPagedMessages(String channelId) {
        // Only this first-page request and getLatestMessage retry with backoff; getChannelMessages
        // and the other REST calls here fail at once.
        return fetchTimeline(channelId)
                .retryWhen(this::retryWithBackoff);
    }

    @Override
    public Flowable<PostMessage> getLatestMessage(String channelId) {
        // Page size 1 so only the newest message is returned; channelId is set even when null or
        // empty, unlike fetchTimeline.
        TimelinePostdata postdata = new TimelinePostdata(1);

        postdata.setChannelId(channelId);

        return messageAPIService.loadUserMessagesByChannel(userId, postdata)
                .map(MessageRemoteDataSource::firstMessage)
                .retryWhen(this::retryWithBackoff);
    }

    @Override
    public Flowable<Pair<String, List<QuickReply>>> getLivefeedQuickReplies(String botId, LivefeedPostdata postdata) {
        return messageAPIService.loadQuickReplies(userId, botId, postdata)
                .map(response -> toQuickRepliesPair(botId, response));
    }

    @Override
    public Flowable<PostBackResponse> postBackWithQueries(String postBackUrl, Map<String, String> additionalQueries) {
        // The overload without additionalQueries builds the holder from the URL alone.
        PostbackUrlHolder postback = new PostbackUrlHolder(postBackUrl, additionalQueries);

        return messageAPIService.fetchPostBackResponse(postback.getFullUrl(), userId, postback.getQueries());
    }

    @Override
    public Flowable<UserNotificationResponse> findNotification(String notificationId,
                                                               FindNotificationPostData findNotificationPostData) {
        // Unlike most calls here, this and saveNotification are keyed by notificationId rather
        // than userId.
        return messageAPIService.findUserNotificationList(notificationId, findNotificationPostData);
    }

    @Override
    public Flowable<UserNotificationResponse> saveNotification(String notificationId,
                                                               SaveNotificationPostData saveNotificationPostData) {
        return messageAPIService.saveUserNotificationBlockList(notificationId, saveNotificationPostData);
    }

    @Override
    public Flowable<Boolean> requestPermission(Permission.PermissionLevel level) {
        Permission permission = new Permission(Permission.PermissionType.BLUETOOTH.getValue(), level.getValue());

        return messageAPIService.savePermission(userId, permission).map(MessageRemoteDataSource::extractBluetoothSuccess);
    }

    @Override
    public Flowable<Boolean> revokePermission(Permission.PermissionLevel level) {
        Permission permission = new Permission(Permission.PermissionType.LOCATION.getValue(), level.getValue());

        return messageAPIService.savePermission(userId, permission)
                .map(response -> extractLocationSuccess(response));
    }

    @Override
    public Flowable<Boolean> isBackgroundEnabled() {
        if (isConnected()) {
            Subject<Boolean> stream = PublishSubject.create();

            mSocket.emit(SUBSCRIBE_MESSAGE_COUNT,
                    (Ack) args -> onSubscribeAck(stream, args));

            return stream.toFlowable(BackpressureStrategy.BUFFER);
        }

        return Flowable.just(false);
    }

    @Override
    public Flowable<Response> sendMessage(String messageId, String url) {
        // Sends a viewed marker for the message together with a URL; getMessageResponse sends the
        // same request without a URL.
        return messageAPIService.markMessageViewed(userId,
                new MessageViewPostData(messageId, url));
    }

    @Override
    public Flowable<Response> getMessageResponse(String messageId) {
        return messageAPIService.markMessageViewed(userId, new MessageViewPostData(messageId));
    }

    @Override
    public Flowable<Boolean> unfollowBot(String botId) {
        if (isConnected()) {
            Subject<Boolean> stream = PublishSubject.create();

            try {
                mSocket.emit(EVENT_CALL_BOT,
                        new JSONObject(new Gson().toJson(new SocketBot(botId))),
                        (Ack) args -> emitAckResult(stream, args));
            } catch (JSONException e) {
                // A payload failure completes the stream without the Crashlytics report that the
                // other socket methods make.
                e.printStackTrace();

                stream.onNext(false);

                stream.onComplete();
            }

            return stream.toFlowable(BackpressureStrategy.BUFFER);
        }

        return Flowable.just(false);
    }

    @Override
    public Flowable<Boolean> hasPermission(Permission.PermissionLevel level) {
        Permission permission = new Permission(Permission.PermissionType.NFC.getValue(), level.getValue());

        return messageAPIService.savePermission(userId, permission)
                .map(MessageRemoteDataSource::extractNfcSuccess);
    }

    @Override
    public Flowable<PagedMessageData> getChannelMessages(String channelId, String nextPage) {
        // Fetches the page before the nextPage cursor, narrowed to channelId only when it is
        // non-empty; no retry is applied.
        TimelinePostdata timelinePostdata = new TimelinePostdata(pageLimit);

        timelinePostdata.setBefore(nextPage);

        if (channelId != null && !channelId.isEmpty()) {
            timelinePostdata.setChannelId(channelId);
        }

        return messageAPIService.loadUserMessagesByChannel(userId, timelinePostdata)
                .map(MessageRemoteDataSource::toPagedMessageDataWithNext);
    }

    @Override
    public Flowable<Boolean> getMessageCount(MessageCountParameter param) {
        if (isConnected()) {
            Subject<Boolean> stream = PublishSubject.create();

            try {
                JSONObject json = new JSONObject(new Gson().toJson(param));

                if (param.getChannelId() != null && !param.getChannelId().isEmpty()) {
                    mSocket.emit(EVENT_RESET_MESSAGE_COUNT,
                            json,
                            (Ack) args -> onResetCountByChannelAck(stream, args));
                } else {
                    mSocket.emit(EVENT_RESET_MESSAGE_COUNT,
                            json, (Ack) args -> onResetCountAck(stream, args));
                }

                // The return is inside the try, so after a JSONException control falls through to
                // Flowable.just(false) below, and the stream completed in the catch is not
                // returned.
                return stream.toFlowable(BackpressureStrategy.BUFFER);
            } catch (JSONException e) {
                e.printStackTrace();

                FirebaseCrashlytics.getInstance().recordException(e);

                stream.onNext(false);

                stream.onComplete();
            }
        }

        return Flowable.just(false);
    }

    @Override
    public Maybe<PostMessage> getLocalMessage(String messageId) {
        // The chain ends in a Maybe, the type this interface method returns.
        return messageAPIService.loadMessage(userId, messageId)
                .firstOrError()
                .toMaybe();
    }

    @Override
    public Flowable<Boolean> isNotificationEnabled() {
        return messageAPIService.loadOnboardingStatus(userId)
                .map(MessageRemoteDataSource::extractData);
    }

    @Override
    public Flowable<Boolean> sendQuickReply(QuickReplyParameter param) {
        if (isConnected()) {
            Subject<Boolean> stream = PublishSubject.create();

            try {
                mSocket.emit(CLICK_QUICK_REPLY,
                        new JSONObject(new Gson().toJson(param)),
                        (Ack) args -> onQuickReplyAck(param, stream, args));
            } catch (JSONException e) {
                e.printStackTrace();

                FirebaseCrashlytics.getInstance().recordException(e);

                stream.onNext(false);

                stream.onComplete();
            }

            return stream.toFlowable(BackpressureStrategy.BUFFER);
        }

        return Flowable.just(false);
    }

    @Override
    public Flowable<Boolean> verifyApiKey(String token, String apiKeyVendor) {
        // Saves a token mapping for the user under lugoForKumpoolAPIKey with the third Token field
        // null, and reduces the response to its success flag.
        return messageAPIService
                .mapUserToken(
                        userId,
                        lugoForKumpoolAPIKey,
                        new TokenMapping.Token(token, apiKeyVendor, null)

                )
                .map(MessageRemoteDataSource::extractTokenSuccess);
    }

    @Override
    public Flowable<PostBackResponse> getPostBackResponse(String postBackUrl) {
        PostbackUrlHolder postback = new PostbackUrlHolder(postBackUrl);

        return messageAPIService.fetchPostBackResponse(postback.getFullUrl(), userId, postback.getQueries());
    }

    @Override
    public Flowable<SocketBot> observeSocketBot() {
        // The processor is returned as a Flowable, which PublishProcessor extends, so every
        // subscriber shares the same hot stream.
        return botQuickReplyUpdated;
    }

    @Override
    public Flowable<ValueLessSignal> observeReconnect() {
        return onReconnect;
    }

    @Override
    public Flowable<ValueLessSignal> observeDisconnect() {
        return onSocketConnecting;
    }

    @Override
    public Flowable<Boolean> isSocketOpen() {
        return socketConnected;
    }

    @Override
    public Flowable<SocketException> observeSocketException() {
        return socketException;
    }

    @Override
    public Flowable<List<NewsChannelCount>> getNewsChannelCounts() {
        return channalCountsChanged;
    }

    @Override
    public Single<Boolean> isMessageSynced() {
        // Success check keyed by userId and the API key; extractSuccess passes the flag on
        // unchanged.
        return messageAPIService.removeToken(userId, lugoForKumpoolAPIKey)
                .map(MessageRemoteDataSource::extractSuccess);
    }

    @Override
    public Single<String> getUserToken() {
        // Fails with TokenNotFoundException when the server returns no mapping for this user.
        return messageAPIService.findTokenMapping(userId, lugoForKumpoolAPIKey)
                .map(MessageRemoteDataSource::extractApiToken);
    }

    @Override
    public void subscribeUser(String userId) {
        this.userId = userId;
    }

    @Override
    public void saveMessage(PostMessage message) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void clearLocalData() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void clearCache() {
        if (isConnected()) {
            mSocket.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        if (mSocket == null) {
            return false;
        }

        return mSocket.connected();
    }

    @Override
    public Flowable<Integer> getUnreadTotal() {
        // Total unread count taken from the latest MESSAGE_COUNT_CHANGED event rather than a REST
        // call; getUnreadCount is the request-based form.
        return messageCountChanged;
    }

    @Override
    public void connect() throws URISyntaxException {
        if (!isConnected()) {
            if (mSocket == null) {
                IO.Options opts = new IO.Options();

                // Restricts the transport to WebSocket, with no polling fallback.
                opts.transports = new String[]{"websocket"};

                // Handshake query built from MainApplication values as they are when the socket is
                // first created; later changes to those values do not reach an existing socket.
                opts.query = "APP-ID=kumpool&userGroup="
                        + MainApplication.USER_GROUP
                        + "&clientVersion=47&flavor=kumpool&language=" + MainApplication.LANGUAGE;

                // Flavors differ only in opts.path: LUGO keeps the library default, and KUMPOOL,
                // IRDA and SINGAPOOL set /socket.io explicitly.
                switch (FlavorUtils.Companion.getCurrentFlavor()) {

                    case LUGO:
                        mSocket = IO.socket(SOCKET_URL, opts);
                        break;

                    case KUMPOOL:
                    case IRDA:
                    case SINGAPOOL:
                        opts.path = "/socket.io";

                        mSocket = IO.socket(SOCKET_URL, opts);
                        break;

                    default:
                        break;
                }

                // Each event name is paired with its listener field once per socket; connect_error
                // and reconnect_error share onConnectError.
                mSocket.on(EVENT_CONNECT, onConnect);
                mSocket.on("reconnect", onReconnected);
                mSocket.on("reconnecting", onConnecting);
                mSocket.on(EVENT_DISCONNECT, onDisconnect);
                mSocket.on(EVENT_MESSAGE_COUNT_CHANGED, onMessageCountChanged);
                mSocket.on(EVENT_BOT_QUICK_REPLY_UPDATED, onBotQuickReplyUpdated);
                mSocket.on("error", onError);
                mSocket.on("connect_error", onConnectError);
                mSocket.on("reconnect_error", onConnectError);
                mSocket.on(EVENT_SOCKET_EXCEPTION, onSocketException);
            }

            // Reached on every call while not connected, whether the socket was just created or
            // already existed.
            mSocket.connect();
        }
    }
}
