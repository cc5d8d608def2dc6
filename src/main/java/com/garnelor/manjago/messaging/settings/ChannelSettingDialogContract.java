/*
 * Contract for a dialog that tunes into one channel: the presenter's tuneChannel answers through
 * showTunedIn on success or showTuneFailed otherwise, and dismissDialog lets the view close
 * itself.
 */
package com.garnelor.manjago.messaging.settings;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;

public interface ChannelSettingDialogContract {

    interface Presenter extends BasePresenter {
        void tuneChannel(String channelId, boolean tuneIn, String channelName);
    }

    interface View extends BaseView<Presenter> {
        void dismissDialog();

        void showTunedIn(String id, String channelName);

        void showTuneFailed(String id, String name);
    }
}
