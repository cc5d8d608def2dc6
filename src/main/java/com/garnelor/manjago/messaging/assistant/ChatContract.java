/*
 * Declares the view and presenter of an assistant chat; the presenter builds on the direct-chat
 * base presenter. The view shows a header, a timestamp, messages, pickers and a suggestion list
 * it can hide, marks sent and failed messages and opens links, threads and pickers. The presenter
 * refreshes, pages with loadMessagesBefore, performs an action for a caller id, keeps the entity
 * values picked for suggestions and stops.
 */
package com.garnelor.manjago.messaging.assistant;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.DirectChatContract;
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload;
import com.garnelor.manjago.directchat.model.ChatSuggestViewModel;
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink;
import com.garnelor.manjago.directchat.modelview.base.PickerType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChatContract {

    /**
     * MainActivity reaches the shown chat through this type to post a picked item or date
     * (showSentMessage, showPicker).
     */
    interface View extends BaseView<Presenter>, DirectChatContract.BaseChatView {
        void showTimestamp(long timestamp);

        void showHeader(@NotNull String title, @NotNull String subTitle);

        void showSuggestions(@NotNull List<ChatSuggestViewModel> suggestions);

        void hideSuggestions();

        void showMessages(@Nullable List<ChatMessageViewModel> messages, boolean isInitialLoad, boolean hasMore);

        void showChatMessages(@NotNull List<ChatMessageViewModel> chatMessages);

        void showSentMessage(@Nullable String text, @Nullable ChatSendMessagePayload payload);

        void showPicker(@NotNull String uniqueId, @NotNull String text, @NotNull PickerType pickerType);

        void showQuickLink(@NotNull String searchText, @NotNull String actionbarText, @Nullable String googlePlaceId, @Nullable String language);

        void showContentActions(@NotNull List<ChatContentActionViewModel> actions);

        void onPTypeSelected(@NotNull String pType);

        void openNewsTopicPicker();

        void openWebLink(@NotNull String title, @NotNull String url);

        void openDeeplink(@NotNull String deeplinkURL);

        void openUriInBrowser(@NotNull String uriString);

        void openWebDeeplink(@NotNull ViewModelWebDeeplink deeplink);

        void openChatOfType(@NotNull String userId, @NotNull String botId, @NotNull String botName, @NotNull DirectChatActivity.ChatType chatType, @NotNull String threadId);

        /** Marks the latest posted message sent, with the server's timestamp. */
        void showTypingIndicator(@NotNull String uniqueId, long timestamp);

        /** Marks the latest posted message failed. */
        void showConfirmDialog(@NotNull String uniqueId, @Nullable String transactionId);

        /** True while a reply from the bot is awaited. */
        void setInputEnabled(boolean waitingForReply);

        /** Resends what is pending after the socket reconnects. */
        void showEmptyState();

        void showLoading();

        void showErrorMessage(@NotNull String message);

        void showInfoMessage(@NotNull String message);

        /** The host activity reports a permission result ("Location allow", "Bluetooth deny"...). */
        void onPermissionChanged(@NotNull String permissionText);
    }

    interface Presenter extends DirectChatContract.BaseChatPresenter {
        void refresh();

        void destroy();

        void performAction(@NotNull Action action, @NotNull String callerId);

        void clearSelectedEntityMap();

        void updateEntitySelectedMap(@NotNull String entityName, int nextIntentPartPos, @NotNull String entityValue);

        void onInputTextChanged(@NotNull String text);

        void retryStartChat();
    }

}
