/*
 * Shows the user's starred routes in a swipe-to-refresh list and connects that list to a
 * PreferenceRoutePresenter. The presenter and adapter are created in onCreate and routes are
 * requested at once; the views are built in onCreateView and the adapter is attached in
 * onViewCreated. Results arrive through showRoutes, which switches between the list and an
 * empty-state view. Unstarring takes two steps: a star tap asks the host activity to confirm, and
 * the host's onPreferenceDeleted call passes the position on to the presenter.
 */
package com.garnelor.manjago.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.OnPreferenceDelete;
import com.garnelor.manjago.base.view.ErrorDisplayView;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.preference.api.PreferenceAPIUtil;
import com.garnelor.manjago.preference.repository.PreferenceRemoteDataSource;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewmodel.PreferenceRouteViewModel;
import com.garnelor.manjago.settings.UserSettings;

import java.util.List;

public class PreferenceRouteFragment extends BaseFragment implements PreferenceRouteContract.View,PreferenceRouteAdapter.Listener, OnPreferenceDelete {
    private View placeHolderList;
    private Toolbar toolbar;
    /**
     * Empty-state view, set up in setupErrorView with the save-routes icon and the no-result title
     * and message.
     */
    ErrorDisplayView ErrorDisplayView;
    private Listener mListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewRouteList;
    private LinearLayoutManager layoutManager;
    private PreferenceRouteAdapter routeListAdapter;
    private PreferenceRouteContract.Presenter mPresenter;

    public PreferenceRouteFragment() {
    }

    private void setupErrorView(View v) {
        ErrorDisplayView = v.findViewById(R.id.viewError);
        ErrorDisplayView.setIcon(R.drawable.save_favourite_routes);
        ErrorDisplayView.setTitle(R.string.fragment_route_no_result_title);
        ErrorDisplayView.setMessage(R.string.fragment_route_no_result_description);

    }

    /**
     * Creates the fragment with an empty arguments Bundle; nothing is read from it.
     */
    public static PreferenceRouteFragment newInstance() {
        PreferenceRouteFragment fragment = new PreferenceRouteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Installs the toolbar as the activity's action bar and applies the LUGO toolbar theme; the
     * host must be an AppCompatActivity for these casts to succeed.
     */
    private void setupToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        applyToolbarTheme(toolbar, FragmentCategory.LUGO);

    }


    /**
     * Stops the refresh spinner and hides the loading placeholder, then shows either the list or,
     * for an empty list, the empty-state view. The adapter is updated in both cases, so an emptied
     * list also clears its old rows.
     */
    @Override
    public void showRoutes(List<PreferenceRouteViewModel> list) {
        swipeRefreshLayout.setRefreshing(false);
        placeHolderList.setVisibility(View.GONE);
        if (list.size() > 0) {
            ErrorDisplayView.setVisibility(View.GONE);
            recyclerViewRouteList.setVisibility(View.VISIBLE);
        } else {
            recyclerViewRouteList.setVisibility(View.GONE);
            ErrorDisplayView.setVisibility(View.VISIBLE);
        }

        routeListAdapter.updateRoutes(list);
    }

    @Override
    public String getFragmentName() {
        // Used as the screen name in Analytic events.
        return "Services";
    }



    @Override
    public void openStopDetails(int cityId, String stopId) {
        mListener.onStopSelected(cityId, stopId);
    }

    @Override
    public void setPresenter(PreferenceRouteContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Called by the host after the user confirms; the position is the one sent earlier through
     * onPreferenceChanged.
     */
    @Override
    public void onPreferenceDeleted(int position) {
        onUnstarRequested(position);
    }

    @Override
    public void showMessage2(String error) {
        // The argument is formatted into the success-unstar string and shown as a snackbar by the
        // host.
        mListener.showMessage2(getString(R.string.preference_success_unstar, error));
    }

    @Override
    public void onRouteClicked(int position) {
        mPresenter.onRouteSelected(position);
    }

    /**
     * Fails fast with a descriptive ClassCastException when the host does not implement Listener,
     * because every navigation and message call goes through mListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = UserSettings.getInstance().getUserId(getContext());
        new PreferenceRemoteDataSource(PreferenceAPIUtil.Shared.getInstance(), userId);
        // The presenter is built from the shared repository with this fragment as its view, and
        // routes are requested before any view exists.
        mPresenter = new PreferenceRoutePresenter(PreferenceRepository.Shared.getRepository(getContext()), this,  getContext());
        this.routeListAdapter = new PreferenceRouteAdapter();
        this.routeListAdapter.setListener(this);
        mPresenter.loadRoutes();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preference_route_list, container, false);
        toolbar = v.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        recyclerViewRouteList = v.findViewById(R.id.recyclerViewRoutes);
        placeHolderList = v.findViewById(R.id.listPlaceHolders);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.theme_purple_color),
                ContextCompat.getColor(getContext(), R.color.theme_green_color));
        // A pull reloads the routes; showRoutes or hideRefreshing turns the spinner off again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                mPresenter.loadRoutes();
            }
        });
        setupErrorView(v);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the presenter's running work when the fragment leaves its host.
        mPresenter.stop2();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPresenter != null) {
            mPresenter.loadRoutes();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        toolbar.setTitle(getResources().getString(R.string.fragment_preference_services_title));
        mPresenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewRouteList.setLayoutManager(layoutManager);
        recyclerViewRouteList.setAdapter(this.routeListAdapter);
    }

    /**
     * Stops the spinner and hides the placeholder without changing whether the list or the
     * empty-state view is visible.
     */
    @Override
    public void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        placeHolderList.setVisibility(View.GONE);

    }

    @Override
    public void onUnstarRequested(int position) {
        mPresenter.unstarRoute(position);
    }

    /**
     * A star tap does not unstar directly. It logs the event and asks the host to confirm, passing
     * the dialog title, content and row position, and the answer returns through
     * onPreferenceDeleted.
     */
    @Override
    public void onStarClicked(int pos) {
        Analytic.logEvent(getFragmentName(), "Preferences_Services_UnStarStop");
        mListener.onPreferenceChanged(getString(R.string.dialog_delete_preference_route_title),
                getString(R.string.dialog_delete_preference_route_content), pos);

    }
    /**
     * Callbacks the host activity must implement; the id passed to onPreferenceChanged is the
     * adapter position of the tapped star.
     */
    public interface Listener extends CommonContract.SnackbarListener {
        void onPreferenceChanged(String title, String content, int id);
        void onStopSelected(int cityId, String stopId);
    }
}
