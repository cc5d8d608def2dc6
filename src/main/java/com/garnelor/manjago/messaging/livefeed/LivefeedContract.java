/*
 * Defines the two halves of the live feed screen. The view only renders state (loading, error,
 * empty, retry) and lists of function and live card view models. The presenter drives loading,
 * refresh, edit mode and shutdown, and it pushes its results to the view through these calls.
 */
package com.garnelor.manjago.messaging.livefeed;

import android.content.Context;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelFunction;
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelLiveCard;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LivefeedContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void showError(int messageResId);

        void hideLoading();

        void showEmptyState();

        void hideEmptyState();

        void showRetry();

        /**
         * May return null, so the presenter has to check the result before using it as a context.
         */
        @Nullable
        Context getHostContext();

        void showFunctions(@NotNull List<ViewModelFunction> functions, boolean isShuffled);

        void showLiveCards(@NotNull List<ViewModelLiveCard> liveCards, boolean isShuffled);
    }

    interface Presenter extends BasePresenter {

        void loadLiveFeed();

        void loadFunctions();

        void loadShortcuts();

        void setRefreshing(boolean refreshing);

        void refresh();

        void setEditMode(boolean isEditMode);

        void stop();
    }
}
