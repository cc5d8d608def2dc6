/*
 * Pairs a topic view with its presenter: the presenter loads topics and saves one by id and
 * position, and the view shows the resulting PreferenceTopicViewModel list or a message.
 */
package com.garnelor.manjago.preference;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.viewmodel.PreferenceTopicViewModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface PreferenceTopicContract {

    interface View extends BaseView<Presenter> {

        void showTopics(@NotNull ArrayList<PreferenceTopicViewModel> topics);

        void showMessage(@NotNull String message);

        @NotNull
        String getScreenName();
    }

    interface Presenter extends BasePresenter {

        void loadTopics();

        void saveTopic(@NotNull String topicId, int position);
    }
}
