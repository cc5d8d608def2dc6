/*
 * Declares the view and presenter of an assistant chat on top of the direct-chat base contracts.
 * The view shows a header, a timestamp, a loading state and a suggestion list it can hide. The
 * presenter refreshes, pages with loadMore, sends a payload tagged with a kind and a suggestion
 * id, performs an action for a caller id, selects a suggestion and stops.
 */
package com.garnelor.manjago.messaging.assistant;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.directchat.DirectChatContract;
import com.garnelor.manjago.directchat.model.ChatSuggestViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatContract {

    interface View extends BaseView<Presenter>, DirectChatContract.BaseChatView {
        void showTimestamp(long timestamp);

        void showHeader(@NotNull String title, @NotNull String subTitle);

        void setLoading(boolean loading);

        void showSuggestions(@NotNull List<ChatSuggestViewModel> suggestions);

        void hideSuggestions();

    }

    interface Presenter extends DirectChatContract.BaseChatPresenter {
        void refresh();

        void sendMessage(@NotNull String payload, int kind, @NotNull String suggestionId);

        void loadMore();

        void performAction(@NotNull Action action, @NotNull String callerId);

        void selectSuggestion(@NotNull String selected);

        void stop();
    }

}
