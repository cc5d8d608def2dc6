/*
 * Contract for a quick-replies detail screen. The view shows one MessageItem with its replies, a
 * title and an error text, and can close or hide loading. The presenter gets the chosen reply as
 * its position.
 */
package com.garnelor.manjago.messaging;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.viewModel.MessageItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QuickRepliesDetailContract {

    interface View extends BaseView<QuickRepliesDetailContract.Presenter>, CommonContract.ActionListener, CommonContract.SnackbarListener {

        void showMessageItem(@NotNull MessageItem messageItem);

        void showQuickReplies(@NotNull List<QuickReply> quickReplies);

        void showTitle(@NotNull String title);

        void showErrorText(@NotNull String text);

        void openChannel(@NotNull String channelId, @NotNull String channelName);

        void close();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {

        void onQuickReplySelected(int position);
    }
}
