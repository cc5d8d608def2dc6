/*
 * Keeps estimated arrival times for one or more itineraries current by polling live stop ETAs and
 * turning them into one arrival Date per itinerary for a listener. A Handler runnable calls
 * fetchEtasByCity, which groups itineraries by origin city, requests ETAs for each group's transit
 * boarding stops and reposts itself a minute later. Each response feeds two subscribers: one
 * matches ETAs to legs by pattern ID and publishes arrival times, the other forwards raw stop
 * ETAs. The listener must be set before updates start, and manual mode fixes the leg and stop
 * index used for estimates.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import android.os.Handler;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.hugo.user.navigation.NavigationService;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.utils.TransportModeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItineraryETDHelper {

    private static final String TAG = ItineraryETDHelper.class.getName();

    /**
     * Replaced by reference in setItineraries, so later calls to addItinerary change the caller's
     * list.
     */
    private List<Itinerary> mItineraries = new ArrayList<>();

    private OTPWSRespository respository;
    private CompositeDisposable disposeBag;

    private Runnable mGetLiveETDFromLibrary;

    /**
     * 60 * 1000 = 60000 ms, so a running chain fetches once a minute.
     */
    private static final long ETD_UPDATE_FREQUENCY_MILLIS = 60 * 1000;

    private Handler mHandler;
    private LiveETDSuccessListener mLiveEtdListener;
    private NavigationService mNavigationService;

    /**
     * In auto mode the indices stay -1, and -1, -1 is what the navigation estimate receives.
     */
    private boolean mIsManualMode = false;
    private int mCurrentLeg = -1;
    private int mNextStopIndex = -1;

    public ItineraryETDHelper(Itinerary itinerary) {
        // A no-argument Handler binds to the current thread's Looper, so the helper must be built
        // on a thread that has one, such as the main thread.
        mHandler = new Handler();

        List<Itinerary> itineraries = new ArrayList<>();
        itineraries.add(itinerary);

        initialize(itineraries);
    }

    public ItineraryETDHelper(List<Itinerary> itineraries) {
        mHandler = new Handler();

        initialize(itineraries);
    }

    public void addItinerary(Itinerary itinerary) {
        mItineraries.add(itinerary);
    }

    public void resetToAutoMode() {
        mIsManualMode = false;
        mCurrentLeg = -1;
        mNextStopIndex = -1;

        restartUpdates();
    }

    public void startUpdates() {
        // Stopping first removes any pending run, so the immediate post does not add a second
        // chain.
        stopUpdates();
        mHandler.post(mGetLiveETDFromLibrary);

        // Until live data arrives, each itinerary gets now plus its scheduled duration; with
        // startTime 1000 and endTime 61000 that is now + 60000 ms. This needs the listener already
        // set.
        for (Itinerary itinerary : mItineraries) {
            // If the live ETDs are not fetched, use the schedule time
            mLiveEtdListener.onEtdUpdated(itinerary,
                    new Date(System.currentTimeMillis() + (itinerary.endTime - itinerary.startTime)));
        }
    }

    /**
     * Runs the fetch at once on the calling thread rather than through the Handler; the mode flag
     * is left unchanged, so the indices only affect estimates in manual mode.
     */
    public void refreshForLeg(int currentLeg, int nextStopIndex) {
        mCurrentLeg = currentLeg;
        mNextStopIndex = nextStopIndex;
        fetchEtasByCity();
    }

    public void setItineraries(List<Itinerary> itineraries) {
        mItineraries = itineraries;
    }

    public void setSingleItinerary(Itinerary itinerary) {
        mItineraries = new ArrayList<>();
        mItineraries.add(itinerary);
    }

    public void setListener(LiveETDSuccessListener listener) {
        mLiveEtdListener = listener;
    }

    /**
     * In manual mode, publishEtds passes these indices to the navigation estimate instead of -1,
     * -1.
     */
    public void startManualMode(int currentLegIndex, int nextStopIndex) {
        mIsManualMode = true;
        mCurrentLeg = currentLegIndex;
        mNextStopIndex = nextStopIndex;

        restartUpdates();
    }

    public void setNavigationService(NavigationService navigationService) {
        mNavigationService = navigationService;
    }

    /**
     * Stop existing updates and start getting ETDs right away
     */
    public void restartUpdates() {
        stopUpdates();
        mHandler.post(mGetLiveETDFromLibrary);
    }

    /**
     * Request an update right away without stopping the pending ones
     */
    public void scheduleUpdate() {
        // Any delayed run still pending is removed when this fetch reposts itself, so one delayed
        // run remains.
        mHandler.post(mGetLiveETDFromLibrary);
    }

    public void stopUpdates() {
        disposeBag.clear();

        // Each run reposts itself, so removing the pending runnable ends the minute-by-minute
        // chain.
        mHandler.removeCallbacks(mGetLiveETDFromLibrary);
    }

    private void initialize(List<Itinerary> itineraries) {
        mItineraries = itineraries;
        respository = OTPWSRespository.getInstance();
        disposeBag = new CompositeDisposable();
        // One runnable instance is created and kept, so removeCallbacks can match the same object
        // that was posted.
        mGetLiveETDFromLibrary = new Runnable() {
            @Override
            public void run() {
                fetchEtasByCity();
            }
        };
    }

    private void onEtaError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        mLiveEtdListener.onEtaFailed();
    }

    /**
     * Groups itineraries by fromCityId; two itineraries from city 3 and one from city 7 give two
     * groups and at most two ETA requests.
     */
    private void fetchEtasByCity() {
        HashMap<Integer, ItineraryCityIdStops> cityTripStops = new HashMap<>();
        ItineraryCityIdStops cityIdStops;

        for (Itinerary itinerary : mItineraries) {

            // Appends to an existing group; stops is never null, so any stored group is reused.
            if (cityTripStops.get(itinerary.fromCityId) != null  &&
                    cityTripStops.get(itinerary.fromCityId).stops != null) {
                cityTripStops.get(itinerary.fromCityId).itineraries.add(itinerary);
            }
            else {
                cityIdStops = new ItineraryCityIdStops();
                cityIdStops.cityId = itinerary.fromCityId;
                cityIdStops.itineraries.add(itinerary);

                cityTripStops.put(itinerary.fromCityId, cityIdStops);
            }

            cityIdStops = cityTripStops.get(itinerary.fromCityId);

            // Only public transit legs add their boarding stop and city, and stops and cityIds
            // grow in step so index i pairs them. Stops shared by several itineraries are added
            // more than once.
            for (Leg leg : itinerary.getLegs()) {
                if (TransportModeUtils.isPublicTransitByName(leg.Mode)) {
                    cityIdStops.stops.add(leg.From.StopId);
                    cityIdStops.cityIds.add(leg.CityId);
                }
            }
        }

        // With no itineraries this loop never runs, so nothing is reposted and polling stops until
        // restarted.
        for (Map.Entry<Integer, ItineraryCityIdStops> entry : cityTripStops.entrySet()) {
            final ItineraryCityIdStops cityTripStopsItem = entry.getValue();

            // A group with no transit legs, such as walking only, falls back to the schedule
            // estimate below.
            if (cityTripStopsItem.stops.size() > 0) {

                // For each city and stop get the ETAs
                List<Pair<Integer, String>> cityStops = new ArrayList<>();
                List<String> stops = new ArrayList<>(cityTripStopsItem.stops);

                if (stops.size() > 0) {
                    for (int i = 0; i < stops.size(); i++) {
                        // Relies on cityIds being exactly as long as stops, which the filling loop
                        // above ensures.
                        cityStops.add(Pair.create(cityTripStopsItem.cityIds.get(i), stops.get(i)));
                    }
                }

                // cache() makes both subscribers below share one request and its result instead of
                // each starting its own.
                final Observable<HashMap<String, List<PatternETAModel>>> etaObservable =
                        respository.getMultiEta(cityStops)
                                .toObservable()
                                .subscribeOn(Schedulers.io())
                                .cache();

                final List<Itinerary> itineraryList = cityTripStopsItem.itineraries;
                // Observable.just emits once, so the zip pairs the single ETA map with this
                // group's itineraries and then completes.
                disposeBag.add(etaObservable
                        .zipWith(Observable.just(itineraryList), (map, itineraries) ->
                                buildLegEtas(map, itineraries))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(itineraries -> publishEtds(itineraries),
                                error -> onEtaError(error)));

                // Publish the ETAs of every stop
                disposeBag.add(etaObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> publishPatternEtas(response),
                                error -> onPatternEtasError(error)));

            } else {
                for (Itinerary itinerary : cityTripStopsItem.itineraries) {
                    // If the live ETDs are not fetched, use the schedule time
                    mLiveEtdListener.onEtdUpdated(itinerary,
                            new Date(System.currentTimeMillis() + (itinerary.endTime - itinerary.startTime)));
                }
            }

            // Keep a single pending update, whatever the number of cities
            mHandler.removeCallbacks(mGetLiveETDFromLibrary);
            mHandler.postDelayed(mGetLiveETDFromLibrary, ETD_UPDATE_FREQUENCY_MILLIS);
        }
    }

    /**
     * Builds, for each itinerary, a map from leg position to the ETA models at that leg's boarding
     * stop whose pattern ID matches one of the leg's PatternIds, ignoring case, and whose ETAList
     * is non-null. A transit leg whose stop is missing from the response gets no entry; one whose
     * stop is present but has no matching patterns gets an empty list.
     */
    private List buildLegEtas(HashMap<String, List<PatternETAModel>> etas, List<Itinerary> itineraries)
            throws Exception {
        HashMap<Integer, List<PatternETAModel>> legEtas;
        List patternETAModelItinerary = new ArrayList();

        for (Itinerary processingItinerary : itineraries) {
            legEtas = new HashMap<>();

            // The index counts every leg, walking ones included, so keys match positions in
            // getLegs(); legs [walk, bus, walk] give only key 1.
            int index = 0;
            for (Leg leg : processingItinerary.getLegs()) {
                List<PatternETAModel> etaLegItem = new ArrayList<>();

                if (TransportModeUtils.isPublicTransitByName(leg.Mode)) {
                    List<PatternETAModel> etaModels = etas.get(leg.From.StopId);

                    if (etaModels != null) {

                        for (PatternETAModel etaModel : etaModels) {

                            // A pattern ID listed twice on a leg adds the same model twice.
                            for (String legPatternId : leg.PatternIds) {
                                if (etaModel.patternId.equalsIgnoreCase(legPatternId)) {
                                    if (etaModel.ETAList != null) {
                                        etaLegItem.add(etaModel);
                                    }
                                }
                            }

                        }

                        legEtas.put(index, etaLegItem);
                    }
                }
                index++;
            }

            ETAItineraries patternETAModelItem = new ETAItineraries();
            patternETAModelItem.itinerary = processingItinerary;
            patternETAModelItem.legEtas = legEtas;

            patternETAModelItinerary.add(patternETAModelItem);
        }

        return patternETAModelItinerary;
    }

    /**
     * With a navigation service, the leg ETAs are converted to that service's model type and it
     * returns the arrival millis; without one, LiveEtd estimates from the itinerary start time.
     * The result is used as epoch milliseconds for the Date.
     */
    private void publishEtds(List itineraries) throws Exception {
        for (Object obj : itineraries) {
            ETAItineraries etaItineraries = (ETAItineraries) obj;
            Itinerary itinerary = etaItineraries.itinerary;
            HashMap<Integer, List<PatternETAModel>> legETAs = etaItineraries.legEtas;

            long millis = 0;
            LiveEtd etd = new LiveEtd();
            if (mNavigationService != null) {
                HashMap<Integer,List<com.garnelor.hugo.user.models.journeyassist.PatternETAModel>> newETAs =
                        new HashMap<>();
                List<Integer> keys = new ArrayList<>(legETAs.keySet());
                for (Integer key : keys) {
                    newETAs.put(key, LiveEtd.toJourneyAssistModels(legETAs.get(key)));
                }

                // Auto mode passes -1, -1; manual mode passes the stored leg and next-stop
                // indices.
                if (!mIsManualMode) millis = mNavigationService.getNavigation().getArrivalTime(newETAs, -1, -1);
                else {
                    millis = mNavigationService.getNavigation().getArrivalTime(newETAs, mCurrentLeg, mNextStopIndex);
                }
            }
            else {
                millis = etd.estimateArrivalAtStop(itinerary, legETAs, mCurrentLeg, mNextStopIndex, false, itinerary.startTime);
            }

            mLiveEtdListener.onEtdUpdated(itinerary, new Date(millis));
        }
    }

    private void onPatternEtasError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        mLiveEtdListener.onPatternEtasFailed();
    }

    /**
     * Sends one callback per stop ID in the response map.
     */
    private void publishPatternEtas(HashMap<String, List<PatternETAModel>> etas) throws Exception {
        for (Map.Entry<String, List<PatternETAModel>> entry : etas.entrySet()) {
            mLiveEtdListener.onPatternEtasLoaded(entry.getKey(), entry.getValue());
        }
    }

    /**
     * stops and cityIds are parallel lists, one entry per transit leg, holding that leg's boarding
     * stop and city.
     */
    private class ItineraryCityIdStops {
        int cityId = 0;
        List<String> stops = new ArrayList<>();
        List<Integer> cityIds = new ArrayList<>();
        List<Itinerary> itineraries = new ArrayList<>();
    }

    /**
     * Pairs an itinerary with its leg-index-to-ETA map, passed from buildLegEtas to publishEtds.
     */
    private class ETAItineraries {
        Itinerary itinerary;
        HashMap<Integer, List<PatternETAModel>> legEtas = new HashMap<>();
    }

    /**
     * Callbacks that follow a network response arrive on the main thread; the schedule-based
     * onEtdUpdated calls run on whatever thread invoked the helper or its Handler.
     */
    public interface LiveETDSuccessListener {
        void onEtdUpdated(Itinerary itinerary, Date etd);
        void onPatternEtasLoaded(String stopId, List<PatternETAModel> patternETAModels);
        void onEtaFailed();
        void onPatternEtasFailed();
    }
}
