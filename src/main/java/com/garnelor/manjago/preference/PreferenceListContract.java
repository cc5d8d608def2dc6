/*
 * Defines the MVP pairing for the preference overview: the presenter loads preference items and
 * deeplink bots and resolves a selected category, and the view shows them, a message, or opens that
 * category.
 */
package com.garnelor.manjago.preference;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.response.DeeplinkBotPreferenceViewModel;
import com.garnelor.manjago.preference.viewmodel.PreferenceItemViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PreferenceListContract {

    interface View extends BaseView<Presenter> {

        /**
         * The view receives the CategoryType enum, while the presenter's selectCategory below
         * takes a category id as a String.
         */
        void openCategory(@NotNull PreferenceCategory.CategoryType category);

        void showDeeplinkBots(@NotNull List<DeeplinkBotPreferenceViewModel> result);

        void showPreferenceItems(@NotNull List<? extends PreferenceItemViewModel> result);

        void showMessage(@NotNull String message);
    }

    interface Presenter extends BasePresenter {

        void loadPreferences();

        /**
         * The view passes a String id here; the presenter answers through openCategory.
         */
        void selectCategory(@NotNull String categoryId);
    }
}
