/*
 * Contract for the channel settings list. The presenter reloads channels on refresh, applies tune
 * toggles and handles row selection. The view shows the list, messages and tune outcomes, and
 * opens the detail or info screen for a channel.
 */
package com.garnelor.manjago.messaging.settings;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.settings.viewModel.Channel;

import java.util.List;

public interface ChannelSettingsContract {

    interface View extends BaseView<Presenter> {
        void showChannels(List<Channel> channels);
        void showMessage2(String message);
        void showError(String message);
        void showTuneResult(String id, String channelName, boolean result);
        void showTuneFailed(String channelName, boolean fromUIToggle);
        void openChannelDetail(String id, String name);
        void openChannelInfo(String channelId, String channelName);
    }

    interface Presenter extends BasePresenter {
        void refresh();
        void toggleTune(String channelId, boolean tuneIn);

        void selectChannel(String channelId);
    }
}
