/*
 * Defines the view and presenter pair for a bot list screen. The view shows a title, the bots, an
 * empty state, errors and toasts, hides progress, and marks single bots as added or not. The
 * presenter receives start, selection, removal, search-toggle and mute events, each keyed by bot
 * id.
 */
package com.garnelor.manjago.messaging.settings;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.viewModel.Bot;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BotListContract {
    interface View extends BaseView<Presenter> {
        void showTitle(@NotNull String title);

        void showMessage2(@NotNull String message);
        void showBots(@NotNull List<Bot> bots);
        void showEmptyState();
        void showError(@NotNull String message);
        void hideProgress();

        void showToast(@NotNull String message);

        void updateBotState(@NotNull String id, boolean isAdded);
    }

    interface Presenter extends BasePresenter {
        void onStart();
        void onBotSelected(@NotNull String id);
        void onBotRemoved(@NotNull String id);
        void onSearchToggled(boolean selected);
        void setBotMuted(@NotNull String id, boolean isMuted);
    }
}
