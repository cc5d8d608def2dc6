/*
 * Shows the user's saved places in a swipe-to-refresh list. PreferencePlacePresenter does the
 * loading, and the fragment turns adapter events and presenter callbacks into view changes or
 * calls on its host. The adapter is built in onCreate, before onCreateView attaches it to the
 * list, and the host context, which must implement Listener, is captured in onAttach. Places
 * reload on every onResume and on each swipe; the presenter replies through showPlaces or
 * showRefreshError, and both stop the refresh spinner. Rows are mapped by position: 0 is HOME, 1
 * is WORK and the rest are COMMON. Home and work rows get popup menus that route to the host.
 */
package com.garnelor.manjago.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.garnelor.manjago.placesearch.PlaceListFragment;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.api.PreferenceAPIUtil;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.repository.PreferenceRemoteDataSource;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.preference.viewHelper.PreferencePopMenuItem;
import com.garnelor.manjago.preference.viewHelper.PreferencePopMenuType;
import com.garnelor.manjago.preference.viewHelper.PreferenceViewPopup;
import com.garnelor.manjago.preference.viewmodel.PreferencePlaceViewModel;
import com.garnelor.manjago.settings.UserSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreferencePlaceFragment extends BaseFragment implements
        PreferencePlaceContract.View, PreferencePlaceAdapter.Listener, OnPreferenceDelete {

    private Listener listener;
    /**
     * Kept from onAttach as the context for PreferenceViewPopup in showHomeMenu and showWorkMenu.
     */
    private Activity activity;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private Toolbar toolbar;
    private PreferencePlaceAdapter preferencesAdapter;
    private PreferencePlaceContract.Presenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout listPlaceHolders;
    ErrorDisplayView errorDisplayView;

    public interface Listener extends CommonContract.SnackbarListener, CommonContract.PreferenceListener {

        void openPlaceSettings();
        void onPlaceReturned(PlaceModel placeModel, int returnType);
        void onAddPlace();
    }

    public PreferencePlaceFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the empty-state title and message once; showPlaces only toggles this view's visibility
     * afterwards.
     */
    private void initErrorView(View rootView){
        errorDisplayView = rootView.findViewById(R.id.viewError);
        errorDisplayView.setTitle(R.string.preference_place_no_list_title);
        errorDisplayView.setMessage(R.string.preference_place_no_list_description);
    }

    /**
     * Relies on onCreate having already created preferencesAdapter, since it is attached to the
     * list here.
     */
    private void initRecyclerView(View rootView) {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewPlaces);
        listPlaceHolders = (LinearLayout) rootView.findViewById(R.id.listPlaceHolders);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        mLinearLayoutManager.setInitialPrefetchItemCount(5);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(preferencesAdapter);

        // preference refresh
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.theme_purple_color),
                ContextCompat.getColor(getContext(), R.color.theme_green_color)
        );

        // A swipe calls refreshPlaces, which keeps the spinner running until the presenter answers
        // with showPlaces or showRefreshError.
        swipeRefreshLayout.setOnRefreshListener(this::refreshPlaces);
    }

    private void refreshPlaces(){
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadPlaces();
    }

    /**
     * Has the MenuItem-to-boolean shape that PreferencePopMenuItem takes; the home entry opens
     * place settings on the host.
     */
    private boolean onEditHome(MenuItem menuItem) {
        listener.openPlaceSettings();
        return true;
    }

    /**
     * The work entry asks the host to add a place rather than open settings.
     */
    private boolean onEditWork(MenuItem menuItem) {
        listener.onAddPlace();
        return true;
    }

    public static PreferencePlaceFragment newInstance() {
        // The arguments are an empty Bundle, and this fragment never reads them back.
        PreferencePlaceFragment fragment = new PreferencePlaceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPlaceClicked(int index) {

        // Position decides the place type: index 0 gives HOME, 1 gives WORK, and 3 gives COMMON
        // with 3 passed on as the position.
        switch (index) {
            case 0:
                presenter.setPlace(PreferencePlace.PlaceType.HOME, index);
                break;

            case 1:
                presenter.setPlace(PreferencePlace.PlaceType.WORK, index);
                break;
            default:
                presenter.setPlace(PreferencePlace.PlaceType.COMMON, index);
                break;
        }
    }

    @Override
    public void openPlaceEditor(@NotNull PreferencePlace place) {
        listener.openPlaceSettings();
    }

    @Override
    public String getFragmentName() {
        return "Places";
    }

    @Override
    public void onMoreClicked(@NotNull View view, int index) {

        // Only rows 0 and 1 have a menu; any other index is ignored.
        switch (index) {
            case 0:
                presenter.onPlaceMenuClick((ImageButton)view, PreferencePlace.PlaceType.HOME);
                break;

            case 1:
                presenter.onPlaceMenuClick((ImageButton)view, PreferencePlace.PlaceType.WORK);
                break;
        }
    }

    public void selectPlace(int selectedIndex) {
        presenter.onPlaceSelected(selectedIndex);
    }

    /**
     * A deletion is reported to the presenter as a selection of the same index.
     */
    @Override
    public void onPreferenceDeleted(int index) {
        selectPlace(index);
    }

    @Override
    public void setPresenter(PreferencePlaceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(@NotNull String msg) {
        this.listener.showMessage2(msg);
    }

    @Override
    public void showRefreshError(@NotNull String msg) {
        // Stops the spinner before reporting, so a failed refresh does not leave it running.
        swipeRefreshLayout.setRefreshing(false);
        this.listener.showMessage2(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to Activity comes before the Listener check, so a context that is not an
        // Activity fails here with a plain ClassCastException.
        activity = (Activity) context;
        try {
            listener = (PreferencePlaceFragment.Listener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = UserSettings.getInstance().getUserId(getContext());
        preferencesAdapter = new PreferencePlaceAdapter(this, getContext());

        PreferenceRemoteDataSource preferenceRemoteDataSource = new PreferenceRemoteDataSource(PreferenceAPIUtil.Shared.getInstance(), userId);
        // The presenter gets the shared repository and this fragment as its view.
        this.presenter = new PreferencePlacePresenter(PreferenceRepository.Shared.getRepository(getContext()), this, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_preference_place_list, container, false);

        initRecyclerView(rootView);

        initErrorView(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching is forwarded as pause; there is no separate stop call here.
        this.presenter.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.presenter.onHiddenChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is refreshed each time the fragment returns to the
        // foreground.
        this.presenter.loadPlaces();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is installed as the activity's action bar, which requires an
        // AppCompatActivity host, and its title comes from a string resource.
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(toolbar, FragmentCategory.LUGO);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getContext().getString(R.string.fragment_preference_place_header));
    }

    @Override
    public void showHomeMenu(ImageButton item, @NotNull PreferencePlace place) {
        PreferenceViewPopup.Shared.getInstance(this.activity)
                .showMenu(
                        item,
                        new PreferencePopMenuItem(PreferencePopMenuType.EditHome, this::onEditHome)
                );
    }

    @Override
    public void showWorkMenu(ImageButton item, @NotNull PreferencePlace place) {
        PreferenceViewPopup.Shared.getInstance(this.activity)
                .showMenu(
                        item,
                        new PreferencePopMenuItem(PreferencePopMenuType.EditWork, this::onEditWork)
                );
    }

    @Override
    public void onPlaceChosen(@NotNull PreferencePlace place) {
        // The chosen place is converted to a PlaceModel and returned to the host as a trip
        // destination.
        this.listener.onPlaceReturned(place.convertToPlaceModel(), PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.getValue());
    }

    @Override
    public void onPlaceDelete(@NotNull PreferencePlace place) {
        // Deleting a place also sends the host to onAddPlace, the same route as the work menu
        // entry.
        this.listener.onAddPlace();
    }

    @Override
    public void showPlaces(@NotNull List<PreferencePlaceViewModel> places) {
        swipeRefreshLayout.setRefreshing(false);
        preferencesAdapter.updateItems(places);
        // An empty list shows both the placeholder and the error view and hides the list; any
        // non-empty list does the reverse.
        if (places.size() > 0) {
            listPlaceHolders.setVisibility(View.GONE);
            errorDisplayView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            listPlaceHolders.setVisibility(View.VISIBLE);
            errorDisplayView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStarClicked(int index) {
        // Asks the host to confirm unstarring, using the dialog title and message strings and
        // passing the row index along.
        this.listener.onPreferenceChanged(
                getContext().getString(R.string.preference_unstar_dialog_title),
                getContext().getString(R.string.preference_unstar_dialog_message),
                index
        );
    }
}
