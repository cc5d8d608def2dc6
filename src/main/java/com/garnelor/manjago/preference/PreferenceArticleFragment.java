/*
 * Shows the user's starred articles in a pull-to-refresh list, or an empty-state panel when there
 * are none, and hands article opening, snackbars and delete confirmation to the host activity.
 * onCreate builds the adapter and a PreferenceArticlePresenter and starts loading; the presenter
 * answers through showArticles, showArticle, showMessage2 or showError. The views are found in
 * onCreateView and the toolbar in onViewCreated, so those callbacks and onResume depend on that
 * lifecycle order. A star click asks the host to confirm, and the host's answer returns through
 * onPreferenceDeleted to the presenter's removeArticle.
 */
package com.garnelor.manjago.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.OnPreferenceDelete;
import com.garnelor.manjago.base.view.ErrorDisplayView;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.preference.api.PreferenceAPIUtil;
import com.garnelor.manjago.preference.repository.PreferenceRemoteDataSource;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewmodel.PreferenceArticleViewModel;
import com.garnelor.manjago.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreferenceArticleFragment extends BaseFragment implements PreferenceArticleContract.View, PreferenceArticleAdapter.Listener, OnPreferenceDelete {
  RecyclerView recyclerViewPreference;
  ErrorDisplayView ErrorDisplayView;
  LinearLayout listPlaceHolders;

  private SwipeRefreshLayout swipeRefreshLayout;
  private PreferenceArticleAdapter mPreferencesAdapter;
  /**
   * Set in onAttach from the host context; every snackbar, dialog and article-opening request goes
   * through it.
   */
  private PreferenceArticleFragment.Listener mListener;
  /**
   * Built in onCreate; setPresenter can replace it.
   */
  private PreferenceArticleContract.Presenter mPresenter;
  LinearLayoutManager mLinearLayoutManager;
  private Toolbar mToolbar;

  public PreferenceArticleFragment() { }

  /**
   * Attaches an empty Bundle, so getArguments() returns a Bundle rather than null.
   */
  public static PreferenceArticleFragment newInstance() {
    PreferenceArticleFragment fragment = new PreferenceArticleFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return  fragment;
  }

  /**
   * Sets up the empty-state panel; showArticles and showError decide when it is visible.
   */
  private void initErrorView(View view) {
    ErrorDisplayView = view.findViewById(R.id.viewError);
    ErrorDisplayView.setIcon(R.drawable.starred_article);
    ErrorDisplayView.setTitle(R.string.fragment_article_no_result_title);
    ErrorDisplayView.setMessage(R.string.fragment_article_no_result_description);
  }

  /**
   * Uses mPreferencesAdapter, which onCreate creates before onCreateView runs.
   */
  private void initRecyclerView(final View view) {
    recyclerViewPreference = view.findViewById(R.id.recyclerViewArticlesPreference);
    listPlaceHolders = view.findViewById(R.id.listPlaceHolders);
    mLinearLayoutManager = new LinearLayoutManager(getActivity());
    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mLinearLayoutManager.setItemPrefetchEnabled(true);
    mLinearLayoutManager.setInitialPrefetchItemCount(5);

    this.recyclerViewPreference.setHasFixedSize(true);
    this.recyclerViewPreference.setLayoutManager(mLinearLayoutManager);
    this.recyclerViewPreference.setAdapter(mPreferencesAdapter);
    // Makes this fragment the adapter's listener, so row taps reach onItemClick and star taps
    // reach onStarClick.
    this.mPreferencesAdapter.setListener(this);
  }

  @Override
  public void setPresenter(PreferenceArticleContract.Presenter presenter) {
    mPresenter = presenter;
  }

  @Override
  public void deleteArticle(int position) {
      mPresenter.removeArticle(position);
  }

  @Override
  public void showArticle(String url, String shareUrl, String channelId, String title) {
    mListener.openArticleUrl(url, shareUrl, channelId, title);
  }

  @Override
  public String getFragmentName() {
    return "Articles";
  }

  /**
   * Passes the received value on unchanged; the presenter uses it as an index into its article
   * list.
   */
  @Override
  public void onPreferenceDeleted(int prefId) {
    deleteArticle(prefId);
  }

  public interface Listener extends CommonContract.SnackbarListener, CommonContract.PreferenceListener {
    void openArticleUrl(String url, String shareUrl, String channelId, String title);
  }

  /**
   * Shows the fixed articles-removed string through the host listener.
   */
  @Override
  public void showMessage2(@NotNull String result) {
    mListener.showMessage2(getString(R.string.preference_articles_removed));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement Listener fails here with a ClassCastException naming the
    // required interface.
    try {
      mListener = (PreferenceArticleFragment.Listener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
              + " must implement " + getClass().getName() + ".Listener");
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // userId feeds only the PreferenceRemoteDataSource built below; the presenter gets the shared
    // repositories instead.
    String userId = UserSettings.getInstance().getUserId(getContext());
    mPreferencesAdapter = new PreferenceArticleAdapter(new ArrayList<>(), getContext());
    new PreferenceRemoteDataSource(PreferenceAPIUtil.Shared.getInstance(), userId);
    mPresenter = new PreferenceArticlePresenter(PreferenceRepository.Shared.getRepository(getContext()), MessageRepository.getInstance(getContext()), this, getContext());
    // Loading begins before any view exists; showArticles touches views from onCreateView, so the
    // result must arrive after the view is created.
    mPresenter.loadArticles();
  }

  @Override
  public void onItemClick(int position) {
    mPresenter.openArticle(position);
  }

  @Override
  public void showArticles(@NotNull List<PreferenceArticleViewModel> result) {
    // Stops the pull-to-refresh spinner and hides the placeholder rows before the adapter gets the
    // new items.
    swipeRefreshLayout.setRefreshing(false);
    listPlaceHolders.setVisibility(View.GONE);
    mPreferencesAdapter.updateItems(result);
    // For example, an empty result shows the empty-state panel and hides the list, while three
    // items do the reverse.
    if (result.size() > 0) {
      recyclerViewPreference.setVisibility(View.VISIBLE);
      ErrorDisplayView.setVisibility(View.GONE);
    } else {
      ErrorDisplayView.setVisibility(View.VISIBLE);
      recyclerViewPreference.setVisibility(View.GONE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_preference_articles_list, container, false);
    swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.theme_purple_color), ContextCompat.getColor(getContext(), R.color.theme_green_color));
    // A pull reloads through the presenter; showArticles stops the spinner again.
    swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
              @Override
              public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                mPresenter.loadArticles();
              }
            }
    );
    initRecyclerView(view);
    initErrorView(view);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancels the presenter's subscriptions; once its bag is disposed this presenter instance does
    // not load again.
    mPresenter.stop2();
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.resume();
    // mToolbar is set in onViewCreated, which runs before onResume, so it is non-null here.
    mToolbar.setTitle(getResources().getString(R.string.fragment_preference_article_title));
  }

  @Override
  public void onStart() {
    super.onStart();
    mPresenter.start();
  }

  @Override
  public void onStop() {
    super.onStop();
    mPresenter.pause();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The host must be an AppCompatActivity for the casts below; this fragment's toolbar becomes
    // the activity's action bar.
    mToolbar = view.findViewById(R.id.toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    applyToolbarTheme(mToolbar, FragmentCategory.LUGO);
  }

  @Override
  public void showError() {
    // Stops the refresh spinner, hides the placeholder rows and reveals the error panel; the list
    // is left as it is.
    swipeRefreshLayout.setRefreshing(false);
    listPlaceHolders.setVisibility(View.GONE);
    ErrorDisplayView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onStarClick(int prefId) {
    // Only asks the host to confirm with a title, a message and the id; removal starts when the
    // host calls onPreferenceDeleted.
    mListener.onPreferenceChanged(getString(R.string.dialog_delete_preference_article_title),
            getString(R.string.dialog_delete_preference_article_content), prefId);
  }
}
