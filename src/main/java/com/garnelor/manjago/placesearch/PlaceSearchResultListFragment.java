/*
 * Shows the full result list for one search category (places, addresses or transit stops), lets
 * the user pick an entry, and lets them star or unstar it as a favourite. onCreate reads the
 * arguments that newInstance stored and builds the adapter, whose selection listener turns an id
 * into a PlaceModel and hands it to mCallback. onViewCreated then either shows a preloaded list or
 * starts a fetch. Places and addresses arrive in one batch of predictions that populateResults
 * splits by place type, while stops are paged and grow through the list's onLoadMore. Each stops
 * page and favourite change is paired with the current favourite places, so the adapter's starred
 * marks stay current.
 */
package com.garnelor.manjago.placesearch;

import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.UserSession;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.view.EndlessRecyclerView;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.model.Place;
import com.garnelor.manjago.placesearch.model.StopsResponse;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.ConversionHelper;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the item-menu listener for every row, so the star toggle in onMenuClicked applies
 * to places and stops alike.
 */
public class PlaceSearchResultListFragment extends BasePlaceFragment implements PlaceItemView.Listener {
    private static final String TAG = "PlaceSearchResultFrag";

    /**
     * Child indexes passed to the ViewFlipper, so their order must match the order of the
     * flipper's children in the layout.
     */
    private static final int PAGE_CONTENT = 0;
    private static final int PAGE_LOADING = 1;
    private static final int PAGE_ERROR = 2;
    /**
     * Used as the page size for stop searches and as the visible-item cap for prediction results.
     */
    private static final int PAGESIZE = 20;

    /**
     * Holds an ordinal of PlaceItemView.Category, or the sum of the PLACE and ADDRESS ordinals,
     * which populateResults treats as both at once.
     */
    private int mType;
    private String mKeyword;
    private PlaceRecyclerViewAdapter mMorePageAdapter;
    private EndlessRecyclerView mMorePageRecyclerView;
    private ViewFlipper mViewFlipper;
    /**
     * Optional list handed over through the arguments; when it is non-empty, the PLACE type shows
     * it directly instead of fetching.
     */
    private ArrayList<PlaceModel> mPlaceList;
    /**
     * Holds an ordinal of Constant.AddressType. PLACE sends picks to onPlaceSelected, and any
     * other mode sends them through returnAddressResult.
     */
    private int mCurrentAddressMode;
    private int mReturnType;
    private int mCityId;
    /**
     * Stays null when the session has no last location, and the adapter then receives null.
     */
    private Location mCurrentLocation;

    /**
     * Despite its name, this holds an item count: the size of the preloaded list, or the stops
     * total from the latest response.
     */
    private int mPageNum = 0;
    /**
     * Zero-based stops page. Zero means the first load, which drives the full-screen loading and
     * error pages; higher values use the adapter's in-list loading state.
     */
    private int mPageIndex = 0;
    /**
     * Once true, loadSearchPage returns at once, so onLoadMore stops requesting further stop
     * pages.
     */
    private boolean mAllDataLoaded = false;
    /**
     * True while a stops page or prediction fetch is in flight. mLoadCancelled records that
     * onPause cancelled such a fetch, so onResume starts it again.
     */
    private boolean mLoading = false;
    private boolean mLoadCancelled = false;
    /**
     * Created in onCreate, before any subscription is added, and disposed in onDetach.
     */
    private CompositeDisposable disposableBag;

    @Override
    public String getFragmentName() {
        return "Place Search Result List";
    }

    @Override
    public void showMessage2(String message) {
        // Uses getView(), so the snackbar can only appear while the fragment's view exists.
        MiscUtils.showSnackbar(getView(), message);
    }

    @Override
    public void onMenuClicked(int which, ImageButton menuButton, PlaceItemView view) {
        // Toggles the favourite state of the clicked place
        PlaceModel originalPlaceModel = (PlaceModel) view.getTag();
        // Works on a clone, so converting it for the favourites store leaves the model held as the
        // row's tag as it is.
        PlaceModel placeModel = originalPlaceModel.clone();

        PreferenceRepository preferenceRepository =
                PreferenceRepository.Shared.getRepository(getContext());

        // A place already saved is removed, otherwise it is added. The repository's cached entry
        // supplies the PreferencePlace that the delete needs.
        if (preferenceRepository.isPlaceSaved(placeModel.Id)) {
            String preferencePlace = preferenceRepository.getCachedValue(placeModel.Id);

            // The delete result is combined with a fresh favourites list through zipRemovalResult,
            // so onFavouriteRemoved can refresh the starred marks from the same emission.
            Disposable l = preferenceRepository.deletePlace(preferencePlace)
                    .zipWith(preferenceRepository.getPlaces(PreferenceCategory.CategoryType.PLACES.getString()),
                            PlaceSearchResultListFragment::zipRemovalResult)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFavouriteRemoved, this::onFavouriteRemoveFailed);
            disposableBag.add(l);
        } else {
            // Only PLACES and STOP item types are converted here; for any other type castedPlace
            // keeps this value.
            PreferencePlace castedPlace = null;
            if (placeModel.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
                // Ordinary places are stored as PLACE vertices of the COMMON place type, keeping
                // the row's icon resource.
                castedPlace = ConversionHelper.toPreferencePlaceFromPlaceModel(placeModel, PreferencePlace.VertexType.PLACE.getString(),
                        PreferencePlace.PlaceType.COMMON.getString(), placeModel.getIconResourceId());
            } else if (placeModel.ItemType == PlaceModel.ITEM_TYPE.STOP) {
                // A stop whose StopType matches SUBWAY is stored as a STATION vertex, and every
                // other stop as a STOP vertex.
                castedPlace = ConversionHelper.toPreferencePlaceFromPlaceModel(placeModel,
                        placeModel.Stop.StopType.equals(TransportStopType.SUBWAY.toString())
                                ? PreferencePlace.VertexType.STATION.getString()
                                : PreferencePlace.VertexType.STOP.getString(),
                        PreferencePlace.PlaceType.COMMON.getString(), placeModel.getIconResourceId());
            }

            // The returned PreferenceStatus is reduced to its success flag by extractSuccess, then
            // paired with the refreshed favourites list by zipFavouriteResult.
            Disposable l = preferenceRepository.checkPlace(PreferenceCategory.CategoryType.PLACES.getString(), castedPlace)
                    .map(PlaceSearchResultListFragment::extractSuccess)
                    .zipWith(preferenceRepository.getPlaces(PreferenceCategory.CategoryType.PLACES.getString()),
                            PlaceSearchResultListFragment::zipFavouriteResult)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onFavouriteAdded, this::onFavouriteAddFailed);
            disposableBag.add(l);
        }
    }

    @Override
    public void onStopLinkClicked(StopModel stopModel) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the adapter's listener can subscribe anything, because those callbacks
        // add their subscriptions to this bag.
        disposableBag = new CompositeDisposable();

        Bundle b = getArguments();
        // The arguments are assumed present, so the fragment must be built through newInstance or
        // given an equivalent Bundle.
        mKeyword = b.getString("keyword");
        mType = b.getInt("type");
        mReturnType = b.getInt("returnType");
        mCityId = b.getInt("cityId");

        // newInstance always stores this key, even with a null list, so mPlaceList can still be
        // null here; onViewCreated checks for that.
        if (b.containsKey("placeList")) {
            mPlaceList = b.getParcelableArrayList("placeList");
        }
        mCurrentAddressMode = b.getInt("addressmode");

        // Converts the session's own Location model into an android.location.Location carrying
        // only latitude and longitude. It runs before the adapter is built, because the adapter
        // receives mCurrentLocation once, at construction.
        Location l;
        com.garnelor.manjago.placesearch.model.Location lastLocation = UserSession.getInstance().getLastLocation();
        if (lastLocation != null) {
            l = new Location("");
            l.setLatitude(lastLocation.getLatitude());
            l.setLongitude(lastLocation.getLongitude());
            mCurrentLocation = l;
        }

        //create adapter for more page recycler view
        mMorePageAdapter = new PlaceRecyclerViewAdapter(this,
                new PlaceRecyclerViewAdapter.Listener() {
                    @Override
                    public void onPlaceMoreClicked() {

                    }

                    @Override
                    public void onPlaceSelected(String id) {
                        // A selected place arrives only as an id, so the full place is fetched
                        // from PlaceController and wrapped in a PlaceModel before handleModelClick
                        // routes it.
                        MiscUtils.hideKeyboardForActivity(getActivity());
                        Disposable d = PlaceController.getInstance(getContext())
                                .getPlace(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(PlaceModel::new)
                                .subscribe(this::handleModelClick, this::logPlaceError);

                        disposableBag.add(d);
                    }

                    @Override
                    public void onStopSelected(StopModel stopModel) {
                        mCallback.onStopSelected(stopModel);
                    }

                    @Override
                    public void onStopClicked(int cityId, String stopId) {
                        MiscUtils.hideKeyboardForActivity(getActivity());
                        // A tapped stop is fetched by city and stop id from the OTP repository,
                        // wrapped in a PlaceModel, and routed the same way as a place.
                        Disposable d = OTPWSRespository.getInstance()
                                .getStop(cityId, stopId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(PlaceModel::new)
                                .subscribe(model -> {
                                    handleModelClick(model);
                                }, this::logError);

                        disposableBag.add(d);
                    }

                    @Override
                    public void onStationMoreClicked() {
                    }

                    @Override
                    public void onStopInfoClicked(StopModel stopModel) {
                        mCallback.onStopSelected(stopModel);
                    }

                    @Override
                    public void onAddressMoreClicked() {

                    }

                    private void handleModelClick(PlaceModel place) {
                        // In PLACE mode the pick goes back to the caller along with mReturnType.
                        // HOME, WORK or any other mode saves it as an address through
                        // returnAddressResult.
                        if (mCurrentAddressMode == Constant.AddressType.PLACE.ordinal()) {
                            mCallback.onPlaceSelected(mReturnType, place);
                        } else {
                            returnAddressResult(place);
                        }
                    }

                    private void logPlaceError(Throwable t) throws Exception {
                        FirebaseCrashlytics.getInstance().recordException(t);
                    }

                    private void logError(Throwable t) throws Exception {
                        FirebaseCrashlytics.getInstance().recordException(t);
                    }
                }, mCurrentLocation);
        // Hides the adapter's header text, since the toolbar title already names the category.
        mMorePageAdapter.setShowHeaderText(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_place_search_result_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After CompositeDisposable.dispose, anything later added to the bag is disposed at once,
        // so this belongs at the end of the fragment's life rather than in onPause.
        disposableBag.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLoadCancelled = mLoading;
        disposableBag.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoadCancelled) {
            mLoadCancelled = false;
            if (mType == PlaceItemView.Category.TRANSIT_STATION.ordinal()) {
                loadSearchPage(mKeyword);
            } else {
                fetchPlaces(mKeyword, mType);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.LUGO);
        setToolbarTitle(toolbar);

        mViewFlipper = view.findViewById(R.id.viewFlipper);

        mMorePageRecyclerView = view.findViewById(R.id.more_recycler_view);
        // The endless list, once set up, calls onLoadMore to pull further pages; only the stop
        // type responds to it.
        mMorePageRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMorePageRecyclerView.setLayoutManager(linearLayoutManager);
        mMorePageRecyclerView.setAdapter(mMorePageAdapter);
        mMorePageRecyclerView.setup(
                new EndlessRecyclerView.Listener() {
                    @Override
                    public void onLoadMore() {
                        // Only stop searches are paged; place and address results arrive in a
                        // single batch, so onLoadMore ignores them.
                        if (mType == PlaceItemView.Category.TRANSIT_STATION.ordinal()) {
                            mPageIndex++;
                            loadSearchPage(mKeyword);
                        }
                    }
                });

        // ADDRESS always fetches. PLACE shows the preloaded list when one was given.
        // TRANSIT_STATION loads stops page zero, with mPageIndex still 0.
        if (mType == PlaceItemView.Category.ADDRESS.ordinal()) {
            fetchPlaces(mKeyword, mType);
        } else if (mType == PlaceItemView.Category.PLACE.ordinal()) {
            // With a preloaded list of 7 places, mPageNum becomes 7, which is used as both the
            // visible cap and the total, so every item shows with no further paging.
            if (mPlaceList != null && mPlaceList.size() > 0) {
                mPageNum = mPlaceList.size();
                mMorePageAdapter.setMaxItemShownCount(mPageNum);
                mMorePageAdapter.setTotalPlaces(mPageNum);
                mMorePageAdapter.setPlaces(PlaceItemView.Category.PLACE, mPlaceList);
                mMorePageAdapter.notifyDataSetChanged();
            } else {
                fetchPlaces(mKeyword, mType);
            }
        } else if (mType == PlaceItemView.Category.TRANSIT_STATION.ordinal()) {
            loadSearchPage(mKeyword);
        }
    }

    /**
     * Predictions are limited to Constant.getCityBounds(). Errors are only recorded, so a failed
     * fetch leaves the list empty with no on-screen message.
     */
    private void fetchPlaces(String keyword, int mType) {
        mLoading = true;
        mLoadCancelled = false;
        Disposable d = PlaceController.getInstance(getContext())
                .findPredictions(keyword, Constant.getCityBounds(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(places -> {
                    mLoading = false;
                    populateResults(mType, places);
                }, t -> {
                    mLoading = false;
                    logError(t);
                });
        disposableBag.add(d);
    }

    private static void logError(Throwable t) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    /**
     * Splits predictions into addresses (STREET_ADDRESS or ROUTE types) and all other places, then
     * fills only the adapter sections that mType asks for.
     */
    private void populateResults(int mType, List<Place> places) throws Exception {
        List<Place> filteredPlaces = new ArrayList<>();
        List<Place> filteredAddress = new ArrayList<>();

        // A place that carries both an address type and other types still counts as an address,
        // because the address check comes first.
        for (Place place : places) {
            if (place.getPlaceTypes().contains(com.google.android.libraries.places.api.model.PlaceTypes.STREET_ADDRESS) ||
                    place.getPlaceTypes().contains(com.google.android.libraries.places.api.model.PlaceTypes.ROUTE)) {
                filteredAddress.add(place);
            } else {
                filteredPlaces.add(place);
            }
        }

        // Caps visible rows at PAGESIZE, 20, for prediction results, whatever the number of
        // predictions.
        mMorePageAdapter.setMaxItemShownCount(PAGESIZE);
        // The combined type, equal to PLACE's ordinal plus ADDRESS's, fills both sections. For
        // each section, an empty one is replaced and a non-empty one is appended to, so repeated
        // calls grow the lists.
        if (mType == PlaceItemView.Category.PLACE.ordinal() +
                PlaceItemView.Category.ADDRESS.ordinal()) {
            if (mMorePageAdapter.getPlaceCount(PlaceItemView.Category.PLACE) == 0) {
                mMorePageAdapter.setPlaces(
                        PlaceItemView.Category.PLACE,
                        PlaceModel.convertPlaceList(filteredPlaces));
            } else {
                mMorePageAdapter.addPlaces(
                        PlaceItemView.Category.PLACE,
                        PlaceModel.convertPlaceList(filteredPlaces));
            }
            if (mMorePageAdapter.getPlaceCount(PlaceItemView.Category.ADDRESS) == 0) {
                mMorePageAdapter.setPlaces(
                        PlaceItemView.Category.ADDRESS,
                        PlaceModel.convertPlaceList(filteredAddress));
            } else {
                mMorePageAdapter.addPlaces(
                        PlaceItemView.Category.ADDRESS,
                        PlaceModel.convertPlaceList(filteredAddress));
            }
        } else if (mType == PlaceItemView.Category.PLACE.ordinal()) {
            if (mMorePageAdapter.getPlaceCount(PlaceItemView.Category.PLACE) == 0) {
                mMorePageAdapter.setPlaces(
                        PlaceItemView.Category.PLACE,
                        PlaceModel.convertPlaceList(filteredPlaces));
            } else {
                mMorePageAdapter.addPlaces(
                        PlaceItemView.Category.PLACE,
                        PlaceModel.convertPlaceList(filteredPlaces));
            }
        } else if (mType == PlaceItemView.Category.ADDRESS.ordinal()) {
            if (mMorePageAdapter.getPlaceCount(PlaceItemView.Category.ADDRESS) == 0) {
                mMorePageAdapter.setPlaces(
                        PlaceItemView.Category.ADDRESS,
                        PlaceModel.convertPlaceList(filteredAddress));
            } else {
                mMorePageAdapter.addPlaces(
                        PlaceItemView.Category.ADDRESS,
                        PlaceModel.convertPlaceList(filteredAddress));
            }
        }
        mMorePageAdapter.notifyDataSetChanged();
    }

    private void loadSearchPage(String searchString) {
        // Guards against further requests after the last stops page, which onStopsLoaded marks.
        if (mAllDataLoaded)
            return;
        mLoading = true;
        mLoadCancelled = false;

        String favouriteType = PreferenceCategory.CategoryType.PLACES.getString();

        // The first page swaps the whole flipper to its loading page, while later pages keep the
        // list visible and only set the adapter's loading state.
        if(mPageIndex == 0) {
            mViewFlipper.setDisplayedChild(PAGE_LOADING);
        } else {
            mMorePageAdapter.setLoadingData(true);
            mMorePageAdapter.notifyDataSetChanged();
        }

        // Searches stops in mCityId near mCurrentLocation using mPageIndex and PAGESIZE, and pairs
        // each response with the saved favourite places, so starred stops render correctly.
        Disposable d = searchStops(mCityId, mCurrentLocation, "", searchString, mPageIndex, PAGESIZE)
                .zipWith(PreferenceRepository.Shared.getRepository(getContext())
                                .getPlaces(favouriteType),
                        PlaceSearchResultListFragment::zipStopsResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onStopsLoaded, this::onStopsLoadFailed);
        disposableBag.add(d);
    }

    private void onFavouriteRemoved(Pair<Boolean, List<PreferencePlace>> result) throws Exception {
        // A success flag of false from the repository still arrives here rather than in
        // onFavouriteRemoveFailed, so both paths show the failure message.
        boolean wasSuccessful = result.first;
        List<PreferencePlace> mingiMinuPlaces = result.second;
        if (wasSuccessful) {
            mMorePageAdapter.setStarredPlaces(mingiMinuPlaces);
            mMorePageAdapter.notifyDataSetChanged();
            showMessage2(getString(R.string.place_favourite_removed));

        } else {
            showMessage2(getString(R.string.place_favourite_removed_failed));
        }
    }

    private void onFavouriteRemoveFailed(Throwable throwable) throws Exception {
        showMessage2(getString(R.string.place_favourite_removed_failed));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Reduces the check response to its boolean, the form that zipFavouriteResult expects.
     */
    private static Boolean extractSuccess(PreferenceStatus preferencePlaceStatus) throws Exception {
        return preferencePlaceStatus.getSuccess();
    }

    /**
     * Packs the add outcome with the refreshed favourites into one Pair, the single value that
     * onFavouriteAdded receives.
     */
    private static Pair<Boolean, List<PreferencePlace>> zipFavouriteResult(Boolean flag, List<PreferencePlace> mingiMinuPlaces) throws Exception {
        return Pair.create(flag, mingiMinuPlaces);
    }

    private void onFavouriteAdded(Pair<Boolean, List<PreferencePlace>> result) throws Exception {
        boolean wasSuccessful = result.first;
        List<PreferencePlace> mingiMinuPlaces = result.second;
        if (wasSuccessful) {
            mMorePageAdapter.setStarredPlaces(mingiMinuPlaces);
            mMorePageAdapter.notifyDataSetChanged();
            showMessage2(getString(R.string.place_favourite_added));
        } else {
            showMessage2(getString(R.string.place_favourite_added_failed));
        }
    }

    private void onFavouriteAddFailed(Throwable throwable) throws Exception {
        showMessage2(getString(R.string.place_favourite_added_failed));
    }

    /**
     * Same pairing as zipFavouriteResult, used for the removal path.
     */
    private static Pair<Boolean, List<PreferencePlace>> zipRemovalResult(Boolean result, List<PreferencePlace> mingiMinuPlaces) throws Exception {
        return Pair.create(result, mingiMinuPlaces);
    }

    /**
     * Packs a stops page with the current favourites, so both reach onStopsLoaded together.
     */
    private static Pair<StopsResponse, List<PreferencePlace>> zipStopsResult(StopsResponse stopsResponse, List<PreferencePlace> mingiMinuPlaces) throws Exception {
        return Pair.create(stopsResponse, mingiMinuPlaces);
    }

    private void onStopsLoaded(Pair<StopsResponse, List<PreferencePlace>> result) throws Exception {
        StopsResponse stopsResponse = result.first;
        mLoading = false;
        List<PreferencePlace> mingiMinuPlaces = result.second;

        // Undoes whichever loading state loadSearchPage set: the flipper page for page zero, the
        // adapter's loading state for later pages.
        if (mPageIndex == 0) {
            mViewFlipper.setDisplayedChild(PAGE_CONTENT);
        } else {
            mMorePageAdapter.setLoadingData(false);
        }

        // The response total drives the visible cap and the stop total. An empty adapter section
        // is filled fresh, and a non-empty one has the page appended.
        if (stopsResponse != null) {
            mPageNum = stopsResponse.total;
            mMorePageAdapter.setStarredPlaces(mingiMinuPlaces);
            mMorePageAdapter.setMaxItemShownCount(mPageNum);
            mMorePageAdapter.setTotalBusstops(mPageNum);
            // Read before the page is added, so it holds the stops shown before this response
            // arrived.
            int count = mMorePageAdapter.getStopCount(PlaceItemView.Category.TRANSIT_STATION);
            if (count == 0) {
                mMorePageAdapter.setStops(
                        PlaceItemView.Category.TRANSIT_STATION,
                        StopModel.toList(stopsResponse.stops),
                        stopsResponse.total);
            } else {
                mMorePageAdapter.addStops(
                        PlaceItemView.Category.TRANSIT_STATION,
                        StopModel.toList(stopsResponse.stops),
                        stopsResponse.total);
                // When the earlier count already equals the server total, paging is marked
                // complete, and loadSearchPage returns early from then on.
                if (count == stopsResponse.total) {
                    mAllDataLoaded = true;
                }
            }
        }
        mMorePageAdapter.notifyDataSetChanged();
    }

    private void onStopsLoadFailed(Throwable throwable) throws Exception {
        mLoading = false;

        // A failure on the first page shows the full error page. On later pages the already-loaded
        // list stays, the loading state is cleared and the page index steps back for a retry.
        if(mPageIndex == 0) {
            mViewFlipper.setDisplayedChild(PAGE_ERROR);
        } else {
            mPageIndex--;
            mMorePageAdapter.setLoadingData(false);
            mMorePageAdapter.notifyDataSetChanged();
        }
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Only addressMode is stored as an ordinal, which onCreate reads back into
     * mCurrentAddressMode. placeList may be null.
     */
    public static PlaceSearchResultListFragment newInstance(
            int cityId,
            String keyword,
            int type,
            int returnType,
            ArrayList<PlaceModel> placeList,
            Constant.AddressType addressMode) {

        PlaceSearchResultListFragment fragment = new PlaceSearchResultListFragment();

        Bundle b = new Bundle();
        b.putString("keyword", keyword);
        b.putInt("type", type);
        b.putParcelableArrayList("placeList", placeList);
        b.putInt("addressmode", addressMode.ordinal());
        b.putInt("returnType", returnType);
        b.putInt("cityId", cityId);
        fragment.setArguments(b);

        return fragment;
    }

    private void returnAddressResult(PlaceModel placeModel) {

        // The chosen place is recorded as a recent search before the address is handed back.
        UserSettings.getInstance().addRecentSearch(placeModel);

        Address address = new Address();
        address.setDescription(placeModel.Address);
        address.setLatitude(placeModel.Latitude);
        address.setLongitude(placeModel.Longitude);
        address.setName(placeModel.Name);

        // Any address mode other than HOME is reported as WORK.
        Constant.AddressType addressType = mCurrentAddressMode == Constant.AddressType.HOME.ordinal() ? Constant.AddressType.HOME : Constant.AddressType.WORK;
        mCallback.onAddressSelected(placeModel.Id, address, addressType);
    }

    private void setToolbarTitle(Toolbar toolbar) {
        // A type that matches none of these, such as the combined PLACE-plus-ADDRESS type, leaves
        // the title unchanged.
        if (mType == PlaceItemView.Category.ADDRESS.ordinal()) {
            toolbar.setTitle(getString(R.string.fragment_place_search_result_addresses));
        } else if (mType == PlaceItemView.Category.PLACE.ordinal()) {
            toolbar.setTitle(getString(R.string.fragment_place_search_result_places));
        } else if (mType == PlaceItemView.Category.TRANSIT_STATION.ordinal()) {
            toolbar.setTitle(getString(R.string.fragment_place_search_result_stops));
        }

        // Styles the toolbar to match the address mode. An unmatched mode skips styling.
        if (mCurrentAddressMode == Constant.AddressType.PLACE.ordinal()) {
            styleToolbarForAddressType(toolbar, Constant.AddressType.PLACE);
        } else if (mCurrentAddressMode == Constant.AddressType.HOME.ordinal()) {
            styleToolbarForAddressType(toolbar, Constant.AddressType.HOME);
        } else if (mCurrentAddressMode == Constant.AddressType.WORK.ordinal()) {
            styleToolbarForAddressType(toolbar, Constant.AddressType.WORK);
        }
    }
}
