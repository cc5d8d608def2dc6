/*
 * Drives a channel's message timeline: it turns user actions reported by a TimelineContract.View
 * into MessageRepository and PreferenceRepository calls, then pushes results back to the view, to
 * analytics and to Crashlytics. reloadTimeline loads the first page and replaces the list.
 * loadMore fetches the page named by the nextPage token that earlier loads stored, so it does
 * nothing until a page with a token has arrived. Both paths convert a PagedMessageData into a Pair
 * of MessageItem list and next token before their handlers update the shared messageSize, nextPage
 * and latestMessageTimestamp. Every subscription except the unread-count one and the link view
 * record is collected in disposeBag, which pause and destroy act on.
 */
package com.garnelor.manjago.messaging;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.functionalscreen.model.DeeplinkAction;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.api.model.ActionContent;
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData;
import com.garnelor.manjago.messaging.api.model.MessageCountParameter;
import com.garnelor.manjago.messaging.api.model.NotificationType;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;
import com.garnelor.manjago.messaging.model.MessageViewPostData;
import com.garnelor.manjago.messaging.model.PagedMessageData;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.StarredHolder;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.NetworkUtils;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class TimelinePresenter implements TimelineContract.Presenter {
  public static final int PAGE_SIZE = 40;
  public static final int PAGINATION_MARGIN = 20;

  private MessageRepository messageRepository;
  private TimelineContract.View view;

  /**
   * Token for the next page, taken from the last loaded page; while it is null or empty, loadMore
   * requests nothing.
   */
  private String nextPage;
  private Context context;

  private CompositeDisposable disposeBag;
  private final CompositeDisposable viewPostBag = new CompositeDisposable();
  /**
   * Number of items currently shown. At zero or below, showEmptyState replaces the list with a
   * placeholder and replaceMessages accepts a new nextPage even from an empty refresh.
   */
  private int messageSize = 0;
  private String channelId;
  /**
   * Header timestamp of the first item from the last non-empty refresh; refreshUnreadCount sends
   * it with channelId.
   */
  private Long latestMessageTimestamp;
  /**
   * Kept outside disposeBag so that each new unread-count request can dispose the previous one.
   */
  private Disposable resetMessageCountDisposable;
  private PreferenceRepository preferenceRepository;

  /**
   * channelId may be null; it is passed unchanged to the repository's paging and count calls.
   */
  public TimelinePresenter(
      @NonNull MessageRepository repository,
      @NonNull PreferenceRepository preferenceRepository,
      @NonNull TimelineContract.View view,
      @NonNull Context context,
      @Nullable String channelId) {
    this.messageRepository = repository;
    this.preferenceRepository = preferenceRepository;
    this.view = view;
    this.context = context;
    this.disposeBag = new CompositeDisposable();
    this.channelId = channelId;
  }

  @Override
  public void start() {}

  @Override
  public void resume() {}

  @Override
  public void stop2() {}

  @Override
  public void pause() {
    disposeBag.clear();
  }

  @Override
  public void destroy() {
    // Disposes every subscription collected in disposeBag so far.
    disposeBag.dispose();
    viewPostBag.dispose();
    if (resetMessageCountDisposable != null) {
      resetMessageCountDisposable.dispose();
    }
  }

  @Override
  public void onMessageTapped(String payload) {
    // The id is shown at once, before either lookup below completes.
    view.showMessageId(payload);
    // Two independent requests follow: the stored message is fetched only to record a view event,
    // and the message response is fetched with its result ignored and any failure sent to
    // Crashlytics.
    Disposable disposable =
        messageRepository.getLocalMessage(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(postMessage -> trackMessageView(postMessage),
                error -> reportMessageLoadError(error));
    disposeBag.add(disposable);
    disposable =
        messageRepository
            .getMessageResponse(payload)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(response -> onMarkReadResponse(response),
                error -> reportMarkReadError(error));

    disposeBag.add(disposable);
  }

  @Override
  public void reloadTimeline() {
    // Offline, the call returns silently, with no loading indicator and no error shown.
    if (NetworkUtils.isNetworkAvailable(context)) {
      view.setLoading(true);
      // The first page for channelId goes through loadLivefeedPage, logRefresh and finishLoading,
      // then ends in onRefreshPage or handleRefreshError.
      Disposable disposable =
          messageRepository.getPagedMessages(channelId)
              .subscribeOn(Schedulers.io())
              .map(pagedMessageData -> loadLivefeedPage(pagedMessageData))
              .observeOn(AndroidSchedulers.mainThread())
              .doOnNext(messages -> logRefresh(messages))
              .doFinally(() -> finishLoading())
              .subscribe(messages -> onRefreshPage(messages),
                  error -> handleRefreshError(error));

      disposeBag.add(disposable);
    }
  }

  @Override
  public void loadMore() {
    if (NetworkUtils.isNetworkAvailable(context)) {
      // A null or empty token means the last page was already loaded, so pagination stops here.
      if (nextPage != null && !nextPage.isEmpty()) {
        // Refresh stays enabled only while this request runs; appendMessages and handleLoadError
        // both disable it again.
        view.setRefreshEnabled(true);
        Disposable disposable =
            messageRepository.getChannelMessages(channelId, nextPage)
                .subscribeOn(Schedulers.io())
                .map(pagedMessageData -> loadMorePage(pagedMessageData))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(messages -> logLoadMore(messages))
                .subscribe(messages -> onLoadMorePage(messages),
                    error -> handleLoadError(error),
                    () -> onLoadMoreFinished());

        disposeBag.add(disposable);
      }
    }
  }

  @Override
  public void onMessageDismissed(String payload) {
    // The stored message goes to handleLinkClick, which changes the header only when the message
    // has exactly one link.
    Disposable disposable =
        messageRepository.getLocalMessage(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(localMessage -> handleLinkClick(localMessage),
                error -> reportLinkError(error));
    disposeBag.add(disposable);
  }

  @Override
  public void onMessageRead(String payload) {
    Disposable disposable =
        messageRepository.getLocalMessage(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(localMessage -> trackMessageOpen(localMessage),
                error -> reportOpenError(error));
    disposeBag.add(disposable);
  }

  /**
   * The channelId parameter hides the field of the same name; the notification status is looked up
   * for the given channel and the current user.
   */
  @Override
  public void onMessageShown(String channelId) {
    disposeBag.add(
        messageRepository
            .findNotification(
                UserSettings.getInstance().getUserId(context),
                new FindNotificationPostData(
                    NotificationType.getTypeString(NotificationType.CHANNEL), channelId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onNotificationStatus(response),
                error -> onNotificationStatusError(error)));
  }

  /**
   * index is a position in the message's links list and is read by every branch. Only MENU runs
   * the message through hasMessage before opening the menu.
   */
  @Override
  public void onLinkClicked(String messageId, int index, LinkTemplateClickType type, String channelName) {
    Disposable disposable = null;
    switch (type) {
      case MENU:
        disposable =
            messageRepository.getLocalMessage(messageId)
                .subscribeOn(Schedulers.io())
                .filter(postMessage -> hasMessage(postMessage))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postMessage -> openLinkMenu(messageId, index, postMessage),
                    error -> reportMenuError(error));
        break;
      case STAR:
        disposable =
            messageRepository.getLocalMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postMessage -> toggleStar(index, postMessage),
                    error -> reportStarError(error));
        break;
      case ITEM:
        disposable =
            messageRepository.getLocalMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    postMessage -> openLinkItem(index, channelName, messageId, postMessage),
                    error -> reportMessageLoadError(error));
        break;
      case VIEW_STORY:
        disposable =
            messageRepository.getLocalMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postMessage -> openSimilarNews(index, postMessage),
                    error -> reportSimilarNewsError(error));
        break;
    }
    disposeBag.add(disposable);
  }

  @Override
  public void onThreadOpen(String payload, int index) {
    Disposable disposable =
        messageRepository.getLocalMessage(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(postMessage -> openDefaultAction(index, postMessage),
                error -> reportDefaultActionError(error));
    disposeBag.add(disposable);
  }

  @Override
  public void onActionClicked(String payload, ActionContent actionContent) {

    Disposable disposable =
        messageRepository.getLocalMessage(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(postMessage -> handleActionMessage(actionContent, postMessage),
                error -> reportActionError(error));

    disposeBag.add(disposable);
  }

  @Override
  public void onMessageAction(String payload, int index) {

    Disposable disposable =
        messageRepository.getLocalMessage(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(postMessage -> shareArticle(index, postMessage),
                error -> reportMessageLoadError(error));
    disposeBag.add(disposable);
  }

  /**
   * When nothing is shown, the retry control appears and the list is replaced by one placeholder
   * item of the given type. Only 9, 10, 11 and 13 add an item; any other type leaves the list
   * empty. With items already shown, the list is kept and the text goes to showMessage2. Example:
   * a first refresh that fails with messageSize 0 shows the type 13 placeholder.
   */
  private void showEmptyState(int type, String message) {
    if (messageSize <= 0) {
      List<MessageItem> items = new ArrayList<>();
      view.showRetry();
      if (type == 9) {
        items.add(new MessageItem(9, context));
      } else if (type == 10) {
        items.add(new MessageItem(10, context));
      } else if (type == 11) {
        items.add(new MessageItem(11, context));
      } else if (type == 13) {
        items.add(new MessageItem(13, context));
      }
      view.showMessages(items);
    } else {
      view.showMessage2(message);
    }
  }

  /**
   * Returns an empty list, never null, when postMessages is null or empty.
   */
  private List<MessageItem> toMessageItems(List<PostMessage> postMessages) {
    List<MessageItem> list = new ArrayList<>();
    if (postMessages != null && !postMessages.isEmpty()) {
      for (PostMessage postMessage : postMessages) {
        list.add(new MessageItem(postMessage));
      }
    }
    return list;
  }

  /**
   * Only a DeeplinkAction with a non-empty URL leads anywhere. A URL beginning with "kumpool" goes
   * to showErrorMessage instead of being opened.
   */
  private void openDeeplink(PostMessage postMessage, ActionContent actionContent) {
    if (actionContent != null
        && (actionContent.getAction() != null
        && actionContent.getAction() instanceof DeeplinkAction)) {
      String deeplinkURL = ((DeeplinkAction) actionContent.getAction()).getDeeplinkURL();

      if (deeplinkURL != null && !deeplinkURL.isEmpty()) {
        if (deeplinkURL.startsWith("kumpool")) {
          view.showErrorMessage(deeplinkURL);
        } else {
          view.openDeeplinkUrl(deeplinkURL);
        }
      }
    }

    // The tap is tracked in every case, including when actionContent is null or nothing was
    // opened.
    MessageAnalyticHelper.trackActionTap(view.getFragmentName(), postMessage, actionContent);
  }

  /**
   * An UnknownHostException shows no snackbar, but it is still recorded.
   */
  private void handleLoadError(Throwable throwable) {
    view.setRefreshEnabled(false);
    if (!(throwable instanceof UnknownHostException)) {
      view.showMessage2(context.getResources().getString(R.string.timeline_not_load));
    }
    new StringBuilder().append("handleLoadError: ").append(throwable.getMessage()).append("");
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  /**
   * nextPage is always overwritten, so a last page with no token ends pagination. messageSize
   * grows by the page size: 40 shown plus a page of 25 gives 65. The new items are handed to
   * showPrependedMessages.
   */
  private void appendMessages(List<MessageItem> messages, String nextPage) {
    view.setRefreshEnabled(false);
    this.nextPage = nextPage;
    if (messages != null && !messages.isEmpty()) {
      messageSize += messages.size();
      view.showPrependedMessages(messages);
    } else {
      view.dismissProgress();
    }
  }

  /**
   * nextPage is accepted while nothing is shown or when the refresh returns items that replace
   * the list, so paging goes on from the page after the refreshed one.
   */
  private void replaceMessages(List<MessageItem> messages, String nextPage) {
    view.showUnread();
    view.setLoading(false);
    if (messageSize <= 0 || (messages != null && !messages.isEmpty())) {
      this.nextPage = nextPage;
    }
    if (messages != null && !messages.isEmpty()) {
      latestMessageTimestamp = messages.get(0).getHeaderItem().getCreateTime();
      // This is set, not added to: after a refresh returning 40 items, the count is 40 no matter
      // how many were shown before.
      this.messageSize = messages.size();
      view.showAppendedMessages(messages);
      // Runs only after latestMessageTimestamp has just been set from the new first item.
      refreshUnreadCount();
    } else {
      view.dismissProgress();
    }
  }

  /**
   * If a non-network error occurs and items are already shown, the same text reaches showMessage2
   * twice: once here and once through showEmptyState. With nothing shown, the type 13 placeholder
   * appears.
   */
  private void handleRefreshError(Throwable throwable) {
    view.setLoading(false);
    if (!(throwable instanceof UnknownHostException)) {
      view.showMessage2(context.getResources().getString(R.string.timeline_not_refresh));
    }
    showEmptyState(13, context.getResources().getString(R.string.timeline_not_refresh));

    new StringBuilder().append("handleRefreshError: ").append(throwable.getMessage()).append("");
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  private void finishLoading() {
    view.hideKeyboard();
  }

  /**
   * Does nothing until a non-empty refresh has set the timestamp. Disposing the pending request
   * first means only the newest result reaches showUnreadCount.
   */
  private void refreshUnreadCount() {
    if (latestMessageTimestamp != null) {
      if (resetMessageCountDisposable != null && !resetMessageCountDisposable.isDisposed()) {
        resetMessageCountDisposable.dispose();
      }

      resetMessageCountDisposable = messageRepository
          .getMessageCount(new MessageCountParameter(channelId, latestMessageTimestamp))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(count -> showUnreadCount(count),
              error -> reportMessageLoadError(error));
    }
  }

  private void handleActionMessage(ActionContent actionContent, PostMessage postMessage)
      throws Exception {
    openDeeplink(postMessage, actionContent);
  }

  private static void reportActionError(Throwable throwable) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  private void handleLinkClick(PostMessage postMessage)
      throws Exception {
    // The loop can run only once, because the condition requires exactly one link.
    if (postMessage != null && postMessage.links != null && postMessage.links.size() == 1) {
      for (int k = 0; k < postMessage.links.size(); k++) {
        view.showHeaderTitle(postMessage.links.get(k).url);
      }
    }
  }

  private static void reportLinkError(Throwable throwable) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  /**
   * The returned flag is negated, so true hides the indicator. A successful response with null
   * data leaves the indicator unchanged.
   */
  private void onNotificationStatus(UserNotificationResponse response) throws Exception {
    if (response.getSuccess()) {
      if (response.getData() != null) {
        view.showNewMessageIndicator(!response.getData());
      }
    } else {
      FirebaseCrashlytics.getInstance().recordException(new Throwable(response.getMessage()));
      view.showMessage2(response.getMessage());
    }
  }

  private void onNotificationStatusError(Throwable throwable) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(throwable);
    view.showMessage2("Toggle notification failed." + throwable.getLocalizedMessage());
  }

  /**
   * When menuIndex equals MessageAdapter.DefaultActionIndex, an ActionContent is built from the
   * message's default action class. Any other value is used as a position in
   * getMessageActionsClass().
   */
  private void openDefaultAction(int menuIndex, PostMessage postMessage) throws Exception {
    ActionContent actionContent = menuIndex == MessageAdapter.DefaultActionIndex
        ? new ActionContent(null, postMessage.getDefaultActionClass())
        : postMessage.getMessageActionsClass().get(menuIndex);
    openDeeplink(postMessage, actionContent);
  }

  private static void reportDefaultActionError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  /**
   * The star change completes asynchronously in loadStarState, so the tap is tracked before its
   * outcome is known.
   */
  private void toggleStar(int menuIndex, PostMessage postMessage) throws Exception {
    loadStarState(postMessage, menuIndex);
    MessageAnalyticHelper.trackLinkEvent(context, view.getFragmentName(), "Message_TapOnStar",
        postMessage.links.get(menuIndex));
  }

  private static void reportStarError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  /**
   * The message's own channel name replaces the channelName argument. If reading it throws, for
   * example because channel is null, the argument is used instead.
   */
  private void openLinkItem(int index, String channelName, String messageId,
      PostMessage postMessage) throws Exception {
    String url;
    String shareUrl;
    url = postMessage.links.get(index).url;
    shareUrl = postMessage.links.get(index).shareUrl;
    try {
      channelName = postMessage.channel.name;
    } catch (Exception e) {
    }
    view.showLinkTemplate(url, shareUrl, channelName,
        postMessage.links.get(index).text);
    // Reports the opened link to the server; the response is ignored and any failure is recorded.
    sendViewEvent(messageId, url);

    MessageAnalyticHelper.trackAttachmentTapAtIndex(context, view.getFragmentName(), postMessage,
        index);
  }

  private static boolean hasMessage(PostMessage message) throws Exception {
    return message != null;
  }

  private void openLinkMenu(String messageId, int index, PostMessage message)
      throws Exception {
    view.showBotAction(messageId, message.links.get(index).siteName,
        index);
    MessageAnalyticHelper.trackLinkEvent(context, view.getFragmentName(), "Message_TapOnShare",
        message.links.get(index));
  }

  private static void reportMenuError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  /**
   * Passes the link's id together with the message's channel id.
   */
  private void openSimilarNews(int index, PostMessage postMessage) throws Exception {
    view.showPlaceInfo(postMessage.links.get(index).id, postMessage.channel.channelId);
    MessageAnalyticHelper.trackLinkEvent(context, view.getFragmentName(), "Message_TapOnSimilarNews",
        postMessage.links.get(index));
  }

  private static void reportSimilarNewsError(Throwable th) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(th);
  }

  /**
   * Same conversion as loadLivefeedPage: the first element is the item list, the second is the
   * next-page token.
   */
  private Pair loadMorePage(PagedMessageData pagedMessageData)
      throws Exception {
    return Pair.create(toMessageItems(pagedMessageData.messages), pagedMessageData.next);
  }

  private static void logLoadMore(Pair pair) throws Exception {
    new StringBuilder().append("onLoadMore: ").append(((List) pair.first).size()).append("");
  }

  private void onLoadMorePage(Pair pair) throws Exception {
    appendMessages((List) pair.first, (String) pair.second);
  }

  private static void onLoadMoreFinished() throws Exception {
  }

  private void trackMessageView(PostMessage message) throws Exception {
    MessageAnalyticHelper.trackAttachmentTap(context, view.getFragmentName(), message);
  }

  private static void onMarkReadResponse(Response response) throws Exception {
  }

  private static void reportMarkReadError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  /**
   * On success the indicator follows isOn. isOn true shows the fragment_notification_off_snackbar
   * string and false shows fragment_notification_on_snackbar. On failure the server message is
   * recorded and shown.
   */
  private void onChannelNotificationToggled(boolean isOn,
      UserNotificationResponse response) throws Exception {
    if (response.getSuccess()) {
      view.showNewMessageIndicator(isOn);
      view.showMessage2((isOn ? context.getString(
          R.string.fragment_notification_off_snackbar)
          : context.getString(
              R.string.fragment_notification_on_snackbar)));
    } else {
      FirebaseCrashlytics.getInstance().recordException(new Throwable(response.getMessage()));
      view.showMessage2(response.getMessage());
    }
  }

  private void onChannelNotificationToggleError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
    view.showMessage2("Toggle notification failed." + error.getLocalizedMessage());
  }

  /**
   * Builds the Pair that onRefreshPage unpacks: the items come first and the next-page token
   * second.
   */
  private Pair loadLivefeedPage(PagedMessageData pagedMessageData)
      throws Exception {
    return Pair.create(toMessageItems(pagedMessageData.messages), pagedMessageData.next);
  }

  private static void logRefresh(Pair pair) throws Exception {
    new StringBuilder().append("refreshLivefeed: ").append(((List) pair.first).size()).append("");
  }

  private void onRefreshPage(Pair pair) throws Exception {
    replaceMessages((List) pair.first, (String) pair.second);
  }

  private void trackMessageOpen(PostMessage localMessage) throws Exception {
    MessageAnalyticHelper.trackImpression(context, view.getFragmentName(), localMessage);
  }

  private static void reportOpenError(Throwable throwable) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  /**
   * Receives a Boolean rather than a count; only true scrolls the view to the bottom.
   */
  private void showUnreadCount(Boolean aBoolean) throws Exception {
    if (aBoolean) {
      view.scrollToBottom();
    }
  }

  /**
   * Marks the result of clearRoute as a removal (isAdd false), with the returned flag as its
   * success.
   */
  private static StarredHolder toStarredHolder(Boolean aBoolean) throws Exception {
    return new StarredHolder(false, aBoolean);
  }

  /**
   * Looks up a stored name for the link's id, lets loadStarStatus choose between adding and
   * removing, and applies the resulting StarredHolder in applyStarState.
   */
  private void loadStarState(PostMessage postMessage, int index) {
    Disposable disposable =
        preferenceRepository.getPlaceName(postMessage.links.get(index).id)
            .flatMap(it -> loadStarStatus(postMessage, index, it))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(starredHolder -> applyStarState(postMessage, index, starredHolder),
                error -> reportStarStatusError(error));

    disposeBag.add(disposable);
  }

  /**
   * An empty name leads to updateStatus in the ARTICLES category, mapped to StarredHolder(true,
   * success). A non-empty name leads to clearRoute, mapped to StarredHolder(false, result).
   * Example: the name "" gives an add request for the link's id.
   */
  private SingleSource<StarredHolder> loadStarStatus(PostMessage postMessage, int index, String routeName)
      throws Exception {
    return routeName.isEmpty() ?
        preferenceRepository
            .updateStatus(PreferenceCategory.CategoryType.ARTICLES.getString(),
                postMessage.links.get(index).id)
            .map(aBoolean -> toStarredStatus(aBoolean))
        : preferenceRepository.clearRoute(routeName)
            .map(aBoolean -> toStarredHolder(aBoolean));
  }

  /**
   * A failed add or removal changes nothing and shows nothing. On success the link's starred flag
   * is updated before the item is redrawn, so the new MessageItem reflects it.
   */
  private void applyStarState(PostMessage postMessage, int index, StarredHolder starredHolder)
      throws Exception {
    if (starredHolder.isAdd && starredHolder.success) {
      postMessage.links.get(index).starred = true;
      view.updateMessageItem(new MessageItem(postMessage),
          MessageAdapter.MessageAdapterUpdateType.STAR);
      view.showMessage2(context.getString(R.string.preference_articles_added));
    } else if (!starredHolder.isAdd && starredHolder.success) {
      postMessage.links.get(index).starred = false;
      view.updateMessageItem(new MessageItem(postMessage),
          MessageAdapter.MessageAdapterUpdateType.STAR);
      view.showMessage2(context.getString(R.string.preference_articles_removed));
    }
  }

  private static void reportStarStatusError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  /**
   * Marks the updateStatus result as an add (isAdd true), taking success from the
   * PreferenceStatus.
   */
  private static StarredHolder toStarredStatus(PreferenceStatus status) throws Exception {
    return new StarredHolder(true, status.getSuccess());
  }

  /**
   * Reads the channel name directly, so a message without a channel fails here, unlike in
   * openLinkItem.
   */
  private void shareArticle(int menuIndex, PostMessage postMessage) throws Exception {
    view.showThreadTemplate(postMessage.links.get(menuIndex).url,
        postMessage.links.get(menuIndex).shareUrl,
        postMessage.channel.name, postMessage.links.get(menuIndex).text);
    MessageAnalyticHelper.trackLinkEvent(context, view.getFragmentName(), "Message_ShareArticle",
        postMessage.links.get(menuIndex));
  }

  /**
   * Calls the API service directly instead of the repository, using the current user id.
   */
  private void sendViewEvent(String messageId, String url) {
    Disposable disposable =
        MessageAPIUtil.getService()
            .markMessageViewed(UserSettings.getInstance().getUserId(context),
                new MessageViewPostData(messageId, url))
            .subscribeOn(Schedulers.io())
            .subscribe(response -> onMessageViewedResponse(response),
                error -> reportViewError(error));

    viewPostBag.add(disposable);
  }

  private static void reportMessageLoadError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  private static void onMessageViewedResponse(Response response) throws Exception {
  }

  private static void reportViewError(Throwable error) throws Exception {
    FirebaseCrashlytics.getInstance().recordException(error);
  }

  /**
   * Saves the channel notification setting for the given channelId and isOn; the response is
   * handled by onChannelNotificationToggled.
   */
  @Override
  public void onStarChanged(String channelId, boolean isOn) {
    disposeBag.add(
        messageRepository.saveNotification(
            UserSettings.getInstance().getUserId(context),
            new SaveNotificationPostData(
                NotificationType.getTypeString(NotificationType.CHANNEL),
                channelId, isOn))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onChannelNotificationToggled(isOn, response),
                error -> onChannelNotificationToggleError(error)));
  }
}
