/*
 * Loads the user's starred articles from PreferenceRepository, turns them into
 * PreferenceArticleViewModel rows and pushes them to the view; it removes one by deleting the
 * preference and then unstarring the matching message. The last loaded list is kept in `articles`,
 * which openArticle and removeArticle index by position, so a position must come from the list
 * most recently shown. Every subscription is handed to disposedBags, which pause and stop2 act on.
 * Failures go to Crashlytics and then surface as the error view or a no-internet message.
 */
package com.garnelor.manjago.preference;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.preference.model.PreferenceArticle;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewmodel.PreferenceArticleViewModel;
import com.garnelor.manjago.utils.DateUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PreferenceArticlePresenter implements PreferenceArticleContract.Presenter {
  private CompositeDisposable disposedBags;
  /**
   * Replaced by a fresh copy on every toViewModels call, so its order always matches the rows last
   * sent to the view; it stays null until the first load.
   */
  private ArrayList<PreferenceArticle> articles;
  private Context context;
  private PreferenceArticleContract.View view;
  private PreferenceRepository preferenceRepository;
  private MessageRepository messageRepository;
  private boolean loadPending;

  public PreferenceArticlePresenter(PreferenceRepository preferenceRepository, MessageRepository messageRepository, PreferenceArticleContract.View view, @NonNull Context context) {
    this.preferenceRepository = preferenceRepository;
    this.messageRepository = messageRepository;
    this.view = view;
    this.context = context;
    this.disposedBags = new CompositeDisposable();
  }

  /**
   * Copies the input into `articles` before mapping, keeping row positions aligned with the stored
   * list. A missing thumbnail becomes an empty URL, and only the final row gets true for the last
   * flag: with three articles, only index 2 is marked last. The subtitle is the relative time plus
   * " • " and the site name when one is present; if the relative time were "5m" and the site
   * "News", it reads "5m • News", and with a null or empty site just "5m".
   */
  private List<PreferenceArticleViewModel> toViewModels(List<PreferenceArticle> result) {
    articles = new ArrayList<>(result);
    List<PreferenceArticleViewModel> viewModels = new ArrayList<>();
    if (result.size() > 0) {
      int index = 0;
      for (PreferenceArticle article : result) {
        viewModels.add(new PreferenceArticleViewModel(
                article.getPrefId(),
                article.getArticleId(),
                article.getThumbnail() != null ? article.getThumbnail().getUrl() : "",
                article.getTitle(),
                String.format("%1$s%2$s", DateUtils.getRelativeTimeAgo(context, article.getPubDate()), article.getSiteName() != null && !article.getSiteName().isEmpty() ? " • " + article.getSiteName() : ""),
                article.getUrl(),
                article.getShareUrl(),
                true,
                index == (result.size() - 1)
        ));
        index++;
      }
    }
    return viewModels;
  }

  /**
   * Records the failure to Crashlytics, then shows the error panel.
   */
  private void handleLoadError(Throwable throwable) {
    loadPending = false;
    FirebaseCrashlytics.getInstance().recordException(throwable);
    view.showError();
  }

  /**
   * When the deletion reports true, it continues by calling starMessage with false for the same
   * prefId; otherwise it emits false without touching the message repository.
   */
  private SingleSource<Boolean> removeStarredArticle(int position, Boolean bool) throws Exception {
    if(bool) {
      return messageRepository.starMessage(articles.get(position).getPrefId(), false).firstOrError();
    }
    return Single.just(false);
  }

  private void onArticleRemoved(int position, Boolean result) throws Exception {
    if (!Boolean.TRUE.equals(result)) {
      return;
    }
    // Reads the description before the removal because the index is no longer valid afterwards.
    final String description = articles.get(position).getDescription();
    articles.remove(position);
    // Rebuilding through toViewModels also replaces `articles` with a new copy and recomputes
    // which row is last.
    List<PreferenceArticleViewModel> viewModels = toViewModels(articles);
    view.showArticles(viewModels);
    view.showMessage2(description);
    // The cast requires the view to be a BaseFragment, which holds for PreferenceArticleFragment.
    Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Articles_SelectStarredArticle");
  }

  private void handleRemoveError(Throwable throwable) throws Exception {
    view.showMessage2(String.format(context.getString(R.string.livefeed_no_Internet)));
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  /**
   * dispose() cancels every tracked subscription and leaves the CompositeDisposable permanently
   * disposed, so this must be the presenter's last lifecycle call; the fragment makes it from
   * onDetach.
   */
  @Override
  public void stop2() {
    this.disposedBags.dispose();
  }

  @Override
  public void start() {
  }

  @Override
  public void pause() {
    this.disposedBags.clear();
  }

  @Override
  public void resume() {
    if (loadPending && disposedBags.size() == 0) {
      loadArticles();
    }
  }

  @Override
  public void loadArticles() {
    loadPending = true;
    // Requests the ARTICLES category. The mapping lambda runs toViewModels on the Android main
    // thread, which refreshes `articles`; rows reach onArticlesLoaded there too, and errors go to
    // handleLoadError.
    Disposable disposable = this.preferenceRepository.getArticles(PreferenceCategory.CategoryType.ARTICLES.getString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(result -> this.toViewModels(result))
            .subscribe(this::onArticlesLoaded, this::handleLoadError);
    // Kept in disposedBags so that pause and stop2 can act on the subscription.
    disposedBags.add(disposable);
  }

  private void onArticlesLoaded(List<PreferenceArticleViewModel> result) throws Exception {
    loadPending = false;
    this.view.showArticles(result);
  }

  @Override
  public void openArticle(int position) {
    // The event is logged before the checks below, so it fires even when nothing is opened.
    Analytic.logEvent(((BaseFragment) view).getFragmentName(), "Preferences_Articles_SelectStarredArticle");
    // An article opens only when both its URL and its share URL are present; a missing title
    // becomes an empty string and the channel id is always empty.
    if(articles.get(position) != null && articles.get(position).getUrl() != null && articles.get(position).getShareUrl() != null){
    view.showArticle(articles.get(position).getUrl(),
            articles.get(position).getShareUrl(),
            "",
            articles.get(position).getTitle() == null ? "" : articles.get(position).getTitle());
    }
  }

  @Override
  public void removeArticle(int position) {
    // Deletes by the prefId at this position, then removeStarredArticle unstars the message. The
    // same position is used again in onArticleRemoved to drop the row, and failures go to
    // handleRemoveError.
    Disposable disposable = this.preferenceRepository.deletePlace(articles.get(position).getPrefId())
            .flatMap(result -> removeStarredArticle(position, result))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> onArticleRemoved(position, result), this::handleRemoveError);
    disposedBags.add(disposable);
  }
}
