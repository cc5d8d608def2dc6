/*
 * Contract between a timeline screen and its presenter. The presenter gets taps, visibility, read,
 * dismiss, star, action, link and thread events by message id, and can load more or reload. The
 * view shows, appends, prepends, updates or clears MessageItem lists and handles loading, refresh,
 * retry, empty and content states.
 */
package com.garnelor.manjago.messaging;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.api.model.ActionContent;
import com.garnelor.manjago.messaging.viewModel.MessageItem;

import java.util.List;

public interface TimelineContract {
    interface View extends BaseView<TimelineContract.Presenter>, CommonContract.ActionListener {
        void showMessage2(String message);

        void showMessages(List<MessageItem> messages);

        void showChannelTitle(String title);

        void showPlaceInfo(String homeTitle, String workTitle);

        void setLoading(boolean loading);

        /**
         * The update type is MessageAdapter's enum, so the same ITEM, STAR and TIMESTAMP values
         * apply as in MessageAdapter.updateMessage.
         */
        void updateMessageItem(MessageItem message, MessageAdapter.MessageAdapterUpdateType updateType);

        void setRefreshEnabled(boolean refreshEnabled);

        void showRetry();

        /**
         * The append and prepend variants take the same MessageItem lists that MessageAdapter's
         * appendMessages and prependMessages accept.
         */
        void showAppendedMessages(List<MessageItem> messages);

        void showPrependedMessages(List<MessageItem> messages);

        void showBotAction(String botId, String message, int stackLength);

        void clearMessages();

        void showErrorMessage(String message);

        void showLinkTemplate(String url, String messageId, String senderId, String messgae);

        void showCustomTemplate(String senderId, String messageId, String message, String imageUrl);

        void showThreadTemplate(String threadId, String msgId, String message, String imageUrl);

        void showUnread();

        void scrollToBottom();

        void showHeaderTitle(String title);

        void openDeeplinkUrl(String deeplinkUrl);

        void hideKeyboard();

        void showTyping();

        void showNewMessageIndicator(Boolean show);

        void showMessageId(String msgId);

        void dismissProgress();

        void showEmpty();

        void setEmptyVisible(boolean visible);

        @Override
        String getFragmentName();

        boolean onBackPressed();
    }

    interface Presenter extends BasePresenter {
        void loadMore();

        void onMessageTapped(String messageId);

        void onMessageShown(String messageId);

        void onMessageRead(String messageId);

        void onMessageDismissed(String messageId);

        void onStarChanged(String messageId, boolean isStarred);

        void onActionClicked(String messageId, ActionContent actionContent);

        /**
         * clickType is the same LinkTemplateClickType that
         * MessageAdapter.Listener.onLinkTemplateClick passes along with the message id and the
         * position.
         */
        void onLinkClicked(String messageId, int position, LinkTemplateClickType clickType, String detail);

        void onMessageAction(String messageId, int action);

        /**
         * Takes the same id and int pair that MessageAdapter.Listener.onThreadOpen receives.
         */
        void onThreadOpen(String threadId, int position);

        void reloadTimeline();

        void destroy();
    }
}
