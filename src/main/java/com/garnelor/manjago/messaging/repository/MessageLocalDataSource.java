/*
 * Implements the message contract against the Room database through a MessageDao and supports only
 * local operations. Those are reading the newest message of a channel, loading one message with
 * its templates, saving a message, wiping the message tables and toggling the starred flag on link
 * templates. saveMessage and getLocalMessage work as a pair: saving stamps each link, media and
 * journey template with the post's id, and loading gathers the templates back by that id and
 * attaches them to the post. Every other method throws UnsupportedOperationException at once, so
 * callers must route those calls to another source. The DAO is the only state held.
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
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.model.PagedMessageData;
import com.garnelor.manjago.messaging.model.PostBackGetWifiResponse;
import com.garnelor.manjago.messaging.model.PostBackResponse;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.Response;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

public class MessageLocalDataSource implements MessageDataSource {

    /**
     * Set once by the constructor and used by every database-backed method.
     */
    private MessageDao messageDao;


    /**
     * The DAO is stored as given; a null DAO fails only when a database method first runs.
     */
    public MessageLocalDataSource(MessageDao dao) {
        messageDao = dao;
    }

    /**
     * Runs as the zip function of getLocalMessage, writing each list into the post's fields in
     * place and returning the same object. The casts require each list to be an ArrayList at
     * runtime, or a ClassCastException errors the stream. Detail templates are not attached.
     */
    private static PostMessage attachTemplates(PostMessage postMessage, List<LinkTemplate> linkTemplates, List<MediaTemplate> mediaTemplates, List<JourneyTemplate> journeyTemplates) throws Exception {
        postMessage.links = (ArrayList<LinkTemplate>) linkTemplates;
        postMessage.medias = (ArrayList<MediaTemplate>) mediaTemplates;
        postMessage.journeys = (ArrayList<JourneyTemplate>) journeyTemplates;
        return postMessage;
    }

    /**
     * Deletes templates, then posts, then detail templates, one table per DAO call with no
     * transaction around them, so a failure partway leaves the later tables untouched.
     * ChannelSetting rows are not cleared.
     */
    private static void clearAllTables(MessageDao messageDao) throws Exception {
        messageDao.deleteAllJourneyTemplates();
        messageDao.deleteAllLinkTemplates();
        messageDao.deleteAllMediaTemplates();
        messageDao.deleteAllPostMessages();
        messageDao.deleteAllJourneyDetailTemplates();
        messageDao.deleteAllLinkDetailTemplates();
        messageDao.deleteAllMediaDetailTemplates();
    }

    /**
     * An empty list makes get(0) throw IndexOutOfBoundsException, which becomes an error on the
     * mapped stream.
     */
    private static PostMessage getFirstMessage(List<PostMessage> postMessages) throws Exception {
        return postMessages.get(0);
    }

    /**
     * Calls equals on prefId for each template, so prefId must not be null. Each match is
     * rewritten through REPLACE, which overwrites the stored row with the new starred value.
     * Always returns a stream of a single true, even when nothing matched.
     */
    private Publisher updateStarred(String prefId, Boolean isStarred, List<LinkTemplate> linkTemplates) throws Exception {
        for (LinkTemplate linkTemplate : linkTemplates) {
            if (prefId.equals(linkTemplate.prefId)) {
                linkTemplate.starred = isStarred;
                messageDao.insertLinkTemplate(linkTemplate);
            }
        }

        return Flowable.just(true);
    }

    @Override
    public Flowable<PostMessage> getLatestMessage(String channelId) {
        // Uses a page limit of 1 with newest-first ordering, and the query also matches posts with
        // no channel. Given posts at createDate 100 in channel A, 200 with no channel and 300 in
        // channel B, getLatestMessage("A") emits the post at 200. Because the DAO stream re-emits
        // on table changes, a later save emits again.
        return messageDao.getChannelPostMessages(channelId, 1)
                .filter(postMessages -> !postMessages.isEmpty())
                .map(MessageLocalDataSource::getFirstMessage);
    }

    @Override
    public Flowable<PagedMessageData> getChannelMessages(String channelId, String next) {
        // This and every other method that throws does so on the call itself, before any stream
        // exists, so callers get the exception directly and not through onError.
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Maybe<PostMessage> getLocalMessage(String messageId) {
        // Zips four Maybes for the same id. If the post is missing, the zip completes without a
        // value and attachTemplates never runs. Only link, media and journey templates are loaded.
        return Maybe.zip(
                messageDao.getPostMessage(messageId),
                messageDao.getLinkTemplatesByMessage(messageId),
                messageDao.getMediaTemplatesByMessage(messageId),
                messageDao.getJourneyTemplatesByMessage(messageId),
                MessageLocalDataSource::attachTemplates);
    }

    @Override
    public Flowable<Response> getMessageResponse(String messageId) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Response> sendMessage(String messageId, String url) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void saveMessage(PostMessage postMessage) {
        // The post is written first. Each template then gets messageId set to the post's id before
        // its insert, which lets getLocalMessage find it again. Null lists are skipped, detail
        // templates are never written here, and all inserts run synchronously on the calling
        // thread.
        messageDao.insertPostMessage(postMessage);
        if (postMessage.links != null) {
            for (LinkTemplate linkTemplate : postMessage.links) {
                linkTemplate.messageId = postMessage.id;
                messageDao.insertLinkTemplate(linkTemplate);
            }
        }

        if (postMessage.medias != null) {
            for (MediaTemplate mediaTemplate : postMessage.medias) {
                mediaTemplate.messageId = postMessage.id;
                messageDao.insertMediaTemplate(mediaTemplate);
            }
        }

        if (postMessage.journeys != null) {
            for (JourneyTemplate journeyTemplate : postMessage.journeys) {
                journeyTemplate.messageId = postMessage.id;
                messageDao.insertJourneyTemplate(journeyTemplate);
            }
        }
    }

    @Override
    public Flowable<Boolean> verifyApiKey(String token, String apiKeyVendor) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> connectSocket() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<UserNotificationResponse> findNotification(String userId, FindNotificationPostData data) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<UserNotificationResponse> saveNotification(String userId, SaveNotificationPostData data) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Single<Boolean> isMessageSynced() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void clearLocalData() {
        // Returns at once, and the deletes run when the subscription executes on the scheduler
        // from Schedulers.io(). The subscribe call passes no error handler, so an exception from
        // clearAllTables goes to RxJava's global error handler.
        Observable
                .just(messageDao)
                .subscribeOn(Schedulers.io())
                .subscribe(MessageLocalDataSource::clearAllTables);
    }

    @Override
    public void clearCache() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> isBackgroundEnabled() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> unfollowBot(String botId) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> starMessage(String prefId, Boolean isStarred) {
        // The first list the DAO emits for prefId is handed to updateStarred through r2, which writes
        // the new flag into every matching template.
        return messageDao
                .getLinkTemplatesByPref(prefId)
                .take(1)
                .flatMap(linkTemplates -> updateStarred(prefId, isStarred, linkTemplates));
    }

    @Override
    public Single<String> getUserToken() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<List<TimelineChannel>> getTimelineChannels() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> unregisterBeacon(String name, String uuid, int major, int minor) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> registerBeacon(String name, String uuid, int major, int minor) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<PagedMessageData> getPagedMessages(String channelId) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Integer> getUnreadTotal() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<MessageUnreadCount> getUnreadCount() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> getMessageCount(MessageCountParameter parameter) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<List<NewsChannelCount>> getNewsChannelCounts() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void connect() throws URISyntaxException {
        // Throws the unchecked UnsupportedOperationException, not the declared URISyntaxException.
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public boolean isConnected() {
        // Throws instead of reporting false, so this source cannot be used to check connection
        // state.
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void subscribeUser(String userId) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<MessageRemoteDataSource.ValueLessSignal> observeReconnect() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<SocketException> observeSocketException() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<MessageRemoteDataSource.ValueLessSignal> observeDisconnect() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> isSocketOpen() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Pair<String, List<QuickReply>>> getLivefeedQuickReplies(String botId, LivefeedPostdata postdata) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<LivefeedBackgroundResponse> getLivefeedBackground(Double latitude, Double longitude) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> hasPermission(Permission.PermissionLevel permissionLevel) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> requestPermission(Permission.PermissionLevel permissionLevel) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> revokePermission(Permission.PermissionLevel permissionLevel) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<SocketBot> observeSocketBot() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> isNotificationEnabled() {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<PostBackResponse> postBackWithQueries(String postBackUrl, Map<String, String> params) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<PostBackResponse> getPostBackResponse(String postBackUrl) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<PostBackGetWifiResponse> getPostBackGetWifi(String postBackUrl) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> sendQuickReply(QuickReplyParameter parameter) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public Flowable<Boolean> performAction(ActionParameter parameter) {
        // Like the other postback, reply and action methods here, this does no work and throws
        // when called.
        throw new UnsupportedOperationException("Unsupported operation");
    }

}
