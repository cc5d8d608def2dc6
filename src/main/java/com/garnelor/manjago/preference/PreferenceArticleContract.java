/*
 * Defines the MVP pairing for the starred-articles list: the presenter loads and removes articles
 * by list position, and the view shows rows, an opened article, a message or an error.
 */
package com.garnelor.manjago.preference;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.preference.viewmodel.PreferenceArticleViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PreferenceArticleContract {
    interface View extends BaseView<Presenter> {
        void showArticles(@NotNull List<PreferenceArticleViewModel> list);

        void showMessage2(@NotNull String message);

        /**
         * The fragment reads the four strings as url, shareUrl, channelId and title, in that
         * order.
         */
        void showArticle(@NotNull String url, @NotNull String shareUrl, @NotNull String channelId, @NotNull String title);
        void showError();

        /**
         * The fragment forwards this position straight to Presenter.removeArticle.
         */
        void deleteArticle(int position);
    }

    interface Presenter extends BasePresenter {
        void loadArticles();
        /**
         * Positions index the presenter's most recently loaded list.
         */
        void openArticle(int position);
        void removeArticle(int position);
    }
}
