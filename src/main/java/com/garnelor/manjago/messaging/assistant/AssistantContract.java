/*
 * Declares the assistant screen's view and presenter: the view shows bots and messages and handles
 * back presses, while the presenter loads assistants, sets an expanded flag and finds a bot by id,
 * possibly null.
 */
package com.garnelor.manjago.messaging.assistant;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.viewModel.Bot;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AssistantContract {

    interface View extends BaseView<Presenter> {
        void showBots(@NotNull List<Bot> bots);

        void showMessage(@NotNull String msg);

        boolean onBackPressed();

    }

    interface Presenter extends BasePresenter {
        void setExpanded(boolean expanded);

        void loadAssistants();

        @Nullable
        Bot findBot(@NotNull String id);

    }

}
