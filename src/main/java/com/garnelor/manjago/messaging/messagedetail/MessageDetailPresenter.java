/*
 * Drives the message detail screen: refresh fetches one message by id through MessageRepository,
 * stores it in messageItem, and renders a header plus one detail row per link or per image through
 * the view. Every later click handler (media, link, star, share) reads from that stored
 * messageItem, so a message must be loaded first. Clicks also record analytics and post a view
 * record to the messaging service. Starring goes through PreferenceRepository to add or remove the
 * article, then patches that one row in place. All asynchronous work is collected in
 * disposableBag, which stop2 disposes at once.
 */
package com.garnelor.manjago.messaging.messagedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.MediaViewActivity;
import com.garnelor.manjago.messaging.MessageAnalyticHelper;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageCaptionDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageImageDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.model.MessageViewPostData;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.messaging.viewModel.MessageType;
import com.garnelor.manjago.messaging.viewModel.StarredHolder;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.DateUtils;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MessageDetailPresenter implements MessageDetailContract.Presenter {
    private Context mContext;
    private MessageDetailContract.View mView;
    /**
     * The message currently shown. It is set by onMessageLoaded or postMessage, and every click
     * handler assumes it is non-null.
     */
    private PostMessage messageItem;
    private MessageRepository messageRepository;
    private PreferenceRepository preferenceRepository;
    /**
     * Id read by refresh. loadMessage replaces it without fetching, and MENU clicks pass it on to
     * the view.
     */
    private String messageId;
    /**
     * Holds every subscription started here so that stop2 can cancel them together.
     */
    private CompositeDisposable disposableBag;

    public MessageDetailPresenter(String messageId, @NonNull MessageDetailContract.View mView,
                                  @NonNull MessageRepository messageRepository,
                                  @NonNull PreferenceRepository preferenceRepository,
                                  @NonNull Context mContext) {
        this.messageId = messageId;
        this.mView = mView;
        this.mContext = mContext;
        this.messageRepository = messageRepository;
        this.preferenceRepository = preferenceRepository;
        this.disposableBag = new CompositeDisposable();
    }

    @Override
    public void start() {
        refresh();
    }

    @Override
    public void refresh() {
        // The fetch result goes to onMessageLoaded and any error only to Crashlytics, so a failed
        // load leaves the previous messageItem and screen unchanged.
        Disposable loadDisposable = messageRepository.fetchMessageLinkTemplate(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageLoaded, MessageDetailPresenter::logLoadError);
        disposableBag.add(loadDisposable);
    }

    @Override
    public void stop2() {
        // Disposes all pending fetches, view posts and star toggles together; their handlers no
        // longer run after this.
        disposableBag.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void postMessage(PostMessage postMessage) {
        // Nothing is rendered here. Click handlers use this message until the next refresh
        // overwrites it.
        messageItem = postMessage;
    }

    @Override
    public void loadMessage(String messageId) {
        // Only stores the id; refresh or start must run afterward to load and show it.
        this.messageId = messageId;
    }

    private static void logLoadError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private void onMessageLoaded(PostMessage postMessage) throws Exception {
        messageItem = postMessage;
        showMessageDetails();
    }

    @Override
    public void handleDetailClick(int mediaIndex, String screenName) {
        // mediaIndex must be a valid index into messageItem.medias. The same url feeds the
        // analytics event and the view record below.
        final String url = messageItem.medias.get(mediaIndex).url;
        logLinkAnalytics(screenName, url);
        // MediaViewActivity receives the whole message as a Parcelable under MESSAGE, plus the
        // tapped INDEX, with action SHOW_IMAGES.
        Intent mediaViewIntent = new Intent(mContext, MediaViewActivity.class);
        mediaViewIntent.setAction("SHOW_IMAGES");
        mediaViewIntent.putExtra("INDEX", mediaIndex);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MESSAGE", messageItem);
        mediaViewIntent.putExtras(bundle);
        mContext.startActivity(mediaViewIntent);
        // The view record is sent after the activity launch and its result is ignored; failures
        // only reach Crashlytics, so opening the media never waits on it.
        Disposable viewDisposable = MessageAPIUtil.getService()
                .markMessageViewed(UserSettings.getInstance().getUserId(mContext), new MessageViewPostData(messageItem.id, url))
                .subscribeOn(Schedulers.io())
                .subscribe(MessageDetailPresenter::onShareSuccess, MessageDetailPresenter::logShareError);
        disposableBag.add(viewDisposable);
    }

    @Override
    public void onStoryClick(String messageId, int index) {
        // index refers to messageItem.links. The link is shared through the view with the source
        // tag MessageDetails, and the event is tracked under the fragment's own name rather than a
        // passed screen name.
        final LinkTemplate linkTemplate = messageItem.links.get(index);
        mView.shareLink(linkTemplate.url, linkTemplate.shareUrl, "MessageDetails", linkTemplate.text);
        MessageAnalyticHelper.trackLinkEvent(mContext, mView.getFragmentName(), "MessageDetails_ShareArticle", linkTemplate);
    }

    private static void onShareSuccess(Response response) throws Exception {
    }

    private static void onViewSuccess(Response response) throws Exception {
    }

    private static void logShareError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private static void logViewError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void onLinkClick(int index, LinkTemplateClickType clickType, String screenName) {
        LinkTemplate linkTemplate = messageItem.links.get(index);
        String url = linkTemplate.url;
        // Falls back to an empty string when the message has no channel. ITEM and VIEW_STORY use
        // this value, while MENU passes the link's own siteName instead.
        String siteName = "";
        if (messageItem != null && messageItem.channel != null) {
            siteName = messageItem.channel.channelId;
        }
        // Each click type logs its own analytics event. Only ITEM opens the link and posts a view
        // record; STAR hands off to toggleStar, MENU opens site detail for the link, and
        // VIEW_STORY opens the story by the link's id.
        switch (clickType) {
            case ITEM:
                mView.shareMessageTo(siteName, linkTemplate.text, linkTemplate.url, linkTemplate.shareUrl);
                logLinkAnalytics(screenName, url);
                Disposable viewDisposable = MessageAPIUtil.getService()
                        .markMessageViewed(UserSettings.getInstance().getUserId(mContext), new MessageViewPostData(messageItem.id, url))
                        .subscribeOn(Schedulers.io())
                        .subscribe(MessageDetailPresenter::onViewSuccess, MessageDetailPresenter::logViewError);
                disposableBag.add(viewDisposable);
                break;
            case STAR:
                MessageAnalyticHelper.trackLinkEvent(mContext, screenName, "MessageDetails_TapOnStar", messageItem.links.get(index));
                toggleStar(messageItem, index);
                break;
            case MENU:
                MessageAnalyticHelper.trackLinkEvent(mContext, screenName, "MessageDetails_TapOnShare", messageItem.links.get(index));
                mView.openSiteDetail(messageId, messageItem.links.get(index).siteName, index);
                break;
            case VIEW_STORY:
                MessageAnalyticHelper.trackLinkEvent(mContext, screenName, "Message_TapOnSimilarNews", messageItem.links.get(index));
                mView.openStory(messageItem.links.get(index).id, siteName);
                break;
        }
    }

    private void logLinkAnalytics(String screenName, String url) {
        Bundle text = new Bundle();
        text.putString("link", url);
        // Channel and state entries are added only when the message has a channel or a location.
        if (messageItem.channel != null) {
            text.putString("channel", messageItem.channel.name);
        }
        if (messageItem.location != null) {
            text.putString("state", messageItem.location.address);
        }
        Analytic.logEvent(screenName, "ExpandedNews_Details", text);
    }

    private void toggleStar(PostMessage message, int index) {
        // Looks up the stored preference id for the link, and loadStarState uses it to decide
        // whether this tap adds or removes the star. applyStarResult applies the outcome, and
        // errors go only to Crashlytics, leaving the star unchanged.
        Disposable starDisposable = preferenceRepository.getPlaceName(message.links.get(index).id)
                .flatMap(catId -> loadStarState(message, index, catId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        starredHolder -> applyStarResult(message, index, starredHolder), FirebaseCrashlytics.getInstance()::recordException);
        disposableBag.add(starDisposable);
    }

    /**
     * An empty catId means the link has no saved preference, so it is added under the ARTICLES
     * category; otherwise that preference is removed. Example: catId "" leads to addPreference and
     * StarredHolder(true, success), while catId "p1" leads to removePreference("p1") and
     * StarredHolder(false, success).
     */
    private SingleSource<StarredHolder> loadStarState(PostMessage message, int index, String catId) throws Exception {
        if (catId.isEmpty()) {
            return preferenceRepository.updateStatus(PreferenceCategory.CategoryType.ARTICLES.getString(), message.links.get(index).id)
                    .map(MessageDetailPresenter::toAddedHolder);
        } else {
            return preferenceRepository.clearRoute(catId)
                    .map(MessageDetailPresenter::toRemovedHolder);
        }
    }

    /**
     * Marks the result as an add and carries the returned success flag.
     */
    private static StarredHolder toAddedHolder(PreferenceStatus preferenceStatus) throws Exception {
        return new StarredHolder(true, preferenceStatus.getSuccess());
    }

    /**
     * Marks the result as a removal, carrying the returned Boolean as the success flag.
     */
    private static StarredHolder toRemovedHolder(Boolean success) throws Exception {
        return new StarredHolder(false, success);
    }

    /**
     * Only a successful add or remove changes anything. The link's starred flag is set, written
     * back into messageItem at the same index, that single row is rebuilt with the STAR update
     * type, and a confirmation is shown. When success is false, the row, the flag and the screen
     * stay as they were.
     */
    private void applyStarResult(PostMessage message, int index, StarredHolder starredHolder) throws Exception {
        if (starredHolder.isAdd && starredHolder.success) {
            message.links.get(index).starred = true;
            messageItem.links.set(index, message.links.get(index));
            mView.updateMessageItem(new MessageLinkDetailItem(mContext, message.links.get(index)), index, MessageDetailAdapter.MessageDetailAdapterUpdateType.STAR);
            mView.showMessage2(mContext.getString(R.string.preference_articles_added));
        } else if (!starredHolder.isAdd && starredHolder.success) {
            message.links.get(index).starred = false;
            messageItem.links.set(index, message.links.get(index));
            mView.updateMessageItem(new MessageLinkDetailItem(mContext, message.links.get(index)), index, MessageDetailAdapter.MessageDetailAdapterUpdateType.STAR);
            mView.showMessage2(mContext.getString(R.string.preference_articles_removed));
        }
    }

    private void showMessageDetails() {
        ArrayList<MessageDetailItem> messageDetails = new ArrayList<>();
        // Example: with a location whose address is "Main St", timePlace is the relative age
        // followed by " • Main St". With a null address or no location at all, it is the relative
        // age alone. createDate must be non-null.
        String timePlace = messageItem.location != null
                ? String.format("%1$s%2$s", DateUtils.getRelativeTimeAgo(mContext, messageItem.createDate.longValue()),
                messageItem.location.address == null ? "" : " \u2022 " + messageItem.location.address)
                : String.format("%1$s", DateUtils.getRelativeTimeAgo(mContext, messageItem.createDate.longValue()));

        // The header is shown before any rows and is built from messageItem.user, which must
        // therefore be non-null.
        mView.showHeader(new MessageCaptionDetailItem(messageItem.id, messageItem.user.getLogo(), messageItem.user.getUserName(), timePlace, messageItem.message));

        // The type is first parsed with an empty media type. Only when that is not 4 is the first
        // media's type consulted, which requires medias to have at least one entry.
        if (MessageType.parseMessageType(messageItem.type, "") == 4) {
            // link message: one detail item per link
            for (LinkTemplate linkTemplate : messageItem.links) {
                messageDetails.add(new MessageLinkDetailItem(mContext, linkTemplate));
            }
        } else {
            // image message: one detail item per media
            if (MessageType.parseMessageType(messageItem.type, messageItem.medias.get(0).mediaType) == 2) {
                // Every image row gets the same full list of urls alongside its own media entry.
                ArrayList<String> images = new ArrayList<>();
                for (MediaTemplate mediaTemplate : messageItem.medias) {
                    images.add(mediaTemplate.url);
                }
                for (MediaTemplate mediaTemplate : messageItem.medias) {
                    messageDetails.add(new MessageImageDetailItem(mediaTemplate, images));
                }
            }
        }
        // Any other type leaves the list empty, so the view still receives showMessages with no
        // rows.
        mView.showMessages(messageDetails);
    }
}
