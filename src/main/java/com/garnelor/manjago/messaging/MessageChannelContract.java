/*
 * Contract for a screen that lists timeline channels. The presenter loads a channel by numeric id,
 * loads news counts, reloads and refreshes. The view shows channels, unread and news counts,
 * loading, progress, refresh, empty, content and no-network states.
 */
package com.garnelor.manjago.messaging;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.api.model.NewsChannelCount;
import com.garnelor.manjago.messaging.viewModel.TimelineChannelViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MessageChannelContract {
    /**
     * Only setSwipeEnabled, setRefreshing and setLoadingVisible take a flag; the other methods are
     * one-way display commands to the view.
     */
    interface View extends BaseView<MessageChannelContract.Presenter> {

        void showDialog(@NotNull String title, @NotNull String message);

        void showUnreadCount(int unreadCount);

        void showChannels(@NotNull List<TimelineChannelViewModel> channels);

        void showNewsCounts(@NotNull List<NewsChannelCount> counts);

        void setLoadingVisible(boolean visible);

        void showEmptyState();

        void showContent();

        void scrollToTop();

        void setProgressVisible(boolean visible);

        void setRefreshing(boolean refreshing);

        void clearList();

        void showNoNetwork();

        void setSwipeEnabled(boolean enabled);

        boolean onBackPressed();

        void showMessage(@NotNull String message);
    }

    interface Presenter extends BasePresenter {

        void loadChannel(long channelId);

        void loadNewsCount();

        void reloadChannel();

        void refreshChannels();
    }
}
