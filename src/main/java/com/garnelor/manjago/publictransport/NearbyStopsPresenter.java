/*
 * Drives the nearby-stops screen. Camera and bounds events load the stops around the centre of the
 * visible bounds and reverse-geocode that point into an address. Each stop load restarts a poll
 * that fetches ETAs for the first three stops every 30 seconds, together with the preferred
 * routes. It sorts each stop's ETAs by those routes and hands both to the view. Camera moves are
 * ignored until the first location after onMapReady has centred the map. Each earlier stop,
 * address or ETA subscription is disposed before its replacement starts, so late results from an
 * older request cannot overwrite newer ones.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.GeocodeHelper;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.StopModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NearbyStopsPresenter implements NearbyStopsContract.Presenter{

    private final NearbyStopsContract.View mView;

    private final Context mContext;
    Disposable reverseGeocode;
    private Disposable loadStopsInBound;
    private CompositeDisposable mCompositeDisposable;
    private Location mCurrentLocation;
    /**
     * Emits immediately and then every 30 seconds; each emission triggers one ETA fetch.
     */
    private final Observable<Long> timer;
    private final PreferenceRepository preferenceRepository;
    private Disposable timerDisposable;
    private int cityId;
    /**
     * Becomes true once the map has been centred on the first location; until then onCameraMoved
     * loads nothing.
     */
    private boolean initMapLocation = false;
    private boolean mapReady = false;
    /**
     * The last loaded stop list, reused by reloadStops and after a preference change to restart
     * ETA polling.
     */
    private List<StopModel> stops;

    public NearbyStopsPresenter(Context context,
                                @NonNull NearbyStopsContract.View view,
                                PreferenceRepository preferenceRepository,
                                int preferedCityId) {
        mView = view;
        view.setPresenter(this);
        mContext = context;
        mCompositeDisposable = new CompositeDisposable();
        cityId = preferedCityId;
        this.preferenceRepository = preferenceRepository;
        this.timer = Observable.interval(0, 30, TimeUnit.SECONDS);
    }

    private void centerOnLocation(){
        if (mapReady && mCurrentLocation != null) {
            mView.moveMapToLocation(mCurrentLocation);
        }
    }

    /**
     * A true result means the change succeeded; the ETA poll is restarted so the next lists are
     * re-sorted with the updated routes.
     */
    private void onPreferenceResult(String label, Boolean result) throws Exception {
        if (result) {
            mView.showPreferenceSaved(label);
            startEtaUpdates(stops);
        } else {
            mView.showPreferenceFailure();
        }
    }

    private void onPreferenceError(Throwable throwable) throws Exception {
        mView.showPreferenceFailure();
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private static ArrayList toStopModels(List result) throws Exception {
        return StopModel.toList(result);
    }

    private void onStopsLoaded(ArrayList result) throws Exception {
        this.stops = result;
        startEtaUpdates(this.stops);
        mView.showStops(this.stops);
    }

    private void onStopsError(Throwable throwable) throws Exception {
        mView.showStopsError();
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * For each stop id, this collects the pattern ids of preferred routes whose stop place id
     * matches, then sorts that stop's ETA list in place with them. For example, with preferred
     * routes only at stops A and B, stop C's list is sorted with an empty preference list.
     */
    private static Pair combineEtasWithRoutes(ETAsAndPreferenceHolder holder) throws Exception {
        HashMap<String, List<PatternETAModel>> sortedEtaMap = new HashMap<>();
        for (Map.Entry<String, List<PatternETAModel>> entry : holder.etas.entrySet()) {
            String stopId = entry.getKey();
            List<PatternETAModel> etas = entry.getValue();

            List<String> pref = new ArrayList<>();
            for (PreferenceRoute preferenceRoute : holder.routes) {
                if (stopId.equals(preferenceRoute.getStop().getPlaceId())){
                    pref.add(preferenceRoute.getPatternId());
                }
            }
            Collections.sort(etas, new FavouritePatternETAComparator(pref));
            sortedEtaMap.put(stopId, etas);
        }
        return Pair.create(holder.routes, sortedEtaMap);
    }

    /**
     * The casts match the Pair built in combineEtasWithRoutes: first holds the route list and
     * second the sorted map.
     */
    private void onEtasLoaded(Pair result) throws Exception {
        mView.showPreferredRoutes((List<PreferenceRoute>) result.first);
        mView.showEtas((HashMap<String, List<PatternETAModel>>) result.second);
    }

    private static void onEtaError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private ETAsAndPreferenceHolder createHolder(HashMap<String,List<PatternETAModel>> etas, List<PreferenceRoute> routes) throws Exception {
        return new ETAsAndPreferenceHolder(etas, routes);
    }

    /**
     * Zips the multi-stop ETA request with the saved ROUTES preferences, so each tick waits for
     * both and is skipped, after recording the error, if either fails; aLong is the tick count
     * and is not used.
     */
    private ObservableSource<ETAsAndPreferenceHolder> fetchEtas(List<Pair<Integer, String>> requestedStops, Long aLong) throws Exception {
        return Single.zip(OTPWSRespository.getInstance().getMultiEta(requestedStops),
                preferenceRepository.getRoutes(PreferenceCategory.CategoryType.ROUTES.getString()),
                (etas, routes) -> createHolder(etas, routes))
                .toObservable()
                .doOnError(NearbyStopsPresenter::onEtaError)
                .onErrorResumeNext(Observable.<ETAsAndPreferenceHolder>empty());
    }

    private static SingleSource<String> toAddressSingle(Address address) throws Exception {
        return Single.just(address.getAddressLine(0));
    }

    private void onAddressLoaded(String address) throws Exception {
        mView.showAddress(address);
    }

    private void onAddressError(LatLng position, Throwable t) throws Exception {
        // Falls back to the raw coordinates with six decimals in the default locale, e.g.
        // "52.370216, 4.895168".
        mView.showAddress(String.format("%f, %f", position.latitude, position.longitude));
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    /**
     * Only the centre of bounds is sent, so the stop set depends on the map centre, not on the
     * size of the visible area.
     */
    private void loadStopsInBounds(LatLngBounds bounds, int cityId) {
        if (loadStopsInBound != null && !loadStopsInBound.isDisposed()) {
            loadStopsInBound.dispose();
        }
        loadStopsInBound = OTPWSRespository.getInstance().getStopsNearby(cityId, bounds.getCenter().latitude, bounds.getCenter().longitude)
                .map(NearbyStopsPresenter::toStopModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStopsLoaded, this::onStopsError);
        mCompositeDisposable.add(loadStopsInBound);
    }

    /**
     * Does nothing for an empty list. Otherwise the previous poll is disposed so only one runs,
     * and the stops' (cityId, Id) pairs are fixed when the poll starts; with five stops, only the
     * first three are polled.
     */
    private void startEtaUpdates(List<StopModel> result) {
        if (result.size() > 0) {
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
            // ETAs are requested for the first three stops only
            List<Pair<Integer, String>> pairs = new ArrayList<>();
            int i = 0;
            for (StopModel stop : result) {
                pairs.add(new Pair<>(stop.cityId, stop.Id));
                // The pre-increment stops the loop after the third pair is added, because i
                // reaches 3 on the third stop.
                if (++i >= 3)
                    break;
            }
            // combineEtasWithRoutes runs after observeOn, so the sorting happens on the Android
            // main thread.
            timerDisposable = timer.subscribeOn(Schedulers.io())
                    .flatMap(aLong -> fetchEtas(pairs, aLong))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(NearbyStopsPresenter::combineEtasWithRoutes)
                    .subscribe(this::onEtasLoaded, NearbyStopsPresenter::onEtaError);
            mCompositeDisposable.add(timerDisposable);
        }
    }

    @Override
    public void onBoundsChanged(LatLngBounds bounds) {
        loadStopsInBounds(bounds, cityId);
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void showCurrentLocation() {
        if (mCurrentLocation != null) {
            mView.moveMapToLocation(mCurrentLocation);
        }
    }

    @Override
    public void onCameraMoved(LatLngBounds bounds) {
        if (initMapLocation) {
            loadStopsInBounds(bounds, cityId);
            loadAddressFor(bounds.getCenter());
        }
    }

    @Override
    public void stop2() {
        mCompositeDisposable.dispose();
    }

    @Override
    public void onMapReady() {
        mapReady = true;
    }

    /**
     * Shows the loading state first, then drops any pending lookup so only the latest position's
     * address appears; only the first address line is used.
     */
    public void loadAddressFor(LatLng position) {
        mView.showAddressLoading();
        if (reverseGeocode != null && !reverseGeocode.isDisposed()) {
            reverseGeocode.dispose();
        }
        reverseGeocode = GeocodeHelper.reverseGeocodeAsync(mContext, position.latitude, position.longitude, false)
                .flatMap(NearbyStopsPresenter::toAddressSingle)
                .subscribe(this::onAddressLoaded, t -> onAddressError(position, t));
        mCompositeDisposable.add(reverseGeocode);
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        // A location that arrives before onMapReady is stored but does not set initMapLocation;
        // centring waits for the next location after the map is ready.
        if(!initMapLocation && mapReady) {
            initMapLocation = true;
            // Zoom to current location for the first time
            centerOnLocation();
        }
    }

    @Override
    public void pause() {
        mCompositeDisposable.clear();
    }

    @Override
    public void resume() {

    }

    @Override
    public void refreshStopsAndAddress(LatLngBounds bounds) {
        loadStopsInBounds(bounds, cityId);
        loadAddressFor(bounds.getCenter());
    }

    @Override
    public void start() {

    }

    @Override
    public void moveToCurrentLocation() {
        if (mCurrentLocation != null)
            mView.showNearbyStopsAt(mCurrentLocation, cityId);
    }

    /**
     * Always removes the route for patternId, whatever its current state; stopLabel is only passed
     * to the saved message.
     */
    @Override
    public void togglePreferredRoute(String stopLabel, String patternId) {
        mCompositeDisposable.add(preferenceRepository.removeRoute(patternId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> onPreferenceResult(stopLabel, b), this::onPreferenceError));
    }

    @Override
    public void reloadStops() {
        // Nothing is restarted until stops have loaded at least once.
        if (this.stops != null) {
            startEtaUpdates(this.stops);
        }
    }


    /**
     * Carries the zipped ETA map and preference routes into combineEtasWithRoutes.
     */
    private class ETAsAndPreferenceHolder {
        public HashMap<String, List<PatternETAModel>> etas;
        public List<PreferenceRoute> routes;

        public ETAsAndPreferenceHolder(HashMap<String, List<PatternETAModel>> etas, List<PreferenceRoute> routes) {
            this.etas = etas;
            this.routes = routes;
        }
    }
}
