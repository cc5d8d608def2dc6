/*
 * Shows the preference screen as a list of deeplink bots and their preferences, driven by a
 * PreferenceListPresenter that the fragment builds in onCreate. The host context must implement
 * Listener, which onAttach checks. The host activity must be an AppCompatActivity because the
 * toolbar is installed as its action bar. Once the view exists, the fragment sets up the toolbar
 * and list and asks the presenter to load; the presenter answers through showDeeplinkBots, or
 * through showMessage, which the host shows as a snackbar, when the load fails. Tapping
 * a row logs the bot name through the presenter and passes the deeplink URL to the host, and
 * lifecycle callbacks are forwarded to the presenter.
 */
package com.garnelor.manjago.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.response.DeeplinkBotPreferenceViewModel;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewmodel.PreferenceItemViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreferenceListFragment extends BaseFragment implements PreferenceListContract.View, PreferenceDeeplinkAdapter.Listener {

    private PreferenceListFragment.Listener mListener;
    private RecyclerView recyclerViewPreference;
    private PreferenceDeeplinkAdapter mPreferencesAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private Toolbar mToolbar;
    private PreferenceListContract.Presenter mPresenter;
    private View fragmentView;
    private LinearLayout listPlaceHolders;

    public PreferenceListFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the adapter with this fragment as its row listener and attaches it to the list. This
     * must run before loaded rows arrive, because showDeeplinkBots writes to
     * recyclerViewPreference, listPlaceHolders and mPreferencesAdapter.
     */
    private void initRecyclerView(View rootView) {

        mPreferencesAdapter = new PreferenceDeeplinkAdapter(this);

        recyclerViewPreference = (RecyclerView) rootView.findViewById(R.id.recyclerViewPreference);
        listPlaceHolders = (LinearLayout) rootView.findViewById(R.id.listPlaceHolders);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        mLinearLayoutManager.setInitialPrefetchItemCount(5);

        recyclerViewPreference.setHasFixedSize(true);
        recyclerViewPreference.setLayoutManager(mLinearLayoutManager);
        recyclerViewPreference.setAdapter(mPreferencesAdapter);
    }

    /**
     * Reads the toolbar from fragmentView, so it only works after onCreateView has stored the
     * inflated layout. The cast of getActivity() throws ClassCastException if the host is not an
     * AppCompatActivity.
     */
    private void initToolbar() {

        mToolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(mToolbar, FragmentCategory.LUGO);

        mToolbar.setTitle(getResources().getString(R.string.fragment_preference_title));
    }

    private void initViews(){

        initToolbar();

        initRecyclerView(fragmentView);
    }

    public static PreferenceListFragment newInstance(){
        return new PreferenceListFragment();
    }


    @Override
    public void showPreferenceItems(@NotNull List<? extends PreferenceItemViewModel> routes) {

    }

    @Override
    public void showMessage(@NotNull String message) {
        mListener.showMessage2(message);
    }

    @Override
    public void openCategory(@NotNull PreferenceCategory.CategoryType type) {
        // Forwards straight to the host; mListener is set in onAttach, so this relies on the
        // fragment being attached.
        mListener.onCategorySelected(type);
    }

    @Override
    public String getFragmentName() {
        return "Preferences";
    }

    @Override
    public void setPresenter(PreferenceListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDeeplinkSelected(String botName, String deeplinkURL) {
        // The bot name is logged as an analytics event under this fragment's name before the host
        // is asked to open the URL.
        mPresenter.selectCategory(botName);
        mListener.onDeeplinkOpen(deeplinkURL);
    }

    @Override
    public void showDeeplinkBots(List<DeeplinkBotPreferenceViewModel> botPreferenceViewModel) {
        // Shows the list and hides the placeholders, then hands the rows to the adapter in the
        // flattened order the presenter built.
        recyclerViewPreference.setVisibility(View.VISIBLE);
        listPlaceHolders.setVisibility(View.GONE);
        mPreferencesAdapter.submitList(botPreferenceViewModel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast is the only check that the host implements Listener; a failure is rethrown
            // with a message naming the required interface.
            mListener = (PreferenceListFragment.Listener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter with itself, so mPresenter ends up
        // holding this same instance either way.
        mPresenter = new PreferenceListPresenter(PreferenceRepository.Shared.getRepository(getContext()), this, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_preference_list, container, false);
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes the presenter's subscriptions when the fragment leaves its host.
        mPresenter.stop2();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop is forwarded as pause, while onDetach is forwarded as stop2.
        mPresenter.pause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are built before loading so the presenter's callback finds the list ready.
        initViews();
        mPresenter.loadPreferences();
    }

    public interface Listener extends CommonContract.SnackbarListener {

        void onCategorySelected(PreferenceCategory.CategoryType category);
        void onDeeplinkOpen(String deeplinkURL);
    }
}
