/*
 * Pairs the commute setup view with its presenter, which saves, updates or removes a commute,
 * while the view shows the current mode as a CommuteType, plus messages, errors and the index that
 * was deleted.
 */
package com.garnelor.manjago.preference;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SetupCommuteContract {

    interface Presenter extends BasePresenter {

        void saveCommute(@NotNull String from,
                         @NotNull String to,
                         @Nullable List<Integer> days,
                         @NotNull String title,
                         @NotNull String subTitle);

        /**
         * Unlike saveCommute, an update takes no from and to values, and both days and index may
         * be null.
         */
        void updateCommute(@NotNull String title,
                           @NotNull String subTitle,
                           @Nullable List<Integer> days,
                           @Nullable Integer index);

        void removeCommute(int index);
    }

    interface View extends BaseView<Presenter> {

        void showCommuteType(@NotNull CommuteType type);

        void showMessage(@NotNull String s);

        void showDeleted(int index);

        void showError(@NotNull String s);
    }

    enum CommuteType {
        Edit,
        Delete,
        Add,
    }
}
