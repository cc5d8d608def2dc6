/*
 * Drives a place-search screen that shows the hosting activity a search field, saved and recent
 * places while the query is empty, and a categorised result list of places, addresses and transit
 * stops while the user types. Typed text is debounced and handed to a presenter built in onCreate,
 * and the presenter answers through the PlaceListContract.View callbacks below to fill lists, flip
 * favourite stars and switch between normal search and home/work editing. Chosen places leave
 * through the activity's Listener, which onAttach requires. The lifecycle order matters: onAttach
 * casts the host, onCreate reads the arguments and builds the presenter and adapter, onViewCreated
 * binds views and wires the search field, and onResume starts the presenter and location updates.
 */
package com.garnelor.manjago.placesearch;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationListener;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.view.EndlessRecyclerView;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view, the listener for every PlaceItemView row and the result adapter,
 * and a location listener whose updates are forwarded to the presenter.
 */
public class PlaceListFragment extends BaseFragment implements PlaceListContract.View, PlaceItemView.Listener, PlaceRecyclerViewAdapter.Listener, LocationListener {

    private static final String SCREEN_NAME = "Place Search";
    private static final String TAG = "PlaceListFragment";

    /**
     * PLACE during normal search, HOME or WORK while a saved address is being edited; onCreate
     * starts it at PLACE and only setAddressMode changes it afterwards.
     */
    public Constant.AddressType mCurrentAddressMode;
    /**
     * Tells the host what the chosen place is for; it travels as an int in the "returnType"
     * argument and in the Listener callbacks.
     */
    public enum RETURN_TYPE {
        RETURN_TYPE_TRIP_ORIGIN,
        RETURN_TYPE_TRIP_DESTINATION,
        RETURN_TYPE_EDIT_HOME,
        RETURN_TYPE_EDIT_WORK,
        RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN,
        RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION,
        RETURN_TYPE_CHAT_SEARCH_PLACE,
        RETURN_TYPE_FUNCTIONAL_SCREEN_SEARCH_PLACE;

        /**
         * Maps each constant to the int kept in the arguments bundle, so RETURN_TYPE_EDIT_WORK
         * gives 3 and RETURN_TYPE_CHAT_SEARCH_PLACE gives 6.
         */
        public int getValue() {
            switch (this) {
                default:
                case RETURN_TYPE_TRIP_ORIGIN:
                    return 0;
                case RETURN_TYPE_TRIP_DESTINATION:
                    return 1;
                case RETURN_TYPE_EDIT_HOME:
                    return 2;
                case RETURN_TYPE_EDIT_WORK:
                    return 3;
                case RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN:
                    return 4;
                case RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION:
                    return 5;
                case RETURN_TYPE_CHAT_SEARCH_PLACE:
                    return 6;
                case RETURN_TYPE_FUNCTIONAL_SCREEN_SEARCH_PLACE:
                    return 7;
            }
        }

        /**
         * Inverse of getValue; any int outside 0 to 7, for example -1 or 9, falls through the
         * default label and yields RETURN_TYPE_TRIP_ORIGIN.
         */
        public static PlaceListFragment.RETURN_TYPE getTypeFromValue(int value) {
            switch (value) {
                default:
                case 0:
                    return RETURN_TYPE_TRIP_ORIGIN;
                case 1:
                    return RETURN_TYPE_TRIP_DESTINATION;
                case 2:
                    return RETURN_TYPE_EDIT_HOME;
                case 3:
                    return RETURN_TYPE_EDIT_WORK;
                case 4:
                    return RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN;
                case 5:
                    return RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION;
                case 6:
                    return RETURN_TYPE_CHAT_SEARCH_PLACE;
                case 7:
                    return RETURN_TYPE_FUNCTIONAL_SCREEN_SEARCH_PLACE;
            }
        }
    }

    /**
     * Child indices of mViewFlipper, in this order: recent and favourite lists, result list,
     * no-result page; setDisplayedChild relies on the flipper's children being laid out in the
     * same order.
     */
    private static final int VIEW_RECENT_SEARCH                = 0;
    private static final int VIEW_RESULT_SEARCH                = 1;
    private static final int VIEW_RESULT_SEARCH_NO_RESULT      = 2;

    private PlaceRecyclerViewAdapter mAdapter;
    private ViewFlipper              mViewFlipper;
    private LinearLayout             mLayoutRecentPlaceList;
    private LinearLayout             mFavouritePlaceListLayout;

    private ViewGroup mLayoutRecentPlaces;

    private PlaceItemView homeAddressView;
    private PlaceItemView workAddressView;
    private View mMoreView;

    private PlaceItemView currentLocationView;

    /**
     * Handed to the adapter when it is created and read by updateYouAreHere, which hides the
     * marker while this is null.
     */
    protected Location                           mCurrentLocation;
    private String                               mHome;
    private String                               mWork;
    private String                               mMyLocation;
    private int                                  mTotalStops;
    private Activity                             mActivity;
    private ArrayList<PlaceModel>                mAddressList;
    private ArrayList<PlaceModel>                mPlaceList;
    private ArrayList<StopModel>                 mStopList;
    private int                                  mCurrentDisplayedView;
    /**
     * Integer form of RETURN_TYPE; read from the arguments in onCreate and overwritten by
     * showEmptyState and showLoadingFailed when editing begins.
     */
    private int                                  mReturnType;
    private EndlessRecyclerView mRecyclerView;
    private PlaceSearchClearableEditText         mSearchEditText;
    private View                                 mPlaceHolder;
    private TextView                             mToolbarTitle;
    private Toolbar                              mToolbar;
    /**
     * The favourite PlaceItemView rows currently shown, never including mMoreView;
     * showMessageResource checks it to find the row that was removed.
     */
    private List<View> mFavouriteViewsShown;

    private RecyclerView.LayoutManager           mLayoutManager;
    private LinearLayoutManager                  mLinearLayoutManager;

    private PlaceListContract.Presenter mPresenter;
    private PreferenceRepository preferenceRepository;
    /**
     * Last non-empty query; onCreate turns a missing argument into an empty string, so it is not
     * null once the fragment is created.
     */
    private String     mSearchText                     = "";

    private CompositeDisposable disposableBag;
    /**
     * Set to the same host object as mCallback in onAttach; the anonymous listeners reach it
     * through getListener.
     */
    private PlaceListFragment.Listener listener;

    private String     mActionbarText                  = "";
    private PlaceListFragment.Listener        mCallback;
    /**
     * Maximum number of items the adapter shows per category before offering "more".
     */
    private static final int PAGESIZE      = 5;
    private ErrorView mNoResultView;
    /**
     * Search area handed to the presenter; comes from the "bounds" argument or else from
     * Constant.getCityBounds().
     */
    private RectangularBounds bounds;
    private boolean mUseLocationRestriction;
    private boolean mUseLoadStop;
    /**
     * Row whose menu asked to remove a saved place; showMessageResource takes it out of the
     * favourite list once the presenter confirms.
     */
    private PlaceItemView                        mClickedView;
    /**
     * True when the return type is EDIT_HOME or EDIT_WORK; it hides the edit buttons on rows and
     * makes exitSearchResults refuse to leave.
     */
    private boolean                              mIsOnEditFavouritePlaceMode     = false;
    /**
     * Row directly above the favourite list whose separator updateSeparators toggles: the work row
     * normally, the current-location row when the home and work rows are hidden.
     */
    private PlaceItemView                        mLastPlaceItemViewBeforeFavourites;
    //adding for OnBoarding
    private boolean isFromOnBoarding = false;

    /**
     * Back arrow first tries to leave the result page; only when nothing was left does it forward
     * the back press to the activity. The mode and view are used only for logging.
     */
    private void handleNavigationClick(Constant.AddressType mode, View view) {
        boolean b = exitSearchResults();
        if (!b) {
            mActivity.onBackPressed();
        } else {

            Log.d(TAG, "[BACK] setActionBar: " + mode.toString() + ", retType: " + mReturnType);
        }
    }

    /**
     * Click on a home or work placeholder row: home asks the presenter to clear the search, work
     * asks it to load favourites, and either way the soft keyboard is toggled.
     */
    private void onSavedAddressClicked(boolean isHome, boolean isWork, View view) {
        if (isHome) {
            mPresenter.clearSearch();
        } else if (isWork) {
            mPresenter.loadFavourites();
        }

        MiscUtils.toggleKeyboard(mActivity);
    }

    /**
     * The return type is read again from the arguments because showEmptyState or showLoadingFailed
     * may have replaced mReturnType with an edit value, and the saved home place must go back with
     * the original purpose.
     */
    private void onHomeAddressClicked(PlaceModel home, View v) {
        mReturnType = getArguments().getInt("returnType");
        returnPlace(mReturnType, home);
        Analytic.logPlaceEvent("Place Search", "SearchPlace_Home",home);
    }

    /**
     * Same as the home handler, for the saved work place.
     */
    private void onWorkAddressClicked(PlaceModel work, View v) {
        mReturnType = getArguments().getInt("returnType");
        returnPlace(mReturnType, work);
        Analytic.logPlaceEvent("Place Search", "SearchPlace_Work",work);
    }


    /**
     * Carries no bounds, so onCreate falls back to the city bounds; location restriction reads as
     * false and the toolbar label as an empty string.
     */
    public static PlaceListFragment newOnBoardingInstance(int returnType,
                                                          String seachtext,
                                                          boolean isFromOnBoarding,
                                                          boolean useLoadStop) {
        PlaceListFragment fragment = new PlaceListFragment();
        Bundle state = new Bundle();
        state.putInt("returnType", returnType);
        state.putString("searchText", seachtext);
        state.putBoolean("isFromOnBoarding", isFromOnBoarding);
        state.putBoolean("useLoadStop", useLoadStop);
        fragment.setArguments(state);

        return fragment;
    }

    /**
     * Hands the adapter's full item list for one category to the host, together with the current
     * query, the category ordinal, the return type and the address mode.
     */
    private void showMoreResults(PlaceItemView.Category category) {
        MiscUtils.hideKeyboardForActivity(mActivity);
        ArrayList<PlaceModel> places = mAdapter.getItemsForCategory(category);
        mCallback.onPlacesLoaded(mSearchText, category.ordinal(), mReturnType, places
                                 ,mCurrentAddressMode);
    }

    /**
     * The navigation listener captures the mode given here, so it is installed again every time
     * setAddressMode runs.
     */
    private void setupToolbar(Toolbar toolbar, Constant.AddressType mode) {
        setToolbarColorForAddressType(toolbar, mode);
        mToolbar.setNavigationOnClickListener(view -> handleNavigationClick(mode, view));
        updateToolbarTitle(mode);
    }

    /**
     * HOME and WORK are checked first; in PLACE mode the title follows the return type, and any
     * other return type, such as the functional-screen search, leaves the current title unchanged.
     */
    private void updateToolbarTitle(Constant.AddressType mode) {
        if (mode == Constant.AddressType.HOME) {
            mToolbarTitle.setText(R.string.fragment_place_edit_home_address_title);
        } else if (mode == Constant.AddressType.WORK) {
            mToolbarTitle.setText(R.string.fragment_place_edit_work_address_title);
        } else if(mode == Constant.AddressType.PLACE && mReturnType == RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.getValue()) {
            mToolbarTitle.setText(R.string.fragment_place_edit_enter_destination_title);
        } else if(mode == Constant.AddressType.PLACE && mReturnType == RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN.getValue()) {
            mToolbarTitle.setText(R.string.fragment_place_edit_enter_starting_point_title);
        }else if(mode == Constant.AddressType.PLACE && mReturnType == RETURN_TYPE.RETURN_TYPE_CHAT_SEARCH_PLACE.getValue()) {
            // Text from the "actionbarLabel" argument, an empty string when the argument was not
            // given.
            mToolbarTitle.setText(mActionbarText);
        }
    }

    /**
     * Runs in onCreate, before any view exists, so the adapter receives whatever location is known
     * at that point.
     */
    private void createAdapter() {
        mAdapter = new PlaceRecyclerViewAdapter(this, this, mCurrentLocation);
    }

    /**
     * Binds a placeholder for a home or work address that has not been saved: the row shows the
     * "Home" or "Work" string with the matching "set address" hint and no distance. The strings
     * are loaded in onCreate, so this must run after it; with both flags false every text is
     * empty.
     */
    private void bindSavedAddress(PlaceItemView placeItemView, boolean isHome, boolean isWork) {
        String customName = "";
        String name = "";
        String description = "";
        Address address = new Address();
        if (isHome) {
            customName = mHome;
            name = mHome;
            description = mSetHomeAddress;
        } else if (isWork) {
            customName = mWork;
            name = mWork;
            description = mSetWorkAddress;
        }
        address.setName(name);
        address.setDescription(description);
        PlaceModel workAddress = new PlaceModel(address, customName);
        placeItemView.bindPlace(workAddress, PlaceItemView.Category.PLACE);
        placeItemView.setPlaceDistanceVisibility(View.GONE);
        placeItemView.setOnClickListener(view -> onSavedAddressClicked(isHome, isWork, view));
    }

    /**
     * Used in edit mode so that favourite rows offer neither the popup menu nor the you-are-here
     * marker.
     */
    private void hideEditControls(PlaceItemView placeItemView) {
        placeItemView.mMenuPopuButton.setVisibility(View.GONE);
        placeItemView.mYouAreHereFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Hint texts for unsaved home and work rows, filled in onCreate.
     */
    private String mSetHomeAddress;
    private String mSetWorkAddress;

    /**
     * PLACE mode shows the home and work rows again, but only if the home row is currently hidden,
     * and makes the work row the separator anchor; HOME or WORK mode hides both rows and anchors
     * on the current-location row. The mode is recorded last, after the toolbar has been updated.
     */
    private void setAddressMode(Constant.AddressType mode) {
        setupToolbar(mToolbar, mode);
        Log.d(TAG, "" + homeAddressView.mYouAreHereFrameLayout.isShown());
        if (mode == Constant.AddressType.PLACE) {
            if (!homeAddressView.isShown()) {
                homeAddressView.setVisibility(View.VISIBLE);
                workAddressView.setVisibility(View.VISIBLE);
                currentLocationView.mSeparatorView.setVisibility(View.VISIBLE);
                mLastPlaceItemViewBeforeFavourites = workAddressView;
            }
        } else {
            // The current-location separator is hidden only when the work row's separator is
            // already gone.
            if (workAddressView.mSeparatorView.getVisibility() == View.GONE) {
                currentLocationView.mSeparatorView.setVisibility(View.GONE);
            }
            homeAddressView.setVisibility(View.GONE);
            workAddressView.setVisibility(View.GONE);
            mLastPlaceItemViewBeforeFavourites = currentLocationView;
        }

        mCurrentAddressMode = mode;
    }

    /**
     * Returns true only when a location is known, the row is not marked as loaded and the place is
     * not close. With isLoaded true the marker is always hidden and the result is false; with a
     * null location the same happens.
     */
    private boolean updateYouAreHere(PlaceItemView placeItemView, boolean isLoaded, boolean isClose) {
        Location currentLocation = mCurrentLocation;
        boolean isEtdHidden = false;
        if (isLoaded || currentLocation == null) {
            placeItemView.mYouAreHereFrameLayout.setVisibility(View.GONE);
        } else if (isClose) {
            placeItemView.setYouAreHereVisibility(true);
        } else {
            placeItemView.setYouAreHereVisibility(false);
            isEtdHidden = true;
        }

        return isEtdHidden;
    }

    /**
     * Logs the typed query as the "keyword" parameter of the search-bar event.
     */
    private void trackSearchKeyword(String query) {
        Bundle mSearchParams = new Bundle();
        mSearchParams.putString("keyword", query);
        Analytic.logEventWithParams(SCREEN_NAME, "SearchPlace_SearchBar", mSearchParams);
    }

    // region Handlers
    static PlaceListFragment.Listener getListener(PlaceListFragment placeListFragment) {
        return placeListFragment.listener;
    }

    static PlaceListFragment.Listener getCallback(PlaceListFragment placeListFragment) {
        return placeListFragment.mCallback;
    }

    static PlaceListContract.Presenter getPresenter(PlaceListFragment placeListFragment) {
        return placeListFragment.mPresenter;
    }

    static PlaceSearchClearableEditText getSearchEditText(PlaceListFragment placeListFragment) {
        return placeListFragment.mSearchEditText;
    }

    /**
     * Static entry point used by the anonymous click listener in createPlaceItemView to reach the
     * private openRecentPlace.
     */
    static void openRecentEntry(PlaceListFragment placeListFragment, PlaceModel place) {
        placeListFragment.openRecentPlace(place);
    }

    /**
     * Unsaved place rows ask the presenter for the place menu, unsaved stops are selected
     * directly, and other unsaved types do nothing. Saved rows mean removal: the row is kept in
     * mClickedView for showMessageResource, then the presenter gets the place Id or, for stops,
     * the stop Id.
     */
    private void handlePlaceAction(boolean isSaved, PlaceModel place, PlaceItemView placeItem) {
        if (!isSaved) {
            if (place.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
                mPresenter.onPlaceMenuRequested(place);
            } else if (place.ItemType == PlaceModel.ITEM_TYPE.STOP) {
                mPresenter.onPlaceSelected(place);
            }
        } else {
            Analytic.logEvent(SCREEN_NAME, "SearchPlace_RemovePlace");
            mClickedView = placeItem;
            if (place.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
                mPresenter.onAddressSelected(place.Id);
            } else {
                mPresenter.onPlaceNameChanged(place.Stop.Id);
            }
        }
    }

    /**
     * Inflates the edit_address menu anchored on the row's button; whichever item is chosen goes
     * to onEditMenuItemSelected together with the home flag.
     */
    private void showEditAddressMenu(ImageButton edit, boolean isHome) {
        PopupMenu menu = new PopupMenu(mActivity, edit);
        menu.getMenuInflater().inflate(R.menu.edit_address, menu.getMenu());
        menu.setOnMenuItemClickListener(menuItem -> onEditMenuItemSelected(isHome, menuItem));
        menu.show();
    }

    /**
     * Works on a clone of the row's tagged model so the row's own model is not modified.
     */
    private void showItemMenu(ImageButton menuButton, PlaceItemView placeItemView) {
        PlaceModel tag = (PlaceModel) placeItemView.getTag();
        PlaceModel clone = tag.clone();
        PlaceModel place = clone;
        // For the my-location entry a second clone gets its Name replaced by its Address; only its
        // Id is used, for the saved check, while the first clone is what reaches
        // handlePlaceAction.
        if (clone.isMyLocation()) {
            place = clone.clone();
            place.Name = place.Address;
        }

        handlePlaceAction(preferenceRepository.isPlaceSaved(place.Id), clone, placeItemView);
    }

    /**
     * Builds a row for the recent or favourite lists; stops bind their stop model, everything else
     * binds as a PLACE with its saved state shown.
     */
    @NonNull
    private PlaceItemView createPlaceItemView(PlaceModel place, boolean isSaved) {
        PlaceItemView placeItem = new PlaceItemView(getContext());
        if (place.ItemType == PlaceModel.ITEM_TYPE.STOP) {
            placeItem.bindStop(place.Name, place.Stop, isSaved);
        } else {
            placeItem.bindPlaceDetails(place, PlaceItemView.Category.PLACE, isSaved);
        }

        if (mIsOnEditFavouritePlaceMode) {
            hideEditControls(placeItem);
        }

        // The tagged model is what showMessage, markStopFavourite, showAddress, showQuery and
        // showItemMenu later read back from the row.
        placeItem.setTag(place);
        placeItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openRecentEntry(PlaceListFragment.this, place);
            }
        });
        placeItem.setListener(this);
        return placeItem;
    }

    /**
     * Rows with a stop open it as a transit stop in its city; otherwise the place Id is submitted
     * as an address. Each branch logs its own event.
     */
    private void openRecentPlace(PlaceModel place) {
        StopModel stop = place.Stop;
        if (stop != null) {
            mPresenter.onTransitStopSelected(stop.cityId, stop.Id);
            Analytic.logStopEvent(SCREEN_NAME, "SearchPlace_RecentStop", place.Stop);
        } else {
            mPresenter.onAddressSubmitted(place.Id);
            Analytic.logPlaceEvent(SCREEN_NAME, "SearchPlace_RecentPlace",place);
        }
    }

    /**
     * Three cases: with the recent section hidden, the anchor row keeps its separator; with no
     * favourite rows, the anchor's separator is hidden; otherwise the anchor shows its separator
     * and the last favourite row hides its own.
     */
    private void updateSeparators() {
        if (mLayoutRecentPlaces.getVisibility() != View.VISIBLE) {
            mLastPlaceItemViewBeforeFavourites.setSeparatorVisible(true);
        } else if (mFavouritePlaceListLayout.getChildCount() == 0) {
            mLastPlaceItemViewBeforeFavourites.setSeparatorVisible(false);
        } else {
            mLastPlaceItemViewBeforeFavourites.setSeparatorVisible(true);
            View lastChild = mFavouritePlaceListLayout.getChildAt(mFavouritePlaceListLayout.getChildCount() - 1);
            // When the last child is the "more" footer it is not a PlaceItemView, so no row
            // separator is changed.
            if (!(lastChild instanceof PlaceItemView)) {
                return;
            }

            ((PlaceItemView) lastChild).setSeparatorVisible(false);
        }
    }

    // endregion Handlers

    public static PlaceListFragment newInstance(int returnType, String searchText, RectangularBounds bounds, boolean useLocationRestriction, boolean useLoadStop, String actionbarText) {
        // The bundle keys written here must match the ones read in onCreate.
        PlaceListFragment fragment;
        fragment = new PlaceListFragment();
        Bundle state = new Bundle();
        state.putInt("returnType", returnType);
        state.putString("searchText", searchText);
        state.putParcelable("bounds", bounds);
        state.putBoolean("useLocationRestriction", useLocationRestriction);
        state.putBoolean("useLoadStop", useLoadStop);
        state.putString("actionbarLabel", actionbarText);
        fragment.setArguments(state);

        return fragment;
    }

    /**
     * Called from onAttach, so the preference repository is ready before onCreate builds the
     * presenter and before any menu checks a saved place.
     */
    private void initPreferences() {

        UserSettings.getInstance().getUserId(getContext());
        preferenceRepository = PreferenceRepository.Shared.getRepository(getContext());
    }

    /**
     * Sets the PLACE toolbar, then turns every text change into a debounced stream feeding
     * onSearchTextChanged, installs the keyboard action, and restores the saved query shortly
     * afterwards.
     */
    private void setupSearch(Toolbar toolbar) {
        setupToolbar(toolbar, Constant.AddressType.PLACE);
        mSearchEditText.resetRightIcon();
        // Each keystroke emits the whole text; debounce passes only the last value after a 250 ms
        // pause, so typing "caf" quickly triggers one search for "caf" instead of three.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> oe) throws Exception {
                // The watcher is added when the stream is subscribed, which happens once at the
                // end of this chain.
                getSearchEditText(PlaceListFragment.this).addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {}
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        oe.onNext(s.toString());
                    }
                });
            }
        }).debounce(250, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(text -> onSearchTextChanged(text));
        // Lets the IME "next" key hide the keyboard; see onEditorAction.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Posts through a Handler on the main thread; setting the text fires the watcher, so a
        // restored non-empty query runs the search through the same debounced path.
        new Handler().postDelayed(() -> {
            restoreSearchText();
        }, 100);

        // When the fragment is already in HOME or WORK mode, that mode is applied again over the
        // PLACE toolbar set just above, hiding the home and work rows.
        if (mCurrentAddressMode != Constant.AddressType.PLACE) {
            setAddressMode(mCurrentAddressMode);
        }
    }
    
    /**
     * The chosen menu item is not inspected: home clears the search and work loads favourites, as
     * with the placeholder rows, and the event is always consumed.
     */
    private boolean onEditMenuItemSelected(boolean isHome, MenuItem item) {
        if (isHome) {
            mPresenter.clearSearch();
        } else {
            mPresenter.loadFavourites();
        }

        return true;
    }

    /**
     * A non-empty query is stored, shown on the result page and searched and logged. An empty
     * query tells the presenter to go back, returns to the recent page and empties the adapter,
     * while mSearchText keeps its previous value.
     */
    private void onSearchTextChanged(String text) throws Exception {
        if (!text.isEmpty()) {
            mSearchText = text;
            if (!mSearchText.isEmpty()) {
                // While the no-result page is showing it stays visible; showSearchResults switches
                // back to the result page once data arrives.
                if (mViewFlipper.getDisplayedChild() != VIEW_RESULT_SEARCH_NO_RESULT) {
                    mViewFlipper.setDisplayedChild(VIEW_RESULT_SEARCH);
                }
                mPresenter.searchPlaces(mSearchText);
                trackSearchKeyword(mSearchText);
            }
        } else {
            // Reached when the user clears the field, including through exitSearchResults clearing
            // the text.
            mPresenter.onBackPressed();
            mViewFlipper.setDisplayedChild(VIEW_RECENT_SEARCH);
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
        }

        Log.d(TAG, "searchText :" + text);
    }

    /**
     * Only IME_ACTION_NEXT is handled, by hiding the keyboard; returning false for anything else
     * leaves default editor handling in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            MiscUtils.hideKeyboardForActivity(mActivity);
            return true;
        }

        return false;
    }

    /**
     * Puts the stored query back into the field; mSearchText is never null after onCreate, so the
     * check always passes there.
     */
    private void restoreSearchText() {
        if(this.mSearchText!=null){
            mSearchEditText.setText(this.mSearchText);
        }
    }

    /**
     * Linear scan of the starred places: stops compare by stop Id and other items by place Id,
     * stopping at the first match. The model is returned paired with the flag, false when the list
     * is empty.
     */
    private static Pair<PlaceModel, Boolean> markFavourite(List<PreferencePlace> starredPlaces, PlaceModel recentPlace) throws Exception {
        boolean isFavourite = false;
        for (PreferencePlace starredPlace : starredPlaces) {
            if (recentPlace.ItemType == PlaceModel.ITEM_TYPE.STOP) {
                if (recentPlace.Stop.Id.equals(starredPlace.getPlaceId())) {
                    isFavourite = true;
                    break;
                }
            } else {
                if (recentPlace.Id.equals(starredPlace.getPlaceId())) {
                    isFavourite = true;
                    break;
                }
            }
        }

        return Pair.create(recentPlace, isFavourite);
    }

    /**
     * Appends one recent row, showing its favourite state from the pair.
     */
    private void addRecentPlaceView(Pair<PlaceModel, Boolean> placeModel) throws Exception {
        PlaceItemView placeItem = createPlaceItemView(placeModel.first, placeModel.second);
        mLayoutRecentPlaceList.addView(placeItem);
    }

    /**
     * Reports an error from the recent-place stream to Firebase Crashlytics.
     */
    private static void logRecentPlaceError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    // region MVPView Interface
    @Override
    public void showRecentPlaces(List<PlaceModel> places) {
        int childCount = mFavouritePlaceListLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mFavouritePlaceListLayout.getChildAt(i);
        }
        // Rebuilds the favourite list from scratch; at most three rows are shown, and when a
        // fourth place exists the shared "more" footer is added instead and the loop stops. For
        // five places that gives rows 0, 1 and 2 plus the footer; for exactly three there is no
        // footer.
        mFavouritePlaceListLayout.removeAllViews();
        mFavouriteViewsShown.clear();
        if (places != null) {
            int placeCount = places.size();
            int i = 0;
            while(i < placeCount) {
                if(i > 2) {
                    // Tapping "more" reports onSearchCancelled to the host.
                    mMoreView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            getCallback(PlaceListFragment.this).onSearchCancelled();
                        }
                    });
                    // mMoreView is a single view inflated in onCreateView; removeAllViews above
                    // detaches it, which lets it be added again here.
                    mFavouritePlaceListLayout.addView(mMoreView);
                    break;
                }
                PlaceModel place = places.get(i);

                PlaceItemView placeItem = createPlaceItemView(place, true);
                mFavouritePlaceListLayout.addView(placeItem);
                mFavouriteViewsShown.add(placeItem);
                i++;
            }
            // A non-null but empty list still makes the layout visible, and updateSeparators then
            // hides the anchor's separator.
            mFavouritePlaceListLayout.setVisibility(View.VISIBLE);
            updateSeparators();
        } else {
            // A null list hides the favourite layout instead.
            mFavouritePlaceListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the adapter the starred places so result rows can show their star state.
     */
    @Override
    public void showPreferencePlaces(List<PreferencePlace> preferencePlaces) {
        mAdapter.setStarredPlaces(preferencePlaces);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null list hides the whole recent section. Otherwise the old rows are cleared and each
     * place is paired with its favourite flag by markFavourite and added by addRecentPlaceView,
     * with errors going to logRecentPlaceError.
     */
    @Override
    public void showPlaces(List<PlaceModel> places, List<PreferencePlace> preferencePlaces) {
        if (places == null) {
            mLayoutRecentPlaces.setVisibility(View.GONE);
            return;
        }
        mLayoutRecentPlaceList.removeAllViews();
        mLayoutRecentPlaces.setVisibility(View.VISIBLE);
        
        Disposable dispose = Flowable.just(places)
                .flatMap(Flowable::fromIterable)
                .map(place -> markFavourite(preferencePlaces, place))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(placeModel -> addRecentPlaceView(placeModel)
                        , err -> logRecentPlaceError(err));

        // Held in disposableBag, which is disposed in onDetach.
        disposableBag.add(dispose);

        mLayoutRecentPlaceList.setVisibility(View.VISIBLE);
        updateSeparators();
    }

    /**
     * Marks recent place rows whose Id matches as favourite, then shows the "added" message and
     * logs the save.
     */
    @Override
    public void showMessage(String placeId) {
        // Only createPlaceItemView fills this layout, so every child is a PlaceItemView with a
        // PlaceModel tag and the casts hold.
        for (int i = 0; i < mLayoutRecentPlaceList.getChildCount(); i++) {
            PlaceItemView placeItem = (PlaceItemView) mLayoutRecentPlaceList.getChildAt(i);
            PlaceModel tag = (PlaceModel) placeItem.getTag();
            if (tag.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
                if(tag.Id.equals(placeId)) {
                    placeItem.setFavourite(true);
                }
            }
        }
        showMessage2(getString(R.string.place_favourite_added));
        Analytic.logEvent(SCREEN_NAME,"SearchPlace_SavePlace");
    }

    /**
     * Stop counterpart of showMessage: stars recent stop rows whose stop Id matches.
     */
    @Override
    public void markStopFavourite(String stopId) {
        for (int i = 0; i < mLayoutRecentPlaceList.getChildCount(); i++) {
            PlaceItemView placeItem = (PlaceItemView) mLayoutRecentPlaceList.getChildAt(i);
            PlaceModel tag = (PlaceModel) placeItem.getTag();
            if (tag.ItemType == PlaceModel.ITEM_TYPE.STOP) {
                if(tag.Stop.Id.equals(stopId)) {
                    placeItem.setFavourite(true);
                }
            }
        }
        showMessage2(getString(R.string.place_favourite_added));
    }

    /**
     * Hands the chosen place to the host first, then logs a trip-origin, trip-destination or
     * generic selection event depending on the return type.
     */
    @Override
    public void updatePlaceAt(int returnType, PlaceModel model) {
        MiscUtils.hideKeyboardForActivity(mActivity);
        mCallback.onPlaceSelected(returnType, model);
        if (returnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN.getValue()) {
            Bundle params = new Bundle();
            params.putString("Address", model.Address);
            Analytic.logEventWithParams(getFragmentName(), "PlanATrip_FromAddress", params);
        } else if (returnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.getValue()) {
            Bundle params = new Bundle();
            params.putString("Address", model.Address);
            Analytic.logEventWithParams(getFragmentName(), "PlanATrip_DestinationAddress", params);
        } else {
            Analytic.logPlaceEvent("Place Search", "SearchPlace_PlaceSelected",model);
        }
    }

    /**
     * Clears the star on recent stop rows whose stop Id matches and logs the stop removal.
     */
    @Override
    public void showAddress(String placeId) {
        for (int i = 0; i < mLayoutRecentPlaceList.getChildCount(); i++) {
            PlaceItemView placeItem = (PlaceItemView) mLayoutRecentPlaceList.getChildAt(i);
            PlaceModel tag = (PlaceModel) placeItem.getTag();
            if (tag.ItemType == PlaceModel.ITEM_TYPE.STOP) {
                if(tag.Stop.Id.equals(placeId)) {
                    placeItem.setFavourite(false);
                }
            }
        }
        showMessage2(getString(R.string.place_favourite_removed));
        Analytic.logEvent(SCREEN_NAME,"SearchPlace_RemoveStop");
    }

    /**
     * The argument is the favourite count before removal. The clicked row is removed only if it is
     * among the shown favourites; otherwise a new, unattached view is passed to the removal calls
     * and the list is unchanged.
     */
    @Override
    public void showMessageResource(int totalNumberOfFavouriteBeforeRemoved) {
        PlaceItemView placeItem = new PlaceItemView(mActivity);
        if (mFavouriteViewsShown.contains(mClickedView)) {
            placeItem = mClickedView;
        }

        mFavouriteViewsShown.remove(placeItem);
        mFavouritePlaceListLayout.removeView(placeItem);
        // This holds for counts up to 3, where every favourite fitted without the footer, so the
        // footer is dropped. With 4 before removal the presenter reloads the list instead, which
        // then shows three rows and no footer.
        if (totalNumberOfFavouriteBeforeRemoved - 1 <= 3 && totalNumberOfFavouriteBeforeRemoved < 4) {
            mFavouritePlaceListLayout.removeView(mMoreView);
        } else {
            mPresenter.loadRecentPlaces();
        }

        updateSeparators();
    }

    /**
     * Place counterpart of showAddress: clears the star on recent place rows whose Id matches.
     */
    @Override
    public void showQuery(String placeId) {
        for (int i = 0; i < mLayoutRecentPlaceList.getChildCount(); i++) {
            PlaceItemView placeItem = (PlaceItemView) mLayoutRecentPlaceList.getChildAt(i);
            PlaceModel tag = (PlaceModel) placeItem.getTag();
            if (tag.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
                if(tag.Id.equals(placeId)) {
                    placeItem.setFavourite(false);
                }
            }
        }

        showMessage2(getString(R.string.place_favourite_removed));
    }

    /**
     * Shows the "adding favourite failed" message.
     */
    @Override
    public void showMyLocation() {
        showMessage2(getString(R.string.place_favourite_added_failed));
    }

    /**
     * Switches into work-address editing: the return type becomes EDIT_WORK and the home and work
     * rows are hidden.
     */
    @Override
    public void showLoadingFailed() {
        mReturnType = PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue();
        Analytic.logEvent(getFragmentName(),"SearchPlace_Work_EditAddress");
        setAddressMode(Constant.AddressType.WORK);
    }

    /**
     * Switches into home-address editing with the EDIT_HOME return type.
     */
    @Override
    public void showEmptyState() {
        mReturnType = PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue();
        Analytic.logEvent(getFragmentName(),"SearchPlace_Home_EditAddress");
        setAddressMode(Constant.AddressType.HOME);
    }

    /**
     * Back to normal search, which shows the home and work rows again if they were hidden.
     */
    @Override
    public void resetAddressMode() {
        mReturnType = getArguments().getInt("returnType");
        setAddressMode(Constant.AddressType.PLACE);
    }

    @Override
    public void setPresenter(PlaceListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Shows the home row as an unsaved placeholder; passing true as loaded keeps the you-are-here
     * marker hidden.
     */
    @Override
    public void showOffline() {
        bindSavedAddress(homeAddressView, true, false);
        updateYouAreHere(homeAddressView, true, false);
    }

    /**
     * Binds the current-location row to a stand-alone CURRENT_LOCATION model labelled with the
     * "current location" string, with no distance and no menu. onResume calls it when network or
     * location services are off.
     */
    @Override
    public void hideEmptyState() {
        PlaceModel currentLocation = new PlaceModel();
        currentLocation.ItemType = PlaceModel.ITEM_TYPE.CURRENT_LOCATION;
        currentLocation.Name = mMyLocation;
        currentLocation.Address = "Unknown";

        currentLocationView.mYouAreHereFrameLayout.setVisibility(View.GONE);
        currentLocationView.bindPlace(currentLocation, PlaceItemView.Category.PLACE);
        currentLocationView.setPlaceDistanceVisibility(View.GONE);
        currentLocationView.mMenuPopuButton.setVisibility(View.GONE);
        currentLocationView.setTag(currentLocation);
        // Tapping this row goes straight to the host's onCurrentLocationSelected rather than
        // through the presenter.
        currentLocationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getListener(PlaceListFragment.this).onCurrentLocationSelected();
            }
        });
    }

    /**
     * In PLACE mode the title becomes the destination prompt, and the current-location row is
     * hidden.
     */
    @Override
    public void showSearchLoading() {
        if (mCurrentAddressMode == Constant.AddressType.PLACE) {
            mToolbarTitle.setText(R.string.fragment_place_edit_enter_destination_title);
        }

        currentLocationView.setVisibility(View.GONE);
    }

    @Override
    public void showLocationPermission() {
        showMessage2(getString(R.string.place_favourite_removed_failed));
    }

    /**
     * Counterpart of showSearchLoading: in PLACE mode the title becomes the starting-point prompt,
     * and the current-location row is shown.
     */
    @Override
    public void showLocationDisabled() {
        if (mCurrentAddressMode == Constant.AddressType.PLACE) {
            mToolbarTitle.setText(R.string.fragment_place_edit_enter_starting_point_title);
        }

        currentLocationView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the work row as an unsaved placeholder, like showOffline does for home.
     */
    @Override
    public void showFavouritesEmpty() {
        bindSavedAddress(workAddressView, false, true);
        updateYouAreHere(workAddressView, true, false);
    }

    /**
     * Swaps the result list for the placeholder view.
     */
    @Override
    public void navigateBack() {
       mRecyclerView.setVisibility(View.GONE);
       mPlaceHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the result list and hides the placeholder.
     */
    @Override
    public void hidePlaceholder() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Switches the flipper to the no-result page, which onSearchTextChanged then keeps until new
     * results arrive.
     */
    @Override
    public void showNoResults() {
        mViewFlipper.setDisplayedChild(VIEW_RESULT_SEARCH_NO_RESULT);
    }

    @Override
    public void hideLoading() {}

    @Override
    public void showProgress() {}

    @Override
    public void clearSearchText() {
        mSearchEditText.setText("");
    }

    @Override
    public void hideKeyboard() {
        MiscUtils.hideKeyboardForActivity(mActivity);
    }

    @Override
    public void showAddressMessage(String message) {
        showMessage2(message);
    }

   /**
    * When categories equals the sum of the PLACE and ADDRESS ordinals both lists are replaced, and
    * an empty one clears its category; when it equals one ordinal only that category is set. Stops
    * are handled separately, and the result page is always shown at the end.
    */
   @Override
   public void showSearchResults(int categories, List<PlaceModel> places, List<PlaceModel> address, List<StopModel> stops, int totalStops, List<PreferencePlace> starredPlaces) {
       if ((places == null || places.isEmpty()) && address != null) {
            address.isEmpty();
       }
       // Every category is capped at PAGESIZE, five items, before its "more" entry.
       mAdapter.setMaxItemShownCount(PAGESIZE);

       if (places != null || address != null) {
           mAdapter.setStarredPlaces(starredPlaces);
           if (categories == PlaceItemView.Category.PLACE.ordinal() + PlaceItemView.Category.ADDRESS.ordinal()) {
               if(places != null && places.size() > 0) {
                   mAdapter.setPlaces(PlaceItemView.Category.PLACE, places);
               } else {
                   mAdapter.clearCategory(PlaceItemView.Category.PLACE);
               }

               if(address != null && address.size() > 0) {
                   mAdapter.setPlaces(PlaceItemView.Category.ADDRESS, address);
               } else {
                   mAdapter.clearCategory(PlaceItemView.Category.ADDRESS);
               }
           } else if(categories == PlaceItemView.Category.PLACE.ordinal()) {
               mAdapter.setPlaces(PlaceItemView.Category.PLACE, places);
           } else if(categories == PlaceItemView.Category.ADDRESS.ordinal()) {
               mAdapter.setPlaces(PlaceItemView.Category.ADDRESS, address);
           }
       }

       if (stops != null && stops.size() > 0) {
           mAdapter.setTotalBusstops(totalStops);
           mAdapter.setStops(PlaceItemView.Category.TRANSIT_STATION, stops, totalStops);
       } else {
           // With no stops the stop category is reset to an empty list and a total of 0, so old
           // stops disappear.
           mAdapter.setTotalBusstops(0);
           mAdapter.setStops(PlaceItemView.Category.TRANSIT_STATION, new ArrayList<>(), 0);
       }

       // Also leaves the no-result page if it was showing.
       mViewFlipper.setDisplayedChild(VIEW_RESULT_SEARCH);
       mAdapter.notifyDataSetChanged();
    }
    // endregion MVPView Interface


    @Override
    public void onStationMoreClicked() {
        // The three "more" handlers pass their category to showMoreResults and log a
        // category-specific event.
        this.showMoreResults(PlaceItemView.Category.TRANSIT_STATION);
        Analytic.logEvent(SCREEN_NAME,"SearchPlace_Stops_More");
    }

    @Override
    public void onPlaceMoreClicked() {
        this.showMoreResults(PlaceItemView.Category.PLACE);
        Analytic.logEvent(SCREEN_NAME,"SearchPlace_Places_More");
    }

    @Override
    public void onAddressMoreClicked() {
        this.showMoreResults(PlaceItemView.Category.ADDRESS);
        Analytic.logEvent(SCREEN_NAME,"SearchPlace_Addresses_More");
    }

    /**
     * HOME and WORK share the dialog title colour and PLACE uses the action bar colour; other
     * types leave the colour unchanged.
     */
    public void setToolbarColorForAddressType(Toolbar toolbar, Constant.AddressType addressType) {
        if (addressType == Constant.AddressType.HOME) {
            setToolbarColor(toolbar, R.color.place_search_dialog_title_background);
        } else if( addressType == Constant.AddressType.WORK) {
            setToolbarColor(toolbar, R.color.place_search_dialog_title_background);
        } else if( addressType == Constant.AddressType.PLACE) {
            setToolbarColor(toolbar, R.color.lugo_action_bar_background_color);
        }
    }

    /**
     * The host activity must implement this; onAttach throws a ClassCastException otherwise.
     */
    public interface Listener {
        void onSearchCancelled();

        void onPlacesLoaded(String name, int category, int returnType, ArrayList<PlaceModel> places, Constant.AddressType addressType);

        void onAddressSelected(String placeId, Address address, Constant.AddressType addressType);

        void onCurrentLocationSelected();

        void onPlaceSelected(int returnType, PlaceModel place);

        void onStopSelected(StopModel stop);

        void onBackRequested();
    }

    /**
     * Binds the saved home place to the home row; a tap returns it with the argument's return
     * type, and the marker stays hidden because the row is passed as loaded.
     */
    @Override
    public void setPlaceSelected(PlaceModel home, boolean isClose) {
        homeAddressView.bindPlace(home, PlaceItemView.Category.PLACE);
        homeAddressView.setOnClickListener(v -> onHomeAddressClicked(home, v));
        homeAddressView.setTag(home);
        updateYouAreHere(homeAddressView, true, isClose);
    }

    /**
     * Work counterpart of setPlaceSelected.
     */
    @Override
    public void setPlaceFavourite(PlaceModel work, boolean isClose) {
        workAddressView.bindPlace(work, PlaceItemView.Category.PLACE);
        workAddressView.setOnClickListener(v -> onWorkAddressClicked(work, v));
        workAddressView.setTag(work);
        updateYouAreHere(workAddressView, true, isClose);
    }

    /**
     * Delivers a place to the host directly, without the analytics that updatePlaceAt adds.
     */
    protected void returnPlace(int returnType, PlaceModel place) {
        mCallback.onPlaceSelected(returnType, place);
    }

    /**
     * Rebuilds an Address from the model's coordinates and name and sends it to the host tagged as
     * WORK.
     */
    @Override
    public void openPlaceEditor(PlaceModel placeModel) {
        Address address = new Address();
        address.setDescription(placeModel.Address);
        address.setLatitude(placeModel.Latitude);
        address.setLongitude(placeModel.Longitude);
        address.setName(placeModel.Name);
        mCallback.onAddressSelected(placeModel.Id, address, Constant.AddressType.WORK);
    }

    /**
     * Same as openPlaceEditor, but tagged as HOME.
     */
    @Override
    public void showPlaceDetail(PlaceModel placeModel) {
        Address address = new Address();
        address.setDescription(placeModel.Address);
        address.setLatitude(placeModel.Latitude);
        address.setLongitude(placeModel.Longitude);
        address.setName(placeModel.Name);
        mCallback.onAddressSelected(placeModel.Id, address, Constant.AddressType.HOME);
    }

    /**
     * The home and work rows get the edit popup; any other row goes through showItemMenu.
     */
    @Override
    public void onMenuClicked(int id, ImageButton menuButton, PlaceItemView placeItemView) {
        if (id == R.id.homeaddress) {
            showEditAddressMenu(menuButton, true);
        } else if (id == R.id.workaddress) {
            showEditAddressMenu(menuButton, false);
        } else {
            showItemMenu(menuButton, placeItemView);
        }
    }

    /**
     * Returns false, doing nothing, in edit mode, and in PLACE mode when the result page is not
     * showing. Otherwise it returns to the recent page, clears the query and restarts the
     * presenter; in HOME or WORK mode this happens even from the recent page.
     */
    public boolean exitSearchResults() {
        if (mIsOnEditFavouritePlaceMode == true) {
            return false;
        }

        if (mViewFlipper.getDisplayedChild() != VIEW_RESULT_SEARCH && mCurrentAddressMode == Constant.AddressType.PLACE) {
            return false;
        }

        mViewFlipper.setDisplayedChild(VIEW_RECENT_SEARCH);
        
        // Clearing the field also fires the text watcher, so the debounced empty-text handling
        // runs afterwards as well.
        mSearchEditText.getText().clear();
        mSearchText = "";
        mPresenter.startSearch();
        mPresenter.refreshPlaces();
        return true;
    }

    /**
     * Returns true after passing the back press to the activity only when the fragment was opened
     * from onboarding.
     */
    public boolean handleOnBoardingBack() {
        if (isFromOnBoarding) {
            mActivity.onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Binds the current-location row to a resolved place; a tap asks the presenter to edit it, and
     * the adapter's first item is refreshed.
     */
    @Override
    public void showPlaceOnMap(PlaceModel currentPlace) {
        currentLocationView.mYouAreHereFrameLayout.setVisibility(View.GONE);
        currentLocationView.bindPlace(currentPlace, PlaceItemView.Category.PLACE);
        currentLocationView.setPlaceDistanceVisibility(View.GONE);
        if (mIsOnEditFavouritePlaceMode) {
            currentLocationView.mMenuPopuButton.setVisibility(View.GONE);
        }

        currentLocationView.setTag(currentPlace);
        currentLocationView.bindPlace(currentPlace, PlaceItemView.Category.PLACE);
        currentLocationView.setPlaceDistanceVisibility(View.GONE);
        currentLocationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Analytic.logEvent(SCREEN_NAME,"SearchPlace_CurrentLocation");

                getPresenter(PlaceListFragment.this).onPlaceEditRequested(currentPlace);
            }
        });

        mAdapter.notifyItemChanged(0);
    }

    /**
     * Adapter callback: submits the chosen result's Id as an address.
     */
    @Override
    public void onPlaceSelected(String placeId) {
        mPresenter.onAddressSubmitted(placeId);
    }

    /**
     * Opens stop details through the host and logs the click.
     */
    @Override
    public void onStopSelected(StopModel stop) {
        mCallback.onStopSelected(stop);
        Analytic.logStopEvent(SCREEN_NAME,"SearchPlace_StopDetailsClicked",stop);
    }

    /**
     * Same hand-off as onStopSelected, without logging.
     */
    @Override
    public void onStopInfoClicked(StopModel stop) {
        mCallback.onStopSelected(stop);
    }

    /**
     * Logs "see all buses" for bus stops and "see all lines" for subway and LRT stops; every stop
     * type is then handed to the host.
     */
    @Override
    public void onStopLinkClicked(StopModel stop) {
        switch (stop.getStopType()) {
            case BUS:
                Analytic.logEvent(SCREEN_NAME, "SearchPlace_Stop_SeeAllBuses");
                break;
            case SUBWAY:
            case LRT:
                Analytic.logEvent(SCREEN_NAME, "SearchPlace_Stop_SeeAllLines");
                break;
            default:
                break;
        }
        mCallback.onStopSelected(stop);
    }

    /**
     * Unlike the link and info handlers, a tap on the stop itself goes through the presenter with
     * its city.
     */
    @Override
    public void onStopClicked(int cityId, String stopId) {
        Analytic.logEvent(SCREEN_NAME,"SearchPlace_StopSelected");
        mPresenter.onTransitStopSelected(cityId, stopId);
    }

    /**
     * Refreshes the place lists and asks the presenter to act as if my location had been clicked.
     */
    public void resetResults() {
         mRecyclerView.scrollToPosition(0);
         mPresenter.refreshPlaces();
         mPresenter.onMyLocationClicked();
    }

    /**
     * Refreshes the place lists and reloads the current results.
     */
    public void refreshResults() {
         mRecyclerView.scrollToPosition(0);
         mPresenter.refreshPlaces();
         mPresenter.searchPlaces(mSearchEditText.getText().toString());
    }

    /**
     * The context is cast to Activity and to Listener; a host that is not a Listener gets a
     * ClassCastException naming this class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        // Runs before onCreate, so the preference repository exists before the presenter is built.
        initPreferences();
        try {
            mCallback = (PlaceListFragment.Listener) context;
            listener = (PlaceListFragment.Listener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    /**
     * Arguments must be present, as both factory methods set them. The strings are loaded here
     * because bindSavedAddress and hideEmptyState read them later, and the presenter is created
     * with this fragment as its view before the adapter is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposableBag = new CompositeDisposable();
        mHome = getString(R.string.fragment_place_list_home);
        mWork = getString(R.string.fragment_place_list_work);
        mMyLocation = getString(R.string.fragment_place_list_current_location);
        mSetHomeAddress = getString(R.string.fragment_place_list_set_home_address);
        mSetWorkAddress = getString(R.string.fragment_place_list_set_work_address);
        mCurrentAddressMode = Constant.AddressType.PLACE;
        setHasOptionsMenu(false);
        Bundle state = getArguments();
        mReturnType = state.getInt("returnType");
        isFromOnBoarding = state.getBoolean("isFromOnBoarding");
        // A missing search text becomes an empty string, so later isEmpty checks cannot fail on
        // null.
        mSearchText = state.getString("searchText")!=null?state.getString("searchText"):"";
        // With the onboarding factory there is no "bounds" key, so the city bounds are used.
        bounds = state.containsKey("bounds") ? (RectangularBounds) state.getParcelable("bounds") : Constant.getCityBounds();
        mUseLocationRestriction = state.getBoolean("useLocationRestriction", false);
        mUseLoadStop = state.getBoolean("useLoadStop", false);
        // Editing either saved address counts as edit mode; every other return type is normal
        // search.
        mIsOnEditFavouritePlaceMode = (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue()) || (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue());
        mFavouriteViewsShown = new ArrayList<>();
        mActionbarText = state.getString("actionbarLabel", "");

        UserSettings.getInstance().getUserId(getContext());
        mPresenter = new PlaceListPresenter(this, PreferenceRepository.Shared.getRepository(getContext()), OTPWSRespository.getInstance(), PlaceController.getInstance(getContext()), getContext(), mReturnType, bounds, mUseLocationRestriction, mUseLoadStop);
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_place_list, container, false);

        // The "more" footer is inflated once and not attached; showRecentPlaces reuses the same
        // view.
        mMoreView = inflater.inflate(R.layout.layout_place_footer, container, false);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Disposes the recent-place subscriptions before the presenter is stopped; a disposed
        // CompositeDisposable also disposes anything added to it later.
        disposableBag.dispose();
        mPresenter.stop2();
    }

    /**
     * Hiding the fragment drops the keyboard; showing it again restarts the search in the
     * presenter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MiscUtils.hideKeyboardForActivity(mActivity);
        } else {
            mPresenter.startSearch();
        }
    }

    /**
     * Location updates are registered in onResume and removed in onStop; each one goes straight to
     * the presenter.
     */
    @Override
    public void onLocationChanged(Location location) {
        mPresenter.updateLocation(location);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keyboard is hidden before the presenter pauses.
        MiscUtils.hideKeyboardForActivity(mActivity);
        disposableBag.clear();
        mPresenter.pause();
    }

    /**
     * Resumes the presenter, focuses the field and brings up the keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
        mSearchEditText.requestFocusFromTouch();
        MiscUtils.toggleKeyboard( mActivity);
        // Location updates start only when both network and location services are on; otherwise
        // the current-location row is bound as a placeholder.
        if (NetworkUtils.hasNetwork(getContext()) && NetworkUtils.isLocationEnabled(getContext())) {
            startLocationUpdates(this);
        } else {
            hideEmptyState();
        }

        // startSearch runs on every resume, after location handling.
        mPresenter.startSearch();
    }

    /**
     * Writes the query, the list fields, the stop total, the displayed view and the address mode
     * under fixed keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", mSearchText);
        outState.putParcelableArrayList("stopList", mStopList);
        outState.putParcelableArrayList("placeList", mPlaceList);
        outState.putParcelableArrayList("addressList", mAddressList);
        outState.putInt("totalStops", mTotalStops);
        outState.putInt("currentDisplayedView", mCurrentDisplayedView);
        // The address mode is stored as its enum ordinal.
        outState.putInt("currentAddressMode", mCurrentAddressMode.ordinal());
    }

    /**
     * The presenter starts here, before onResume resumes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPresenter.start();
    }

    /**
     * Stops the location updates started in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopLocationUpdates(this);
    }

    /**
     * Looks up all views, configures the action bar and lists, then wires the search; the rows
     * must be found before setupSearch because setAddressMode touches them.
     */
    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) v.findViewById(R.id.toolbarTitle);
        mSearchEditText = (PlaceSearchClearableEditText) v.findViewById(R.id.searchfield);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Applies the LUGO toolbar theme from BaseFragment.
        applyToolbarTheme(mToolbar, BaseFragment.FragmentCategory.LUGO);

        // for search entry list
        mViewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipperMyTripBottom);
        mLayoutRecentPlaces = (ViewGroup) v.findViewById(R.id.layoutRecentSearchPlaces);
        mFavouritePlaceListLayout = (LinearLayout) v.findViewById(R.id.layoutFavouriteTripsList);

        // The recent list is looked up inside the flipper's first page.
        mLayoutRecentPlaceList = (LinearLayout) mViewFlipper.findViewById(R.id.layoutRecentPlaceList);
        currentLocationView = (PlaceItemView) v.findViewById(R.id.currentlocation);
        // The current-location row never offers the popup menu.
        currentLocationView.mMenuPopuButton.setVisibility(View.GONE);
        homeAddressView = (PlaceItemView) v.findViewById(R.id.homeaddress);
        workAddressView = (PlaceItemView) v.findViewById(R.id.workaddress);

        // The fragment receives menu callbacks from the three fixed rows; onMenuClicked tells them
        // apart by view id.
        currentLocationView.setListener(this);
        homeAddressView.setListener(this);
        workAddressView.setListener(this);

        // Touching outside the field hides the keyboard.
        MiscUtils.setHideKeyboardOnTouchForActivity(v, mActivity);
        // for search results view
        if (mSearchText !=null && !mSearchText.isEmpty()) {
            // A search text passed in the arguments opens straight on the result page;
            // restoreSearchText fills the field shortly after.
            mViewFlipper.setDisplayedChild(VIEW_RESULT_SEARCH);
        }

        mPlaceHolder = v.findViewById(R.id.placeholder);
        mRecyclerView = (EndlessRecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager = mLinearLayoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter was created in onCreate, so it exists before the list is attached.
        mRecyclerView.setAdapter(mAdapter);

        // Configures the no-result page with its icon, title and message.
        mNoResultView = (ErrorView) v.findViewById(R.id.errorViewNoResult);
        mNoResultView.setIcon(R.drawable.img_trip_not_possible);
        mNoResultView.setTitle(R.string.fragment_place_list_no_result_header);
        mNoResultView.setMessage(R.string.fragment_place_list_no_result);

        // In edit mode the home and work rows start hidden, and the current-location row becomes
        // the separator anchor.
        if (mIsOnEditFavouritePlaceMode == true) {
            homeAddressView.setVisibility(View.GONE);
            workAddressView.setVisibility(View.GONE);
            if (workAddressView.mSeparatorView.getVisibility() == View.GONE) {
                currentLocationView.mSeparatorView.setVisibility(View.GONE);
            }

            mLastPlaceItemViewBeforeFavourites = currentLocationView;
        } else {
            mLastPlaceItemViewBeforeFavourites = workAddressView;
        }

        // Must come after the edit-mode setup above, since setupSearch may call setAddressMode,
        // which reads the rows and the anchor.
        setupSearch(mToolbar);
        
        // From onboarding with an edit return type, the matching HOME or WORK mode is entered
        // directly and the keyboard is toggled.
        if (isFromOnBoarding) {
            if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue()) {
                setAddressMode(Constant.AddressType.HOME);
            } else if(mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue()) {
                setAddressMode(Constant.AddressType.WORK);
            }
            MiscUtils.toggleKeyboard(mActivity);
        }
    }

    /**
     * Screen name used for the analytics events logged through getFragmentName.
     */
    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }
}
