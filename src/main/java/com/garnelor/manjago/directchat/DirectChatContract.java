/*
 * MVP contract for the chat screen. Presenter and View extend BaseChatPresenter and BaseChatView,
 * so the core chat operations (sending, actions, paged history, rendering messages and rich
 * content) are declared once. Screen-only additions sit on top: lifecycle hooks and paging state
 * for the presenter, and bot, booking, online status and loading display for the view. View is
 * typed to its Presenter through BaseView.
 */
package com.garnelor.manjago.directchat;

import android.content.Context;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel;
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.model.ChatQuickReplyViewModel;
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload;
import com.garnelor.manjago.directchat.model.MessageThread;
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink;
import com.garnelor.manjago.directchat.modelview.base.PickerType;
import com.garnelor.manjago.messaging.viewModel.Bot;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DirectChatContract {
    /**
     * Adds lifecycle hooks to the shared chat operations. onResume needs a context and a language
     * string; hasMoreMessages reports whether older history remains.
     */
    interface Presenter extends DirectChatContract.BaseChatPresenter {
        void onStart();

        void onResume(@NotNull Context context, @NotNull String language);

        /**
         * Also receives isSessionFinished along with the current input text.
         */
        void onInputChanged(@NotNull String text, boolean isSessionFinished);

        void onStop();

        boolean hasMoreMessages();
    }

    /**
     * Extends BaseView parameterised with Presenter, together with the shared chat rendering
     * calls.
     */
    interface View extends BaseView<DirectChatContract.Presenter>, DirectChatContract.BaseChatView {
        void showBot(@NotNull Bot bot);

        void showBookingInfo(@NotNull String routeName, @NotNull String bookedTime, @NotNull String remarks);

        void setOnlineStatus(boolean isOnline);

        void setLoading(boolean isRefreshing);

        void hideKeyboard();

        void showMessage2(@NotNull String message);

        // Reports a failed chat step, named by the message, to the user.
        void showError(@NotNull String message);

        void showToast(@NotNull String message);

        void appendMessages(@NotNull List<ChatMessageViewModel> messages);

        void showImage(@NotNull String imageUrl);

        void showCarousel(@NotNull String title, @NotNull String data);

        void showQuickReplies(@NotNull List<ChatQuickReplyViewModel> quickReplies);

        void showBotName(@NotNull String botName);
    }

    interface BaseChatView {
        /**
         * The message list may be null; isInitialLoad marks the first batch, and hasMore says
         * whether older messages can still be requested.
         */
        void showMessages(@Nullable List<ChatMessageViewModel> messages, boolean isInitialLoad, boolean hasMore);

        void showSentMessage(@Nullable String text, @Nullable ChatSendMessagePayload payload);

        void showMessageThread(@NotNull MessageThread thread);

        void showEmptyState();

        void setInputEnabled(boolean enabled);

        void showLoading();

        /** The host activity reports a permission result ("Location allow", "Bluetooth deny"...). */
        void onPermissionChanged(@NotNull String permissionText);

        void showTypingIndicator(@NotNull String senderId, long duration);

        void showErrorMessage(@NotNull String message);

        /**
         * Only address and url may be null; the coordinates are plain doubles.
         */
        void showLocationMessage(@NotNull String name, @Nullable String address, double latitude, double longitude, @NotNull String text, @Nullable String url);

        void showQuickLink(@NotNull String title, @NotNull String url, @Nullable String subtitle, @Nullable String imageUrl);

        /**
         * Every argument is non-null, including the thread id and the DirectChatActivity.ChatType.
         */
        void openChatOfType(@NotNull String userId, @NotNull String botId, @NotNull String botName, @NotNull DirectChatActivity.ChatType chatType, @NotNull String threadId);

        void openUrl(@NotNull String url);

        void showContentActions(@NotNull List<ChatContentActionViewModel> actions);

        void openWebDeeplink(@NotNull ViewModelWebDeeplink deeplink);

        void showPlaceholder(@Nullable String placeholder);

        /**
         * The picker is described by a title, a data string and a PickerType.
         */
        void showPicker(@NotNull String title, @NotNull String data, @NotNull PickerType pickerType);

        void showConfirmDialog(@NotNull String message, @Nullable String data);
    }

    /**
     * Operations common to every chat presenter: free text with an optional payload, postbacks
     * carrying sender and payload, actions with optional id, url and data, and loading history.
     */
    interface BaseChatPresenter extends BasePresenter {
        void sendMessage(@NotNull String text, @Nullable ChatSendMessagePayload payload);

        void sendPostback(@NotNull String title, @NotNull String payload, @NotNull String senderId);

        void performAction(@NotNull String senderId, @Nullable String actionId, @Nullable String url, @Nullable ChatActionPayloadViewModel data);

        /**
         * Takes a timestamp as the boundary for loading earlier messages.
         */
        void loadMessagesBefore(long timestamp);
    }
}
