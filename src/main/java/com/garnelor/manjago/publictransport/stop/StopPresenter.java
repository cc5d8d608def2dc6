/*
 * Drives a public-transport stop screen. It loads a stop with its routes and saved favourite
 * routes, polls arrival times, draws the path of a tracked vehicle and plans a walking route from
 * the device to the stop. Each piece of work is an RxJava stream whose disposable is added to one
 * CompositeDisposable, so start must create that container before any loader runs, and stop2
 * disposes it. The loaded StopModel, the latest ETA list, the tracked pattern and the walking
 * result live in fields that later view callbacks read back. Results go to the StopContract.View,
 * and Crashlytics keys and recorded exceptions carry the diagnostic context.
 */
package com.garnelor.manjago.publictransport.stop;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.SphericalUtil;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.StopShortExt;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.Pattern;
import com.garnelor.manjago.placesearch.model.otp.PlanResponseList;
import com.garnelor.manjago.placesearch.model.otp.StopShort;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.PlanResponse;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.publictransport.FavouritePatternComparator;
import com.garnelor.manjago.publictransport.FavouriteRouteComparator;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.RouteComparator;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.model.timetable.FrequencyGroup;
import com.garnelor.manjago.publictransport.model.timetable.HourGroup;
import com.garnelor.manjago.publictransport.model.timetable.Min;
import com.garnelor.manjago.publictransport.model.timetable.ServiceGroup;
import com.garnelor.manjago.publictransport.model.timetable.TimetableResponse;
import com.garnelor.manjago.publictransport.timetable.TimetableFragment;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.streetview.GoogleAPIRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StopPresenter implements StopContract.Presenter {
    /**
     * Built once in the constructor; each subscription made in startAutoRefresh starts its own
     * tick count.
     */
    private final Observable<Long> timer;
    /**
     * Kept in its own field so a new poll can dispose the old one; it is also added to the
     * composite, so stop2 ends it too.
     */
    private Disposable timerDisposable;


    /**
     * Value passed to the view for each saved favourite; onStopDetailsLoaded keys these by
     * preference id.
     */
    public static class FavouriteRouteMapHolder {

        public String prefId;
        public String patternId;
        public String stopId;

        /**
         * The first argument is stored in prefId; onStopDetailsLoaded passes the preference id
         * there.
         */
        public FavouriteRouteMapHolder(String routeId, String patternId, String stopId) {
            this.prefId = routeId;
            this.patternId = patternId;
            this.stopId = stopId;
        }
    }

    private class ETAAndPreferencesHolder {
        public HashMap<String, List<PatternETAModel>> etas = new HashMap<>();
        public HashMap<String, String> routes = new HashMap<>();

        public ETAAndPreferencesHolder(HashMap<String, List<PatternETAModel>> etas, HashMap<String, String> preferences) {
            this.etas = etas;
            this.routes = preferences;
        }
    }

    /**
     * Straight-line distance in metres from the last handled fix to the stop centre, set by
     * updateNearestEntrance and formatted by getStopDistanceText.
     */
    private double mStopDistance;
    /**
     * Walking time of the first planned itinerary, formatted by getWalkTimeText.
     */
    private int mWalkTime;
    /**
     * -1 marks that no walk plan has arrived; showWalkPath needs a positive value and a polyline
     * before it draws the walk.
     */
    private float mWalkDistance = -1;
    private String userId;
    /**
     * Rebuilt on every stop load; getMarkerOptions hands out this same list, so callers see later
     * clears and additions.
     */
    private ArrayList<MarkerOptions> mEntranceMarkerOptionsList = new ArrayList<>();
    /**
     * Set once onStopLoaded has run; openTimetable only compares against the tracked route after
     * that.
     */
    boolean mMapLoaded = false;
    /**
     * Stop centre built in start; updateNearestEntrance uses it as the default walking
     * destination.
     */
    private Location stopLocation;
    /**
     * Previous device fix, replaced at the end of every onLocationChanged call.
     */
    private Location currentLocation;

    /**
     * Exists only between start and stop2; loaders called outside that window have no container to
     * add to.
     */
    private CompositeDisposable mCompositeDisposable;
    private PreferenceRepository prefRepository;
    private OTPWSRespository otpwsRespository;
    private final Context mContext;

    /**
     * Encoded polyline of the first walking leg; getStopCode returns this value.
     */
    private String mWalkPolyline;
    private StopContract.View mView;
    /**
     * Latest ETA list for this stop, set by polling or restoreState and written to the bundle by
     * onCreate.
     */
    private ArrayList<PatternETAModel> mETAs;

    /**
     * Pattern chosen by the user; while null, location updates may replan the walk and
     * onStopLoaded shows the plain stop.
     */
    private PatternETAModel mCurrentTrackingBus;
    private GoogleAPIRepository googleAPIRepository;

    /**
     * Becomes true once a walking leg was received and is never reset here; isFavourite returns
     * it.
     */
    private boolean mHasWalkPath;

    /**
     * Set when a bus is tracked and cleared by fetchETAs; hasLocationPermission returns it.
     */
    private boolean mShowBusLocation;

    private StopModel stop;

    /**
     * Stores the status first and the stop id second, the order onRoutePreferenceSaved reads them
     * in.
     */
    private static Pair pairStatus(String stopId, PreferenceStatus status) throws Exception {
        return Pair.create(status, stopId);
    }

    /**
     * Collects the pattern ids of saved routes that belong to this stop, only to drive the sort;
     * the returned pair carries the whole preference list, which onStopDetailsLoaded turns into
     * favourites.
     */
    private Pair zipStopWithRoutes(StopModel stop, List routes) throws Exception {
        List<String> favouriteRoutes = new ArrayList<>();
        for (PreferenceRoute route : (List<PreferenceRoute>) routes) {
            if (route.getStop().getPlaceId().equals(stop.Id)) {
                favouriteRoutes.add(route.getPatternId());
            }
        }

        // Sorts stop.Routes and stop.Patterns in place, so the view later receives them already
        // ordered.
        sortRoutes(stop, favouriteRoutes);

        return Pair.create(stop, routes);
    }

    /**
     * Error handler of the stop loader: records the error and leaves the view as it was.
     */
    private static void logLoadError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    private void showPreferenceResult(String name, String patternId, Boolean response) throws Exception {
        mView.showRouteHeader(name, patternId, response);
    }

    /**
     * Removal failures are dropped without any view update.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private static SingleSource<StopModel> toStopModel(StopShortExt stop) throws Exception {
        return Single.just(new StopModel(stop));
    }

    /**
     * Maps each service group to one TimetableModel, copying the name and the first and last bus,
     * and building an hour list with per-minute entries plus a list of frequency intervals. Null
     * hours or null intervals leave those lists empty rather than null, so the fragment can
     * iterate them without checks.
     */
    private static ArrayList toTimetableModels(TimetableResponse timetableResponse) throws Exception {
        ArrayList<TimetableFragment.TimetableModel> timetableModels = new ArrayList<>();

        for (ServiceGroup serviceGroup : timetableResponse) {
            TimetableFragment.TimetableModel destination = new TimetableFragment.TimetableModel();
            destination.Description = serviceGroup.serviceName;
            destination.FirstBus = serviceGroup.firstBus;
            destination.LastBus = serviceGroup.lastBus;
            destination.Times = new ArrayList<>();

            if(serviceGroup.hours!=null) {
                for(HourGroup hourGroup: serviceGroup.hours) {
                    TimetableFragment.TimeGroup timeGroup = new TimetableFragment.TimeGroup();

                    timeGroup.Hour = hourGroup.hour;
                    timeGroup.Mins = new ArrayList<>();

                    for(Min min: hourGroup.mins) {
                        TimetableFragment.Min timetableMin = new TimetableFragment.Min();
                        timetableMin.Min = min.min;
                        timetableMin.Active = min.active;
                        timeGroup.Mins.add(timetableMin);
                    }

                    destination.Times.add(timeGroup);
                }
            }

            destination.Frequencies = new ArrayList<>();

            if(serviceGroup.frequencyIntervals!=null) {
                for(FrequencyGroup frequencyGroup: serviceGroup.frequencyIntervals) {
                    TimetableFragment.FrequencyGroup timeGroup = new TimetableFragment.FrequencyGroup();
                    timeGroup.StartMinute = frequencyGroup.startMinute;
                    timeGroup.EndMinute = frequencyGroup.endMinute;
                    timeGroup.Frequency = frequencyGroup.frequency;
                    timeGroup.Active = frequencyGroup.active;
                    destination.Frequencies.add(timeGroup);
                }
            }

            timetableModels.add(destination);
        }


        return timetableModels;
    }

    /**
     * Only closes the dialog; vehicle markers already shown stay on screen.
     */
    private void onPatternError(Throwable throwable) throws Exception {
        mView.dismissDialog();
    }

    /**
     * Called once per timer tick with the tick value unused; requests a single (city, stop) pair,
     * and onEtasLoaded reads the result under stop.Id.
     */
    private ObservableSource<HashMap<String, List<PatternETAModel>>> fetchEtas(Long aLong) throws Exception {
        return otpwsRespository.getMultiEta(buildCityStopPairs(stop.cityId, stop.Id)).toObservable();
    }

    /**
     * An error ends the RxJava stream, so polling stops until startAutoRefresh subscribes again;
     * only a message is shown.
     */
    private void onEtaError(Throwable throwable) throws Exception {
        mView.showSnackbar("Unable to load timing.");
    }

    /**
     * A pattern counts as live when at least one ETA is real-time and has a position; coordinates
     * at or below zero count as no position, and a null or empty list gives false.
     */
    public static boolean hasRealTimeEta(PatternETAModel patternETAModel) {

        if (patternETAModel.ETAList != null && patternETAModel.ETAList.size() > 0) {

            for (ETAModel eta : patternETAModel.ETAList) {

                if (eta.isRealTime && eta.latitude > 0 && eta.longitude > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without a live position the screen resets to the plain stop view through fetchETAs.
     * Otherwise vehicle markers are shown and the pattern geometry is requested for
     * drawPatternPath.
     */
    private void startTrackingPattern(final PatternETAModel etaHolder, final boolean shouldShowDialog) {

        if (etaHolder == null || !hasRealTimeEta(etaHolder)) {
            fetchETAs();
        } else {

            mView.showContent();

            // Iterates from the last ETA to the first; entries without a position get no marker.
            for (int i = etaHolder.ETAList.size() - 1; i >= 0; i--) {
                ETAModel eta = etaHolder.ETAList.get(i);

                if (eta.latitude > 0 && eta.longitude > 0) {
                    mView.showETA(eta);
                }
            }

            // The flag comes from openTimetable: it is false only when the map is loaded and the
            // same route is already tracked.
            if (shouldShowDialog) {
                mView.dismissDialog();

            }

            // Added to the composite, so stop2 cancels a pattern request that is still pending.
            Disposable disposable2 = OTPAPIUtil.getService()
                    .getPattern(stop.cityId, etaHolder.patternId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pattern -> drawPatternPath(etaHolder, pattern), error -> onPatternError(error));

            mCompositeDisposable.add(disposable2);
        }

    }

    /**
     * With nothing tracked, shows the stop and then either the walking view or a marker with the
     * stored walk polyline. With a tracked pattern and known ETAs, it refreshes those instead.
     */
    private void onStopLoaded(StopModel stop) {

        if (getSelectedPattern() == null) {

            mView.showStop(stop);

            // isFavourite turns true only after a walk leg arrived, so the marker branch needs
            // both a location and a stored polyline.
            if (currentLocation == null || !isFavourite()) {
                showWalkPath();
            } else {
                mView.showMarker(currentLocation,
                        new LatLng(stop.Lat, stop.Lon),
                        mWalkPolyline);
            }

        } else if (mETAs != null) {
            updateEtas(mETAs);
        }

        // Set on every branch, so openTimetable starts comparing routes from here on.
        mMapLoaded = true;

    }

    /**
     * Ignores ticks whose map lacks this stop or that arrive while the view is not resumed, so a
     * paused screen keeps its last list.
     */
    private void onEtasLoaded(HashMap etas) throws Exception {

        if (etas.containsKey(stop.Id) && mView.isResumed()) {

            // A new list is built from the entries, so mETAs does not share the list object held
            // in the response map.
            mETAs = new ArrayList<>((Collection<? extends PatternETAModel>) etas.get(stop.Id));

            mView.setFavouriteState(false);

            updateEtas(mETAs);
        }
    }

    /**
     * Runs inside the stop stream before the result reaches onStopDetailsLoaded; it rebuilds the
     * entrance markers and passes the pair on unchanged.
     */
    private Pair addEntranceMarkers(Pair pair) throws Exception {

        StopModel stopModel = (StopModel) pair.first;

        // Cleared first so a reload leaves no markers from an earlier stop; a stop without
        // entrances ends with an empty list.
        mEntranceMarkerOptionsList.clear();

        if (stopModel.Entrances != null && !stopModel.Entrances.isEmpty()) {

            for (EntranceExit exit: stopModel.Entrances) {

                // Anchor 0.5, 0.85 places the icon horizontally centred with the entrance position
                // near its bottom.
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_exit_small))
                        .position(new LatLng(exit.latitude, exit.longitude))
                        .title(exit.name)
                        .anchor(0.5f,0.85f);

                mEntranceMarkerOptionsList.add(markerOptions);
            }

       }

       return pair;
    }

    /**
     * End of the stop load: stores the new stop, shows it with its already sorted routes and
     * patterns, passes the favourites to the view and starts ETA polling.
     */
    private void onStopDetailsLoaded(Pair pair) throws Exception {
        stop = (StopModel) pair.first;
        onStopLoaded(stop);

        mView.showRoutes(stop.Routes, stop.Patterns);

        // Keyed by preference id, so two entries with the same id collapse to the last one.
        HashMap<String, FavouriteRouteMapHolder> map = new HashMap<>();
        for (PreferenceRoute route : (List<PreferenceRoute>) pair.second) {
            FavouriteRouteMapHolder mapHolder = new FavouriteRouteMapHolder(route.getPrefId(), route.getPatternId(), route.getStop().getPlaceId());
            map.put(route.getPrefId(), mapHolder);
        }
        mView.showFavourites(map);

        // Polling starts only after stop is set, since fetchEtas reads stop.cityId and stop.Id.
        startAutoRefresh();
    }

    /**
     * Stops the refresh indicator and shows the loading state, but only while the view is visible.
     */
    private void onTimetableError(Throwable th) throws Exception {
        if (mView.isVisible()) {
            mView.setRefreshing(false);
            mView.showLoading();
        }
    }

    private void showTimetable(String title, ArrayList timetable) throws Exception {
        mView.showTimetable(stop, timetable, title);
        mView.setRefreshing(false);
    }

    /**
     * Only the first response and its first itinerary are read. A response error shows just the
     * device location; a plan with itineraries stores time and distance, and with a leg also the
     * polyline, then redraws the walk. A hidden view or an empty list changes nothing.
     */
    private void onWalkPlanResponse(Location deviceLocation, PlanResponseList planResponseList) throws Exception {
        if (!mView.isVisible()) {
            return;
        } else if (planResponseList.size() <= 0) {
            return;
        }

        PlanResponse response = planResponseList.get(0);

        if (response.error != null) {
            mView.showCurrentLocation(deviceLocation);
        } else {
            List<Itinerary> itineraryList = response.plan.itineraries;

            if (itineraryList != null && itineraryList.size() > 0) {

                Itinerary itinerary = itineraryList.get(0);


                mWalkTime = itinerary.walkTime;
                mWalkDistance = itinerary.walkDistance;

                List<Leg> legs = itinerary.getLegs();
                // Time and distance are kept even without a leg, but mHasWalkPath and the polyline
                // change only when a leg exists.
                if (legs.size() > 0) {
                    mWalkPolyline = legs.get(0).Polyline;

                    mHasWalkPath = true;
                    showWalkPath();
                }
            }
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * If the view cannot match the new list while a bus is tracked, the screen resets through
     * fetchETAs; the tracked pattern is then shown, which is null after such a reset.
     */
    private void updateEtas(ArrayList<PatternETAModel> patternETAs) {


        if (!mView.hasPatterns(patternETAs)) {
            if (mCurrentTrackingBus != null) {
                fetchETAs();
            }
        }

        mView.showPattern(mCurrentTrackingBus);

    }

    /**
     * Makes no request: clears the tracked bus and the bus-location flag, then redraws the plain
     * stop view with either the device location or the walking path.
     */
    @Override
    public void fetchETAs() {
        mCurrentTrackingBus = null;
        mShowBusLocation = false;
        mView.setFavouriteState(false);
        mView.hideLoading();
        mView.showContent();
        mView.showEmptyState();
        mView.showStop(stop);

        // The stop's own WalkDistance of -1 shows only the device location; other values go to
        // showWalkPath, which checks the presenter's walk distance separately.
        if(stop.WalkDistance == -1) {
            mView.showCurrentLocation(currentLocation);
        }
        else {
            showWalkPath();
        }

    }

    /**
     * Draws the walk marker and the walk-time text only when a positive walk distance and a
     * polyline exist; otherwise it shows only the straight-line distance text.
     */
    private void showWalkPath() {

        if(mWalkDistance > 0 && mWalkPolyline != null) {
            mView.showMarker(currentLocation,
                    new LatLng(stop.Lat, stop.Lon),
                    mWalkPolyline);

            mView.showMessage(getWalkTimeText());

        }
        else {
            mView.showMessage(getStopDistanceText());
        }

    }

    /**
     * Draws the part of the pattern between the live vehicle and this stop. Example: with the stop
     * at index 5 and the furthest vehicle 2 stops away, stops 2 to 5 are listed, the path is
     * decoded between stopIndeces[5] and stopIndeces[2], and the stop's position is appended. If
     * the stop is at index 0 with stopCount 3, stops 0 to 3 are listed and nothing is appended.
     */
    private void drawPatternPath(PatternETAModel patternETAModel, Pattern pattern) throws Exception {

        try {

            int startStopIndex = 0;
            int startStopIndxToSubtract = 0;
            boolean isNextStop = true;
            int currentLiveStopIndexes = 0;
            int busStopIndexes = 0;

            // indexOfStop returns 0 both for the first stop and for a stop missing from the
            // pattern, so both take the first branch.
            startStopIndex = indexOfStop(getStop().Id, pattern.stops);
            int stopCount = maxStopCount(patternETAModel.ETAList);

            // Here the range runs forward from the first stop by stopCount stops, or by one stop
            // when no vehicle carries a count.
            if (startStopIndex == 0) {

                if (stopCount > 0) {
                    startStopIndxToSubtract = stopCount;
                } else {
                    startStopIndxToSubtract = 1;
                }

                currentLiveStopIndexes = 0;
                isNextStop = true;

            } else {

                // Starts stopCount + 1 stops before this stop and ends at it.
                currentLiveStopIndexes = Math.max(0, startStopIndex - stopCount - 1);
                startStopIndxToSubtract = startStopIndex;
                isNextStop = false;

            }

            ArrayList<StopShort> polylineStops = new ArrayList<>();

            // An index outside pattern.stops makes get throw; the catch below records it and
            // nothing further is drawn.
            for (int i = currentLiveStopIndexes; i <= startStopIndxToSubtract; i++) {
                polylineStops.add(pattern.stops.get(i));
            }

            mView.showEmptyState();

            int currentLocIndx = 0;

            // The start offset falls back to 0 when stopIndeces has no entry at that index.
            if (currentLiveStopIndexes < (pattern.stopIndeces.size())) {
                currentLocIndx = pattern.stopIndeces.get(currentLiveStopIndexes);
            }

            // An empty stopIndeces leaves both offsets at 0.
            if (pattern.stopIndeces.size() > 0) {
                busStopIndexes = pattern.stopIndeces.get(startStopIndxToSubtract);
            }

            ArrayList<LatLng> latLngPath = GoogleMapHelper.decodePolylineRange(pattern.path, busStopIndexes, currentLocIndx);
            // In the non-first-stop case the stop's own position is appended so the line ends at
            // the stop.
            if (!isNextStop) {
                latLngPath.add(new LatLng(stop.Lat, stop.Lon));
            }

            mView.showNearbyStops(polylineStops, latLngPath);

            // Keys are written only after the view received the path; the startStopIndex key holds
            // the stop id and currentLiveStopIndexes holds currentLocIndx.
            FirebaseCrashlytics.getInstance().setCustomKey("getStopIndexId", getStop().Id);
            FirebaseCrashlytics.getInstance().setCustomKey("PatternId", pattern.id);
            FirebaseCrashlytics.getInstance().setCustomKey("stopIndecesSize", pattern.stopIndeces.size());
            FirebaseCrashlytics.getInstance().setCustomKey("stopCount", stopCount);
            FirebaseCrashlytics.getInstance().setCustomKey("startStopIndex", getStop().Id);
            FirebaseCrashlytics.getInstance().setCustomKey("currentLiveStopIndexes", currentLocIndx);
            FirebaseCrashlytics.getInstance().setCustomKey("busStopIndexes", busStopIndexes);

        } catch (Exception e) {
            // Any exception while drawing is recorded and swallowed, so callers never see it.
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Linear scan by stop id; returns the position of the first match, or 0 when none matches.
     */
    private int indexOfStop(String stopId, List<StopShortExt> stops) {
        for (StopShort stop : stops) {
            if (stop.id.equals(stopId)) {
                return stops.indexOf(stop);
            }
        }

        return 0;
    }

    /**
     * Largest stopCount among ETAs with a position; null counts as 0, and an empty list gives 0.
     * Example: counts 2 and null with positions, plus 4 without a position, give 2.
     */
    private int maxStopCount(List<ETAModel> list) {
        int stopCount = 0;
        for (ETAModel etaModel : list) {
            if (etaModel.latitude > 0 && etaModel.longitude > 0) {
                Integer count = etaModel.stopCount;
                stopCount = Math.max(stopCount, count == null ? 0 : count);
            }
        }

        return stopCount;
    }

    /**
     * Records the failure of saving a favourite and shows the no-internet string.
     */
    private void onRoutePreferenceError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        mView.showMessage2(String.format(mContext.getString(R.string.livefeed_no_Internet)));
    }

    /**
     * The ETA service takes a list of (city, stop) pairs; here it always holds exactly one entry.
     */
    private List<Pair<Integer, String>> buildCityStopPairs(Integer cityID, String stopID) {

        List<Pair<Integer, String>> keys = new ArrayList<>();
        keys.add(Pair.create(cityID, stopID));

        return keys;
    }

    /**
     * Attaches stop identifiers to crash reports. A null stop only logs a line, and an exception
     * while setting keys, such as one from a null StopType, is recorded instead of propagated.
     */
    private void setCrashlyticsKeys(StopModel stop) {
        try {

            if (stop == null) {
                FirebaseCrashlytics.getInstance().log("No stop data in argument!");
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("CityId", stop.cityId);
                FirebaseCrashlytics.getInstance().setCustomKey("StopId", stop.Id);
                FirebaseCrashlytics.getInstance().setCustomKey("name", stop.Name);
                FirebaseCrashlytics.getInstance().setCustomKey("StopType", stop.StopType.toString());

            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Sets the tracked bus and the bus-location flag before tracking, so hasLocationPermission is
     * already true during startTrackingPattern.
     */
    private void setTrackingBus(PatternETAModel holder, boolean animate) {
        mCurrentTrackingBus = holder;
        mShowBusLocation = true;
        startTrackingPattern(holder, animate);
    }

    /**
     * Registers itself on the view and fetches the shared repositories; the disposable container
     * is created later, in start.
     */
    public StopPresenter(Context context, @NonNull StopContract.View view) {
        userId = UserSettings.getInstance().getUserId(context);
        mView = view;
        mView.setPresenter(this);
        mContext = context;
        otpwsRespository = OTPWSRespository.getInstance();
        prefRepository = PreferenceRepository.Shared.getRepository(context);
        googleAPIRepository = GoogleAPIRepository.getInstance(Constant.GOOGLE_API_KEY);
        // First tick after one second, then one every 30 seconds, each triggering one ETA request.
        timer = Observable.interval(1L, 30, TimeUnit.SECONDS);
    }

    /**
     * Only records the choice; nothing is redrawn until updateEtas or onStopLoaded runs.
     */
    @Override
    public void selectPattern(PatternETAModel holder) {
        mCurrentTrackingBus = holder;
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public ArrayList<MarkerOptions> getMarkerOptions() {
        return mEntranceMarkerOptionsList;
    }

    @Override
    public ArrayList<PatternETAModel> getPatternETAs() {
        return mETAs;
    }

    @Override
    public StopModel getStop() {
        return stop;
    }

    /**
     * Reads the keys written by onCreate; a missing key leaves the current value in place.
     */
    @Override
    public void restoreState(Bundle data) {
        if (data != null) {
            // ETA Holders
            ArrayList<PatternETAModel> patternETAs = data.getParcelableArrayList("ETAHolders");
            if (patternETAs != null) {
                setPatternETAs(patternETAs);
            }

            // requested bus
            if (data.containsKey("CurrentTrackingBus")) {
                selectPattern((PatternETAModel) data.getParcelable("CurrentTrackingBus"));
            }
        }
    }

    /**
     * A stop without routes turns the favourite state off and never polls. Otherwise an earlier
     * timer subscription is disposed first so only one poll runs, and each tick's ETAs reach
     * onEtasLoaded. Requires stop and mCompositeDisposable to be set.
     */
    @Override
    public void startAutoRefresh() {

        if (stop.Routes == null || stop.Routes.isEmpty()) {
            mView.setFavouriteState(false);
            return;
        }

        mView.setFavouriteState(true);

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        timerDisposable = timer.subscribeOn(Schedulers.io())
                .flatMap(tick -> fetchEtas(tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        etas -> onEtasLoaded(etas),
                        error -> onEtaError(error));

        mCompositeDisposable.add(timerDisposable);

    }

    /**
     * Shows the stop name and code at once, then loads the stop from the server, combines it with
     * the saved routes, builds the entrance markers and hands the pair to onStopDetailsLoaded;
     * errors are only recorded.
     */
    @Override
    public void stopAutoRefresh() {

        mView.showStatus(String.format(Locale.getDefault(), "%s %s", stop.Name, stop.getCodeForDisplay()));
        mView.showStopName(stop.Description);

        // The saved routes are combined with the stop so that zipStopWithRoutes can sort it before
        // addEntranceMarkers runs.
        Disposable streams = otpwsRespository
                .getStop(stop.cityId, stop.Id)
                .flatMap(stop -> toStopModel(stop))
                .zipWith(prefRepository.getRoutes(PreferenceCategory.CategoryType.ROUTES.getString()), (stopModel, preferenceRoutes) -> zipStopWithRoutes((StopModel) stopModel, preferenceRoutes))
                .map(pair -> addEntranceMarkers(pair))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pair -> onStopDetailsLoaded(pair),
                        error -> logLoadError(error));

        mCompositeDisposable.add(streams);

        // Progress is hidden right after subscribing, before the stop arrives.
        mView.hideProgress();
    }

    /**
     * Reads the stop from the bundle under "Stop" and tags crash reports with it; a missing entry
     * leaves stop null and only logs a line.
     */
    @Override
    public void saveState(Bundle intent) {
        stop = intent.getParcelable("Stop");
        setCrashlyticsKeys(stop);
    }

    public boolean isFavourite() {
        return mHasWalkPath;
    }

    /**
     * Measures the straight-line distance to the stop centre, picks the nearest entrance as the
     * walking destination, and requests an arriving walk plan only between 20 and 1000 metres.
     * Example: at 350 m a walk to the closest entrance is planned; at 15 m or 1500 m the distance
     * text and the device location are shown instead. Needs start to have set stopLocation.
     */
    public void updateNearestEntrance(Location myLocation) {

        Location closest = stopLocation;

        mStopDistance = SphericalUtil.computeDistanceBetween(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), new LatLng(closest.getLatitude(), closest.getLongitude()));

        // With null or empty entrances the destination stays the stop centre.
        if (stop.Entrances != null) {
            double minDistance = Double.MAX_VALUE;
            EntranceExit nearestEntrance = null;
            for (EntranceExit entrance : stop.Entrances) {
                double distance = SphericalUtil.computeDistanceBetween(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), new LatLng(entrance.latitude,
                        entrance.longitude));
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestEntrance = entrance;
                }
            }

            if (nearestEntrance != null) {
                closest = new Location("");
                closest.setLatitude(nearestEntrance.latitude);
                closest.setLongitude(nearestEntrance.longitude);
            }
        }



        // Both bounds are exclusive and use the distance to the centre, not to the chosen
        // entrance.
        if (mStopDistance < 1000 && mStopDistance > 20) {

            Date todaysDate = Calendar.getInstance().getTime();
            SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a", Locale.UK);

            Trip trip = new Trip();

            PlaceModel fromPlace = new PlaceModel();
            fromPlace.Latitude = myLocation.getLatitude();
            fromPlace.Longitude = myLocation.getLongitude();
            trip.setOriginAddress(fromPlace);

            PlaceModel toPlace = new PlaceModel();
            toPlace.Latitude = closest.getLatitude();
            toPlace.Longitude = closest.getLongitude();
            trip.setDestinationAddress(toPlace);

            trip.setMode(ModeOfTransport.WALK);
            // A single arriving walk trip at the current time, sent for the stop's city.
            trip.setIsArrival(true);
            trip.setTravelDateTime(todaysDate.getTime());

            ArrayList<Trip> tripsList = new ArrayList<>();
            tripsList.add(trip);

            Disposable disposable = OTPAPIUtil.getService()
                    .planMultiPlans(stop.cityId, OTPWSRespository.buildPlanParameterList(tripsList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(planResponses -> onWalkPlanResponse(myLocation, planResponses), error ->
                            logError(error));

            mCompositeDisposable.add(disposable);
        } else {



            // No plan is requested here, so a walk path stored earlier stays in the fields.
            mView.showOfflineMessage();
            mView.showMessage(getStopDistanceText());
            mView.showCurrentLocation(myLocation);

        }
    }

    /**
     * When a bus is tracked only the dialog closes; otherwise the view shows the dialog closing,
     * the device location, or the walk marker, depending on what is known. The third argument to
     * showMarker is the walk polyline from getStopCode.
     */
    @Override
    public void clearSelection() {
        if(hasLocationPermission()) {
            mView.dismissDialog();
        }
        else {
            if (currentLocation == null) {
                mView.dismissDialog();
            } else if (!isFavourite()) {
                mView.showCurrentLocation(currentLocation);
            } else {
                mView.showMarker(currentLocation, new LatLng(stop.Lat,stop.Lon), getStopCode());
            }
        }
    }

    /**
     * Saves the current stop as a place with the route as a favourite, then on success shows route
     * details with the returned preference id; failures show the no-internet message.
     */
    @Override
    public void addFavourite(String number, String stopid, String patternId) {

        PreferencePlace preferencePlace = new PreferencePlace(stopid, 1, stop.Name, stop.Description, stop.Code,
                stop.Lat, stop.Lon, PreferencePlace.PlaceType.COMMON.getString(), PreferencePlace.VertexType.STOP.getString());

        Disposable addToFavourites = Single.just(stop.Id)
                .flatMap(myStopId -> saveFavouriteRouteSource(patternId, number, preferencePlace, myStopId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myResponse -> onRoutePreferenceSaved(number, patternId, myResponse), error -> onRoutePreferenceError(error));

        mCompositeDisposable.add(addToFavourites);
    }

    /**
     * createPlace receives the pattern id before the number; its status is then paired with the
     * stop id.
     */
    private SingleSource<Pair> saveFavouriteRouteSource(String myPattern, String myNumber, PreferencePlace myPlace, String myStopId) throws Exception {
        return prefRepository.createPlace(PreferenceCategory.CategoryType.ROUTES.getString(), 1, myPattern, myNumber, myPlace)
                .map(myStatus -> pairStatus(myStopId, myStatus));
    }

    /**
     * An unsuccessful status is ignored without any view update.
     */
    private void onRoutePreferenceSaved(String myNumber, String myPatternId, Pair myPair) throws Exception {
        if (((PreferenceStatus) myPair.first).getSuccess()) {
            mView.showRouteDetails(myNumber, (String) myPair.second, myPatternId, ((PreferenceStatus) myPair.first).getPrefId(), ((PreferenceStatus) myPair.first).getSuccess());
        }
    }

    /**
     * After the map has loaded, picking the tracked route again (ignoring case) skips the reset,
     * and any other route clears the view first; before the map loads the flag stays true.
     */
    @Override
    public void openTimetable(PatternETAModel eta) {
        boolean shouldFetchPattern = true;
        if (mMapLoaded) {
            if (mCurrentTrackingBus != null && mCurrentTrackingBus.route.equalsIgnoreCase(eta.route)) {
                shouldFetchPattern = false;
            } else {
                mView.showContent();
                mView.showEmptyState();
            }
        }

        // The flag becomes the shouldShowDialog argument of startTrackingPattern.
        setTrackingBus(eta, shouldFetchPattern);
    }

    /**
     * On completion the view's route header is updated with the response, and routeId is passed as
     * the pattern id.
     */
    @Override
    public void removeFavourite(String name, String routeId) {
        Disposable streams = prefRepository.removeRoute(routeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> showPreferenceResult(name, routeId, response),
                        error -> ignoreError(error));
        mCompositeDisposable.add(streams);
    }

    /**
     * The refresh indicator stays on until showTimetable turns it off, or onTimetableError does
     * while the view is visible.
     */
    @Override
    public void updateRoute(String stop, String pattern, String route) {
        mView.setRefreshing(true);

        Disposable streams = OTPWSRespository
                .getInstance()
                .getTimetable(1, new com.garnelor.manjago.publictransport.model.Pattern(pattern, stop))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> toTimetableModels(response))
                .subscribe(
                        response -> showTimetable(route, response),
                        error -> onTimetableError(error));
        mCompositeDisposable.add(streams);
    }

    @Override
    public boolean hasLocationPermission() {
        return mShowBusLocation;
    }

    @Override
    public PatternETAModel getSelectedPattern() {
        return mCurrentTrackingBus;
    }

    /**
     * Afterwards the container is null, so start must run again before any method that uses it.
     */
    /**
     * Takes the stop the fragment was opened with from its arguments.
     */
    @Override
    public void loadArguments(Bundle arguments) {
        stop = arguments.getParcelable("Stop");
    }

    /**
     * An anchored panel shows the route list again, so its arrival times are fetched afresh.
     */
    @Override
    public void onPanelAnchored() {
        boolean polling = timerDisposable != null && !timerDisposable.isDisposed();
        refreshETAs();
        if (polling) {
            startAutoRefresh();
        }
    }

    @Override
    public void stop2() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void setPatternETAs(ArrayList<PatternETAModel> patternETAs) {
        this.mETAs = patternETAs;
    }

    /**
     * Only disposes the polling subscription without clearing the field; startAutoRefresh must run
     * to poll again.
     */
    @Override
    public void refreshETAs() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Same branching as clearSelection.
     */
    @Override
    public void loadStopDetails() {
        if(hasLocationPermission()) {
            mView.dismissDialog();
        }
        else {
            if (currentLocation == null) {
                mView.dismissDialog();
            } else if (!isFavourite()) {
                mView.showCurrentLocation(currentLocation);
            } else {
                mView.showMarker(currentLocation, new LatLng(stop.Lat,stop.Lon), getStopCode());
            }
        }
    }

    public String getStopDistanceText() {
        return ItineraryUtils.formatDistance(mStopDistance);
    }

    /**
     * Appends the English word "walk" after the formatted duration.
     */
    public String getWalkTimeText() {
        String duration = ItineraryUtils.formatDuration(mWalkTime);
        return duration + " walk";
    }

    /**
     * With no previous fix, the first fix replans when no pattern is tracked; later fixes replan
     * only when they lie within 10 metres of the previous one. Every fix becomes the new
     * reference.
     */
    @Override
    public void onLocationChanged(Location location) {

        if(currentLocation==null) {
            if (getSelectedPattern() == null) {
                updateNearestEntrance(location);
            }
        }
        else {

            double diff = CommonUtil.distanceMeters(location.getLatitude(),location.getLongitude(),currentLocation.getLatitude(),currentLocation.getLongitude());

            if(diff < 10) {
                if (getSelectedPattern() == null) {
                    updateNearestEntrance(location);
                }
            }
        }

        currentLocation = location;
    }

    @Override
    public void pause() {
        mCompositeDisposable.clear();
    }

    @Override
    public void resume() {

    }

    /**
     * Returns the walk polyline, which stays null until a walking leg arrives.
     */
    public String getStopCode() {
        return mWalkPolyline;
    }

    /**
     * Must run after saveState has set stop; creates the container that every loader adds to.
     */
    @Override
    public void start() {

        stopLocation = new Location("");
        stopLocation.setLatitude(stop.Lat);
        stopLocation.setLongitude(stop.Lon);
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Writes the stop, the tracked pattern and the ETA list under the keys saveState and
     * restoreState read; null values are simply not written.
     */
    @Override
    public void onCreate(Bundle outState) {
        outState.putParcelable("Stop", stop);
        if (mCurrentTrackingBus != null) {
            outState.putParcelable("CurrentTrackingBus", mCurrentTrackingBus);
        }
        if (mETAs != null) {
            outState.putParcelableArrayList("ETAHolders", mETAs);
        }
    }

    /**
     * Sorts routes by RouteComparator, then, only when patterns exist, again by the favourite
     * comparator and the patterns by the favourite pattern comparator. Collections.sort is stable,
     * so elements the second comparator treats as equal keep their RouteComparator order.
     */
    private void sortRoutes(StopModel stop, List<String> favouriteRoutes) {
        if (stop != null && stop.Routes != null) {
            Collections.sort(stop.Routes, new RouteComparator());

            if (stop.Patterns != null) {
                FavouriteRouteComparator favouriteComparator =
                        new FavouriteRouteComparator(stop, favouriteRoutes);
                Collections.sort(stop.Routes, favouriteComparator);

                FavouritePatternComparator patternComparator =
                        new FavouritePatternComparator(stop.Id, favouriteRoutes);
                Collections.sort(stop.Patterns, patternComparator);
            }
        }
    }
}
