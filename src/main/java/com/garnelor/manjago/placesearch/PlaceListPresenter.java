/*
 * Drives a place-search screen: it turns a typed query into stop and place-prediction results,
 * splits the predictions into places and street addresses, attaches the starred places and hands
 * everything to the view. It also saves, deletes and reloads stored preference places,
 * reverse-geocodes the current location, loads home and work entries, and routes a chosen place by
 * the current return mode. mReturnType is shared state: it selects what happens to a picked place
 * and whether predictions are location-restricted, and clearSearch, loadFavourites and
 * refreshPlaces change it. mCurrentLocation, set by updateLocation, feeds stop searches and the
 * near-here checks. Every subscription goes into disposableBag, which stop2 disposes for good.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.GoogleGeocodeResponse;
import com.garnelor.manjago.placesearch.model.GoogleGeocodeResult;
import com.garnelor.manjago.placesearch.model.Place;
import com.garnelor.manjago.placesearch.model.StopShortExt;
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
import com.garnelor.manjago.streetview.GoogleAPIRepository;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlaceListPresenter implements PlaceListContract.Presenter {
    /**
     * Page size for the stop search; loadSearchResults always asks for page 0 with this size.
     */
    private static final int PAGESIZE = 5;
    /**
     * Last location given to updateLocation, null before the first call; while null, searchStops
     * sends 0.0, 0.0 and home or work is never flagged as the current location.
     */
    protected Location mCurrentLocation;
    private final PlaceListContract.View mView;
    private final PlaceController placesController;
    private final Context mContext;
    private final PreferenceRepository preferenceRepository;
    /**
     * Holds every subscription this presenter starts; once stop2 has disposed it, RxJava's
     * CompositeDisposable disposes anything added afterwards straight away, so the presenter
     * cannot be reused after stop2.
     */
    private final CompositeDisposable disposableBag;
    private final OTPWSRespository otpwsRespository;
    /**
     * Kept apart from the bag so that a new query or a back press can cancel the search still
     * running, and only the latest query reaches the view.
     */
    private Disposable searchPlaceDisposable;
    /**
     * Handle of the pending reverse-geocode request; a newer location disposes it so a stale reply
     * cannot overwrite the current one.
     */
    private Disposable geocodeDisposable;
    /**
     * Set only when a geocode reply arrives, not on failure, so a failed lookup for the same
     * location is tried again on the next updateLocation.
     */
    private Location lastGeocodeLocation;
    /**
     * Mode given to the constructor; refreshPlaces restores mReturnType to this value.
     */
    private int mOriginalReturnType;
    /**
     * Current mode: clearSearch sets EDIT_HOME, loadFavourites sets EDIT_WORK, and it decides the
     * branch in returnPlaceToCaller, onPlaceEditRequested, startSearch and searchPlacesByQuery.
     */
    private int mReturnType;
    /**
     * Computed once from the constructor's return type and never updated, so later mode switches
     * do not change how startSearch behaves.
     */
    private boolean mIsOnEditFavouritePlaceMode = false;
    /**
     * Passed to the prediction lookup, except in the two edit modes, where it is forced to false.
     */
    private boolean useLocationRestriction = false;
    /**
     * When true, every search also queries transit stops alongside the place predictions.
     */
    private boolean useLoadStop = false;
    private RectangularBounds bounds;

    public PlaceListPresenter(@NonNull PlaceListContract.View view,
                              @NonNull PreferenceRepository preferenceRepository,
                              @NonNull OTPWSRespository otpwsRespository,
                              @NonNull PlaceController placesController,
                              @NonNull Context context,
                              int returnType,
                              RectangularBounds bounds,
                              boolean useLocationRestriction,
                              boolean useLoadStop) {

        mView = view;
        mContext = context;
        this.preferenceRepository = preferenceRepository;
        this.otpwsRespository = otpwsRespository;
        this.placesController = placesController;
        disposableBag = new CompositeDisposable();
        this.bounds = bounds;
        this.useLoadStop = useLoadStop;
        this.useLocationRestriction = useLocationRestriction;
        mOriginalReturnType = returnType;
        mReturnType = returnType;
        // Edit mode means the screen was opened to edit the home or work entry.
        mIsOnEditFavouritePlaceMode = mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue() || mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue();
    }

    private static Boolean extractStopSaveSuccess(
            PreferenceStatus preferenceStatus) throws Exception {
        return preferenceStatus.getSuccess();
    }

    /**
     * On a successful save, both the recent and starred lists are reloaded so the saved stop shows
     * up in each, then a message with the stop id appears; a false result only calls
     * showMyLocation.
     */
    private void handleStopSaveResult(
            PlaceModel stop, Boolean result) throws Exception {
        if (result) {
            loadRecentPlaces();
            reloadStarredPlaces();
            mView.showAddressMessage(stop.Id);

        } else {
            mView.showMyLocation();
        }
    }

    private static void logStopSaveError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Last step of the search chain: reads the PLACES category and stores it into the same holder,
     * so each result set carries the starred list as it was at search time.
     */
    private SingleSource attachStarredPlaces(
            PlacesDataHolder data) throws Exception {
        return preferenceRepository.getPlaces(PreferenceCategory.CategoryType.PLACES.getString())
                .map(starred -> withStarredPlaces(data, starred));
    }

    /**
     * Used when stops are not searched: an empty StopsResponse goes in the first slot so
     * buildSearchResults reads the same pair shape as with a stop search.
     */
    private static Pair pairWithEmptyStops(
            List list) throws Exception {
        return Pair.create(new StopsResponse(), list);
    }

    /**
     * Splits the predictions by type: for example, a café, a route and a street address give one
     * place and two addresses. An empty group leaves its list null rather than empty, and stops
     * are copied only when the reported total is above zero; displaySearchResults relies on both.
     */
    private PlacesDataHolder buildSearchResults(
            Pair pair) throws Exception {
        StopsResponse stopResults = (StopsResponse) pair.first;

        List<Place> placeResults = (List<Place>) pair.second;
        final ArrayList<Place> places = new ArrayList<>();
        final ArrayList<Place> addresses = new ArrayList<>();
        if (placeResults != null) {
            // Street addresses and routes are listed as addresses, everything else as places
            for (Place place : placeResults) {
                if (place.getPlaceTypes().contains(com.google.android.libraries.places.api.model.PlaceTypes.STREET_ADDRESS)
                        || place.getPlaceTypes().contains(com.google.android.libraries.places.api.model.PlaceTypes.ROUTE)) {
                    addresses.add(place);
                } else {
                    places.add(place);
                }
            }
        }
        PlacesDataHolder data = new PlacesDataHolder();
        if (places.size() > 0) data.placeList = PlaceModel.convertPlaceList(places);
        if (addresses.size() > 0) data.addressList = PlaceModel.convertPlaceList(addresses);
        if (stopResults != null && stopResults.total > 0) {
            data.stopList = StopModel.toList(stopResults.stops);
            data.totalStops = stopResults.total;
        }
        return data;
    }

    private static PlacesDataHolder withStarredPlaces(
            PlacesDataHolder data, List starred) throws Exception {
        data.starredPlaces = starred;
        return data;
    }

    private void showFavouritePlaces(
            List places) throws Exception {
        mView.showRecentPlaces(places);
    }

    private static void logPlacesLoadError(Throwable throwable) throws Exception {

        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * In refreshSettingsAndPlaces the first list holds the recent searches and the second the
     * stored PLACES entries; showSearchResults passes them on in that order.
     */
    private static Pair zipPlaceLists(
            List a, List b) throws Exception {
        return Pair.create(a, b);
    }

    private void showSearchResults(
            Pair pair) throws Exception {
        List places = (List) pair.first;
        List addresses = (List) pair.second;
        mView.showPlaces(places, addresses);
    }

    private static void logSettingsLoadError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * oldSize is the favourite count read before the delete started; success reloads both lists
     * and tells the view, failure calls showLocationPermission.
     */
    private void onPlaceDeleteResult(
            String placeId, int oldSize, Boolean result) throws Exception {
        if (result) {
            loadRecentPlaces();
            reloadStarredPlaces();
            mView.showQuery(placeId);
            mView.showMessageResource(oldSize);
        } else {
            mView.showLocationPermission();
        }
    }

    private static void logPlaceDeleteError(Throwable throwable) throws Exception {

        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private void onStopDeleteResult(
            String stopId, int oldSize, Boolean result) throws Exception {
        if (result) {
            loadRecentPlaces();
            reloadStarredPlaces();
            mView.showAddress(stopId);
            mView.showMessageResource(oldSize);
        } else {
            mView.showLocationPermission();
        }
    }

    private static void logStopDeleteError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * With status "OK" the first geocode result supplies the address and place id; any other
     * status shows the raw coordinates, e.g. -6.2, 106.816666 becomes "-6.200000, 106.816666",
     * since %f prints six decimals.
     */
    private void onCurrentLocationGeocoded(
            Location location, GoogleGeocodeResponse response) throws Exception {
        PlaceModel placeModel = new PlaceModel();
        placeModel.ItemType = PlaceModel.ITEM_TYPE.CURRENT_LOCATION;
        placeModel.Name = mContext.getString(R.string.fragment_place_list_current_location);
        // Recorded before the status check, so even a non-OK reply stops repeat lookups for this
        // same location.
        lastGeocodeLocation = location;
        if (response.status.equals("OK")) {
            final GoogleGeocodeResult bestResult = response.results.get(0);
            placeModel.Address = bestResult.formatted_address;
            placeModel.Id = bestResult.placeId;
            placeModel.Latitude = location.getLatitude();
            placeModel.Longitude = location.getLongitude();

        } else {
            placeModel.Address = String.format("%f, %f", location.getLatitude(), location.getLongitude());
            placeModel.Latitude = location.getLatitude();
            placeModel.Longitude = location.getLongitude();
        }
        mView.showPlaceOnMap(placeModel);

    }

    /**
     * The failure path still shows a current-location marker with raw coordinates but sets no name
     * and does not record lastGeocodeLocation.
     */
    private void onCurrentLocationGeocodeFailed(
            Location location, Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);

        PlaceModel placeModel = new PlaceModel();
        placeModel.ItemType = PlaceModel.ITEM_TYPE.CURRENT_LOCATION;
        placeModel.Address = String.format("%f, %f", location.getLatitude(), location.getLongitude());
        placeModel.Latitude = location.getLatitude();
        placeModel.Longitude = location.getLongitude();
        mView.showPlaceOnMap(placeModel);
    }

    /**
     * Results count as empty only when places, addresses and stops are all missing; stops are
     * empty when their list is null or the total is 0. For example, 0 places, 0 addresses and a
     * stop total of 3 still shows results.
     */
    private void displaySearchResults(PlacesDataHolder data) throws Exception {
        // Called before the emptiness check, so it runs for empty and non-empty results alike.
        mView.hidePlaceholder();

        final boolean allEmpty =
                (((data.addressList == null) || (data.addressList.size() == 0))
                        && ((data.placeList == null) || (data.placeList.size() == 0)))
                        && ((data.stopList == null) || (data.totalStops == 0));
        if (allEmpty) {
            mView.showNoResults();
        } else {

            mView.showSearchResults(
                    PlaceItemView.Category.PLACE.ordinal() + PlaceItemView.Category.ADDRESS.ordinal(),
                    data.placeList,
                    data.addressList,
                    data.stopList,
                    data.totalStops,
                    data.starredPlaces);
        }

    }

    /**
     * A failed search is logged and shows the no-result page, the same as an empty result.
     */
    private void onSearchFailed(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        mView.showNoResults();
    }

    private static PlaceModel toPlaceModel(com.google.android.libraries.places.api.model.Place place) throws Exception {
        return new PlaceModel(place);
    }

    private void onPlaceFetched(PlaceModel placeModel) throws Exception {
        returnPlaceToCaller(placeModel);
    }

    private static void logPlaceFetchError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private static PlaceModel toStopModel(StopShortExt stop) throws Exception {
        return new PlaceModel(stop);
    }

    private void onStopFetched(PlaceModel placeModel) throws Exception {
        returnPlaceToCaller(placeModel);
    }

    private static void logStopFetchError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private void showStarredPlaces(
            List stars) throws Exception {
        mView.showPreferencePlaces(stars);
    }

    private static void logStarredPlacesError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Combines the recent-search list from user settings with the stored PLACES entries and shows
     * both; returnPlaceToCaller calls it right after adding a recent search so the new pick
     * appears.
     */
    private void refreshSettingsAndPlaces() {
        final Disposable disposable = UserSettings.getInstance().getRecentSearchPlaceRepository(mContext)
                .getRecentPlaces()
                .toFlowable()
                .flatMap(Flowable::fromIterable)
                .toList()
                .zipWith(
                        preferenceRepository.getPlaces(PreferenceCategory.CategoryType.PLACES.getString()),
                        (a, b) -> zipPlaceLists(a, b))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> showSearchResults(pair), e -> logSettingsLoadError(e));
        // Errors are only logged; the view keeps whatever lists it already had.
        disposableBag.add(disposable);

    }

    /**
     * Skips the request when the location equals the one last geocoded; otherwise it cancels any
     * pending lookup first. The coordinates go out as "%f,%f" with no space, e.g.
     * "-6.200000,106.816666".
     */
    private void geocodeCurrentLocation(Location currentLocation) {
        if (lastGeocodeLocation == null || !lastGeocodeLocation.equals(currentLocation)) {
            if (geocodeDisposable != null) geocodeDisposable.dispose();
            geocodeDisposable = GoogleAPIRepository
                    .getInstance(Constant.GOOGLE_API_KEY)
                    .getGeocodeByLatLng(String.format(Locale.US, "%f,%f",
                            currentLocation.getLatitude(), currentLocation.getLongitude()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onCurrentLocationGeocoded(currentLocation, response), e -> onCurrentLocationGeocodeFailed(currentLocation, e));
            disposableBag.add(geocodeDisposable);

        }
    }

    /**
     * EDIT_HOME hands the place to showPlaceDetail and EDIT_WORK to openPlaceEditor; any other
     * mode stores it as a recent search, refreshes the recent lists and gives it to the view keyed
     * by mReturnType.
     */
    private void returnPlaceToCaller(PlaceModel place) {
        if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue()) {
            mView.showPlaceDetail(place);
        } else if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue()) {
            mView.openPlaceEditor(place);
        } else {
            UserSettings.getInstance().addRecentSearch(place);
            refreshSettingsAndPlaces();
            mView.updatePlaceAt(mReturnType, place);
        }
    }


    @Override
    public void start() {

    }

    /**
     * Undoes any switch made by clearSearch or loadFavourites by restoring the constructor's mode.
     */
    @Override
    public void refreshPlaces() {
        mReturnType = mOriginalReturnType;
        mView.hideKeyboard();
        if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN.getValue()) {
            mView.showLocationDisabled();
        } else {
            mView.showSearchLoading();
        }
    }

    @Override
    public void updateLocation(Location location) {
        mCurrentLocation = location;
        geocodeCurrentLocation(location);
    }

    /**
     * Cancels the previous search before starting a new one, so results from an older query never
     * arrive after newer ones.
     */
    @Override
    public void searchPlaces(String query) {
        mView.navigateBack();
        if (searchPlaceDisposable != null) searchPlaceDisposable.dispose();

        searchPlaceDisposable = loadSearchResults(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(data -> displaySearchResults(data), e -> onSearchFailed(e));
        disposableBag.add(searchPlaceDisposable);

        disposableBag.add(searchPlaceDisposable);

    }


    /**
     * Requires stop.Stop to be non-null, since its StopType is read first. The stop is converted
     * to a preference place and checked into the PLACES category; the boolean success is handled
     * by handleStopSaveResult.
     */
    @Override
    public void onPlaceSelected(PlaceModel stop) {

        String stopType = (stop.Stop.StopType.equals(TransportStopType.SUBWAY.toString()))
                ? PreferencePlace.VertexType.STATION.getString()
                : PreferencePlace.VertexType.STOP.getString();

        Disposable disposable = preferenceRepository.checkPlace(
                PreferenceCategory.CategoryType.PLACES.getString(),
                ConversionHelper.toPreferencePlaceFromStop(stop.Stop))
                .map(status -> extractStopSaveSuccess(status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleStopSaveResult(stop, result),
                        e -> logStopSaveError(e));
        disposableBag.add(disposable);
    }

    @Override
    public void clearSearch(

    ) {
        // Switching to EDIT_HOME means later picks go to showPlaceDetail and predictions ignore
        // the location restriction.
        mReturnType = PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue();
        mView.showEmptyState();
        mView.showLocationDisabled();
    }

    /**
     * Final teardown: disposes every subscription in the bag.
     */
    @Override
    public void stop2() {
        disposableBag.dispose();
    }

    @Override
    public void pause() {
        disposableBag.clear();
    }

    @Override
    public void resume() {

    }

    /**
     * Starts the one-shot home and work lookups first, then loads the lists. The mode decides when
     * showLocationDisabled is called: edit mode always calls it, and other modes call it only for
     * a trip or car-pool origin.
     */
    @Override
    public void startSearch() {
        onAddPlaceClicked();
        onMyLocationClicked();
        if (!mIsOnEditFavouritePlaceMode) {
            loadRecentPlaces();
            if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN.getValue() || mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN.getValue())
                mView.showLocationDisabled();
        } else {
            mView.showLocationDisabled();
        }
        refreshSettingsAndPlaces();
        loadRecentPlaces();

    }

    @Override
    public void loadFavourites() {
        // Switching to EDIT_WORK means later picks go to openPlaceEditor and predictions ignore
        // the location restriction.
        mReturnType = PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue();
        mView.showLoadingFailed();
        mView.showLocationDisabled();
    }


    @Override
    public void onBackPressed() {
        // Cancels only the running search; other subscriptions keep going.
        if (searchPlaceDisposable != null) searchPlaceDisposable.dispose();
    }

    /**
     * Converts each stored PLACES entry to a PlaceModel, keeping their order, and gives the list
     * to showRecentPlaces; errors are only logged.
     */
    @Override
    public void loadRecentPlaces() {
        Disposable disposable = preferenceRepository
                .getPlaces(PreferenceCategory.CategoryType.PLACES.getString())
                .map(placesList -> toPlaceModels(placesList))
                .toFlowable()
                .flatMap(Flowable::fromIterable)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(placesList -> showFavouritePlaces(placesList),
                        e -> logPlacesLoadError(e));
        disposableBag.add(disposable);
    }

    /**
     * Follows the same branches as returnPlaceToCaller, but the edit modes and the recent-search
     * entry get the normalized place, while updatePlaceAt gets the place as passed; the recent
     * lists are not refreshed here.
     */
    @Override
    public void onPlaceEditRequested(PlaceModel place) {

        if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue()) {
            mView.showPlaceDetail(place.normalize());
        } else if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue()) {
            mView.openPlaceEditor(place.normalize());
        } else {
            UserSettings.getInstance().addRecentSearch(place.normalize());
            mView.updatePlaceAt(mReturnType, place);
        }

    }

    @Override
    public void onPlaceNameChanged(String stopId) {

        // Count taken before the delete so the view can be told the size as it was before removal.
        int oldSize = preferenceRepository.getFavouritePlaces().size();
        // The repository's cached value for the id is what deletePlace removes, not the id itself.
        String stopCacheValue = preferenceRepository.getCachedValue(stopId);
        final Disposable disposable = preferenceRepository
                .deletePlace(stopCacheValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onStopDeleteResult(stopId, oldSize, success),
                        e -> logStopDeleteError(e));

        disposableBag.add(disposable);
    }

    /**
     * Same delete flow as onPlaceNameChanged; on success it ends in showQuery instead of
     * showAddress.
     */
    @Override
    public void onAddressSelected(String placeId) {
        int oldSize = preferenceRepository.getFavouritePlaces().size();
        String stopCacheValue = preferenceRepository.getCachedValue(placeId);

        final Disposable disposable = preferenceRepository
                .deletePlace(stopCacheValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onPlaceDeleteResult(placeId, oldSize, success),
                        e -> logPlaceDeleteError(e));
        disposableBag.add(disposable);
    }

    /**
     * Fetches the full stop for the city and id, wraps it as a PlaceModel and returns it as if it
     * had been picked from the list.
     */
    @Override
    public void onTransitStopSelected(int cityId, String stopId) {
        final Disposable disposable = otpwsRespository
                .getStop(cityId, stopId)
                .map(stop -> toStopModel(stop))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transportStop -> onStopFetched(transportStop),
                        error -> logStopFetchError(error));
        disposableBag.add(disposable);
    }

    /**
     * take(1) reads only the first emission, so the work entry is shown once and later changes are
     * not pushed; subscribeOn and observeOn keep the work off the main thread and deliver the
     * result on it.
     */
    @Override
    public void onMyLocationClicked(

    ) {
        mView.showFavouritesEmpty();
        final Disposable disposable = preferenceRepository
                .getPlaceChanges()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        place -> showWorkAddress(place),
                        FirebaseCrashlytics.getInstance()::recordException);
        disposableBag.add(disposable);
    }

    /**
     * Fetches full details for a prediction id through the place controller, converts them and
     * returns the place according to the current mode.
     */
    @Override
    public void onAddressSubmitted(String placeId) {
        final Disposable disposable = placesController
                .getPlace(placeId)
                .map(place -> toPlaceModel(place))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(place -> onPlaceFetched(place),
                        error -> logPlaceFetchError(error));
        disposableBag.add(disposable);
    }

    /**
     * Same one-shot pattern as onMyLocationClicked, but it reads getPlaceUpdates and shows the
     * home entry.
     */
    @Override
    public void onAddPlaceClicked() {
        mView.showOffline();
        final Disposable disposable = preferenceRepository
                .getPlaceUpdates()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        place -> showHomeAddress(place),
                        FirebaseCrashlytics.getInstance()::recordException);
        disposableBag.add(disposable);
    }

    @Override
    public void onPlaceMenuRequested(PlaceModel place) {

        // Saved as a PLACE vertex with COMMON place type and the place's own icon resource.
        PreferencePlace placePreference = ConversionHelper.toPreferencePlaceFromPlaceModel(place, PreferencePlace.VertexType.PLACE.getString(), PreferencePlace.PlaceType.COMMON.getString(), place.getIconResourceId());

        final Disposable disposable = preferenceRepository
                .checkPlace(
                        PreferenceCategory.CategoryType.PLACES.getString(),
                        placePreference)
                .map(status -> extractPlaceSaveSuccess(status))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> handlePlaceSaveResult(place, result),
                        e -> onPlaceSaveError(e));
        disposableBag.add(disposable);
        // Runs at once, whatever the save result; the success callback reloads the starred list a
        // second time after the save has finished.
        reloadStarredPlaces();
    }

    private static Boolean extractPlaceSaveSuccess(
            PreferenceStatus preferenceStatus) throws Exception {
        return preferenceStatus.getSuccess();
    }

    private void handlePlaceSaveResult(
            PlaceModel place, Boolean result) throws Exception {
        if (result) {
            mView.showMessage(place.Id);
            loadRecentPlaces();
            reloadStarredPlaces();
        } else {
            mView.showMyLocation();
        }
    }

    /**
     * Every save error is logged and reported to the user as a missing internet connection.
     */
    private void onPlaceSaveError(Throwable throwable) throws Exception {

        showNoInternetError(throwable);
    }

    private void reloadStarredPlaces() {
        final Disposable disposable = preferenceRepository
                .getPlaces(PreferenceCategory.CategoryType.PLACES.getString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stars -> showStarredPlaces(stars),
                        e -> logStarredPlacesError(e));
        disposableBag.add(disposable);
    }

    /**
     * Keeps the input order; an empty input gives an empty list.
     */
    private List<PlaceModel> toPlaceModels(
            List<PreferencePlace> preferencePlaceList) {
        List<PlaceModel> placeModelList = new ArrayList<PlaceModel>();
        for (PreferencePlace preferencePlace : preferencePlaceList) {
            PlaceModel place = ConversionHelper.toPlaceModelFromPreference(preferencePlace);
            placeModelList.add(place);
        }
        return placeModelList;
    }


    /**
     * Both branches yield a pair with the stop response first and the predictions second. With
     * stops enabled, page 0 of PAGESIZE stops with an empty stop type is combined with the
     * predictions. The holder built from the pair then gets the starred places.
     */
    private Single<PlacesDataHolder> loadSearchResults(String query) {
        Single<Pair<StopsResponse, List<Place>>> placeListSingle;
        if (useLoadStop) {
            placeListSingle = searchStops(mCurrentLocation, "", query, 0, PAGESIZE)
                    .delay(500l, TimeUnit.MILLISECONDS)
                    .zipWith(searchPlacesByQuery(query), (a, b) -> Pair.create(a, b));
        } else {
            placeListSingle = searchPlacesByQuery(query)
                    .delay(500l, TimeUnit.MILLISECONDS)
                    .map(placeList -> pairWithEmptyStops(placeList));
        }
        return placeListSingle
                .map(data -> buildSearchResults(data))
                .flatMap(placeDataHolder -> attachStarredPlaces(placeDataHolder));

    }

    /**
     * A null location sends 0.0 for both coordinates, so stop results are not ordered around the
     * user until updateLocation has run.
     */
    protected Single<StopsResponse> searchStops(
            Location currentLocation, String stopType,
            String searchQuery, int page, int pageSize) {
        Double longitude = 0.0;
        Double latitude = 0.0;

        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }

        return otpwsRespository.searchStops(1, stopType, searchQuery, 1, page, pageSize, latitude, longitude);
    }


    /**
     * The bounds are always passed; in the edit modes the restriction flag is forced off, so home
     * or work can be set outside the restricted area.
     */
    protected Single<List<Place>> searchPlacesByQuery(
            String query) {

        if (mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.getValue() || mReturnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue()) {
            return placesController.findPredictions(query, bounds, Boolean.FALSE);
        } else {
            return placesController.findPredictions(query, bounds, useLocationRestriction);
        }
    }

    /**
     * A null entry is ignored. The home entry is flagged as the current location only when a
     * location is known and MiscUtils reports the place as near it.
     */
    private void showHomeAddress(
            PreferencePlace placeHome) {
        if (placeHome != null) {
            PlaceModel place = new PlaceModel(ConversionHelper.toAddress(placeHome), mContext.getString(R.string.fragment_place_list_home));
            boolean isCurrentLocation = (mCurrentLocation != null)
                    ? MiscUtils.isPlaceNearLocation(place, mCurrentLocation)
                    : false;

            mView.setPlaceSelected(place, isCurrentLocation);
        }
    }

    /**
     * Mirrors showHomeAddress with the work label, handing the result to setPlaceFavourite.
     */
    private void showWorkAddress(PreferencePlace placeWork) {
        if (placeWork != null) {
            PlaceModel place = new PlaceModel(ConversionHelper.toAddress(placeWork), mContext.getString(R.string.fragment_place_list_work));
            boolean isCurrentLocation = (mCurrentLocation != null)
                    ? MiscUtils.isPlaceNearLocation(place, mCurrentLocation)
                    : false;

            mView.setPlaceFavourite(place, isCurrentLocation);
        }
    }

    /**
     * Logs the error, then shows the localized no-internet text.
     */
    private void showNoInternetError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        mView.showMessage2(String.format(mContext.getString(R.string.livefeed_no_Internet
        )));
    }

    /**
     * Mutable holder passed through the search chain; lists stay null when their group is empty,
     * and totalStops stays 0 unless the stop search reported a positive total.
     */
    protected class PlacesDataHolder {
        ArrayList<PlaceModel> placeList;
        ArrayList<PlaceModel> addressList;
        ArrayList<StopModel> stopList;
        List<PreferencePlace> starredPlaces;
        int totalStops;
    }
}
