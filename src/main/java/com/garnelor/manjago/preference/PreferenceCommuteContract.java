/*
 * Defines the MVP pairing for the commute preference list: the presenter loads commutes and
 * selects one by position, and the view shows the list, one commute, a message or an error.
 */
package com.garnelor.manjago.preference;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.viewmodel.PreferenceCommuteViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreferenceCommuteContract {
    interface View extends BaseView<Presenter> {

        void showError();

        void showCommutes(@NotNull List<PreferenceCommuteViewModel> result);

        /**
         * The commute may be null; it comes with the position it was selected at.
         */
        void showCommute(@Nullable PreferenceCommuteViewModel result, int position);

        void showMessage(@NotNull String result);
    }

    interface Presenter extends BasePresenter {

        void loadCommutes();

        /**
         * The position refers to the list last passed to showCommutes.
         */
        void selectCommute(int position);
    }
}
