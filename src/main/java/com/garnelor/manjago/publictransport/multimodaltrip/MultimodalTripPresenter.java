/*
 * Fetches multimodal trip plans from a planning service, turns each response into a ModePlan and
 * drives the view through loading, results, errors and live departure times. requestPlan resets
 * the cached state, shows loading and subscribes; a success reaches onPlanLoaded and then
 * displayPlan, which caches mModePlanList and rebuilds mModePlanMap by mode. onQueryChanged reads
 * that map to run an ItineraryETDHelper for the chosen mode, but only while
 * mShouldCalculateLiveEtd holds, meaning the trip departs now. mHasDisplayedPlan and a null
 * mModePlanList tell resume whether to request again or only redisplay. refresh and stop re-query
 * around the first itinerary of the first mode, and pass a flag so displayPlan moves the trip's
 * time to the new results.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import android.accounts.NetworkErrorException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.ModePlan;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Plan;
import com.garnelor.manjago.publictransport.model.ModePlanResponse;
import com.garnelor.manjago.publictransport.model.MultiModalPlanResponse;
import com.garnelor.manjago.publictransport.model.PatternETAModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultimodalTripPresenter implements MultimodalTripContract.Presenter {
    private static final String TAG = "MultimodalTripPresenter";

    private MultimodalTripContract.View mView;
    /**
     * Null while a request is pending, because requestPlan clears it, and also before anything has
     * loaded; resume treats null as "request again".
     */
    private List<ModePlan> mModePlanList;
    private Trip mTrip;
    private String mCurrentTripMode;
    private ItineraryETDHelper mItineraryETDHelper;
    /**
     * True only for a trip that is not arrive-by and has no travel time; start and
     * updateTimeOption set it, and refresh and stop clear it.
     */
    private boolean mShouldCalculateLiveEtd = false;
    /**
     * False from requestPlan until a result or an error reaches an active view; resume uses it to
     * redisplay a list that was never shown.
     */
    private boolean mHasDisplayedPlan = false;

    /**
     * Shifts the re-query away from the first itinerary; for example, an end time of 10:00:00
     * becomes an arrive-by time of 09:58:30.
     */
    private static final long EARLIER_LATER_INTERVAL_MILLIS = 90 * 1000L; // 60 seconds + 30 seconds

    /**
     * Keyed by ModePlan.mode and rebuilt on each successful displayPlan; if two plans share a
     * mode, the later one wins.
     */
    private Map<String, ModePlan> mModePlanMap = new HashMap<>();

    private CompositeDisposable disposeBag;

    public MultimodalTripPresenter(@NonNull MultimodalTripContract.View view, @NonNull Trip trip) {
        mView = view;
        // All later setters act on the result of trip.clone(), not on the Trip that was passed in.
        mTrip = trip.clone();

        disposeBag = new CompositeDisposable();
    }

    /**
     * Keeps the input order; an empty response gives an empty list. summary stays null when
     * travelTimes is null, and a mode repeated in travelTimes keeps its last duration.
     */
    private static ArrayList toModePlans(MultiModalPlanResponse responses) throws Exception {
        ArrayList<ModePlan> modePlanList = new ArrayList<>();

        for (ModePlanResponse modePlanResponse : responses) {
            ModePlan modePlan = new ModePlan();

            modePlan.mode = modePlanResponse.mode.mode;
            modePlan.desc = modePlanResponse.mode.desc;

            if (modePlanResponse.travelTimes != null) {
                modePlan.summary = new HashMap<>();

                for (ModePlanResponse.TravelTime t : modePlanResponse.travelTimes) {
                    modePlan.summary.put(t.mode.mode, t.duration);
                }
            }

            modePlan.plan = modePlanResponse.response.plan;
            modePlanList.add(modePlan);
        }

        return modePlanList;
    }

    @Override
    public void loadModePlans(List<ModePlan> modePlans) {
        // Only stored here; start or resume puts it on screen.
        mModePlanList = modePlans;
    }

    @Override
    public void loadTripDetails() {
        mView.showTrip(mTrip);
    }

    @Override
    public void stop2() {
        disposeBag.dispose();
    }

    @Override
    public void onQueryChanged(final String tripMode) {
        mCurrentTripMode = tripMode;

        // Live estimates run only for departing-now trips whose chosen mode has a cached plan;
        // otherwise the running helper is left as it is.
        if (mShouldCalculateLiveEtd) {
            ModePlan modePlan = mModePlanMap.get(tripMode);

            if (modePlan != null) {
                Plan plan = modePlan.plan;

                if (plan != null) {

                    if (mItineraryETDHelper != null) {
                        // Stopped before it is replaced, so that the old helper no longer delivers
                        // updates alongside the new one.
                        mItineraryETDHelper.stopUpdates();
                    }

                    mItineraryETDHelper = new ItineraryETDHelper(plan.itineraries);
                    mItineraryETDHelper.setListener(new ItineraryETDHelper.LiveETDSuccessListener() {
                        @Override
                        public void onEtaFailed() {

                        }

                        @Override
                        public void onEtdUpdated(Itinerary itinerary, Date etd) {
                            // The callback keeps its tripMode and checks it against the current
                            // mode, so updates from a helper for a mode the user has left are not
                            // shown.
                            if (mCurrentTripMode == tripMode) {
                                mView.showItineraryTime(tripMode, itinerary, etd);
                            }
                        }

                        @Override
                        public void onPatternEtasLoaded(String stopId, List<PatternETAModel> patternEtas) {
                            if (mCurrentTripMode == tripMode) {
                                mView.showEtaList(tripMode, stopId, patternEtas);
                            }
                        }

                        @Override
                        public void onPatternEtasFailed() {

                        }

                    });

                    mItineraryETDHelper.restartUpdates();
                }
            }
        }
    }

    @Override
    public void updateTimeOption(boolean isArrivalTime, @Nullable Long timeInMillis) {
        // Departing now only when not arrive-by and no time is given; (false, null) turns live
        // estimates on, while (true, null) is an arrival without a time.
        boolean isDepartureNow = !isArrivalTime && timeInMillis == null;
        mTrip.setIsArrival(isArrivalTime);
        mTrip.setIsDepartingNow(isDepartureNow);
        mTrip.setTravelDateTime(timeInMillis);

        mShouldCalculateLiveEtd = isDepartureNow;
        // false makes displayPlan show the trip's own time rather than a time taken from the
        // results.
        requestPlan(mTrip, false);
    }

    @Override
    public void pause() {
        disposeBag.clear();

        // The helper is only stopped, not dropped, so resume can restart the same one.
        if (mItineraryETDHelper != null) {
            mItineraryETDHelper.stopUpdates();
        }
    }

    @Override
    public void resume() {
        // A null list means no result is kept, so a new request is made; a list stored by
        // loadModePlans but never shown is displayed instead.
        if (mModePlanList == null) {
            requestPlan(mTrip, false);
        } else if (!mHasDisplayedPlan) {
            displayPlan(mModePlanList, false);
        }

        if (mItineraryETDHelper != null) {
            mItineraryETDHelper.restartUpdates();
        }
    }

    @Override
    public void start() {
        // Assumes both addresses are set on the trip.
        mView.showError(mTrip.getOriginAddress().Name, mTrip.getDestinationAddress().Name);

        mShouldCalculateLiveEtd = !mTrip.isArrival() && mTrip.getTravelDateTime() == null;

        if (mModePlanList != null) {
            displayPlan(mModePlanList, false);
        }
    }

    private void onPlanLoaded(boolean shouldUpdateFirstAndLastItineraryButton, ArrayList modePlans) throws Exception {
        // A result for an inactive view is dropped; mModePlanList stays null, so the next resume
        // requests again.
        if (mView.isActive()) {
            mHasDisplayedPlan = true;
            displayPlan(modePlans, shouldUpdateFirstAndLastItineraryButton);
        }
    }

    private void onPlanError(Throwable e) throws Exception {
        // Every failure is reported to the crash reporter, even when the view is no longer active.
        FirebaseCrashlytics.getInstance().recordException(e);

        if (mView.isActive()) {
            // Only NetworkErrorException gets the network message; any other error, including one
            // thrown in toModePlans, shows the generic plan error.
            if (e instanceof NetworkErrorException) {
                mHasDisplayedPlan = true;
                mView.showEmptyState();
            } else {
                mHasDisplayedPlan = true;
                mView.showLoading();
            }
        }
    }

    @Override
    public void refresh() {

        // Needs the first mode's plan with at least one itinerary; each missing piece ends in the
        // same plan error.
        if (mModePlanList == null || mModePlanList.isEmpty()) {
            mHasDisplayedPlan = true;
            mView.showLoading();
        } else {
            Plan plan = mModePlanList.get(0).plan;

            if (plan == null) {
                mHasDisplayedPlan = true;
                mView.showLoading();
            } else {
                if (plan.itineraries.isEmpty()) {
                    mHasDisplayedPlan = true;
                    mView.showLoading();
                } else {
                    Trip tripToQuery = mTrip.clone();
                    tripToQuery.setIsArrival(true);
                    tripToQuery.setIsDepartingNow(false);
                    // Arrive-by query 90 s before the first itinerary's end, so the planner
                    // returns trips that arrive earlier.
                    tripToQuery.setTravelDateTime(plan.itineraries.get(0).endTime - EARLIER_LATER_INTERVAL_MILLIS);

                    // Live estimates are off because the query now has a fixed time.
                    mShouldCalculateLiveEtd = false;
                    requestPlan(tripToQuery, true);
                }
            }
        }
    }

    @Override
    public void selectItinerary(Itinerary itinerary) {
        mView.showTripDetails(itinerary, mTrip);
    }

    @Override
    public void stop() {
        // Same checks as refresh.
        if (mModePlanList == null || mModePlanList.isEmpty()) {
            mHasDisplayedPlan = true;
            mView.showLoading();
        } else {
            Plan plan = mModePlanList.get(0).plan;

            if (plan == null) {
                mHasDisplayedPlan = true;
                mView.showLoading();
            } else {
                if (plan.itineraries.isEmpty()) {
                    mHasDisplayedPlan = true;
                    mView.showLoading();
                } else {
                    Trip tripToQuery = mTrip.clone();
                    tripToQuery.setIsArrival(false);
                    tripToQuery.setIsDepartingNow(false);
                    // Depart-at query 90 s after the first itinerary's start; for example,
                    // 08:00:00 becomes 08:01:30, so the planner returns later departures.
                    tripToQuery.setTravelDateTime(plan.itineraries.get(0).startTime + EARLIER_LATER_INTERVAL_MILLIS);

                    mShouldCalculateLiveEtd = false;
                    requestPlan(tripToQuery, true);
                }
            }
        }
    }

    private void requestPlan(Trip trip, final boolean shouldUpdateFirstAndLastItineraryButton) {
        // Resets state before the call: the old helper is stopped and dropped so no estimates
        // arrive for the old plan, and the list is cleared until the new one comes.
        mHasDisplayedPlan = false;
        mView.showNoResults();

        if (mItineraryETDHelper != null) {
            mItineraryETDHelper.stopUpdates();
            mItineraryETDHelper = null;
        }

        mModePlanList = null;

        final MultimodalTripPresenter self = this;

        // Responses are converted by toModePlans; an exception thrown there reaches the error
        // handler like a network failure.
        Disposable disposable = OTPAPIUtil.getService()
                .planProfileRouting(1, OTPWSRespository.buildPlanParameterFromTrip(trip))
                .map(responses -> toModePlans(responses))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        modeOfTransports -> self.onPlanLoaded(shouldUpdateFirstAndLastItineraryButton, (ArrayList) modeOfTransports),
                        throwable -> self.onPlanError(throwable)
                );

        // Added to the bag so that pausing or stop2 can cancel it; once the bag has been disposed,
        // RxJava disposes any later addition at once.
        disposeBag.add(disposable);
    }

    private void displayPlan(List<ModePlan> modePlans, boolean setTravelDateTimeBasedOnPlanTripResult) {
        // Only the first mode's plan is checked; when it fails, the cache and the mode map keep
        // their previous contents.
        if (modePlans == null || modePlans.size() <= 0) {
            mView.hideLoading();
        } else {
            Plan plan = modePlans.get(0).plan;

            if (plan == null || plan.itineraries == null) {
                mView.showLoading();
            } else {
                mModePlanList = modePlans;
                mModePlanMap.clear();

                for (ModePlan modePlan : mModePlanList) {
                    mModePlanMap.put(modePlan.mode, modePlan);
                }

                mView.showModePlans(mModePlanList);

                Itinerary nearestItinerary = null;

                // Results from refresh or stop. mTrip keeps its own arrive flag, since those
                // queries used a clone, so an arrive-by trip takes the latest end time and any
                // other trip takes the earliest start time among the first mode's itineraries.
                if (setTravelDateTimeBasedOnPlanTripResult) {
                    mTrip.setIsDepartingNow(false);

                    if (mTrip.isArrival()) {
                        for (Itinerary itinerary : plan.itineraries) {
                            // For example, itineraries ending at 09:40 and 09:55 give an arrival
                            // time of 09:55.
                            if (nearestItinerary == null || itinerary.endTime > nearestItinerary.endTime) {
                                nearestItinerary = itinerary;
                            }
                        }

                        if (nearestItinerary != null) {
                            mTrip.setTravelDateTime(nearestItinerary.endTime);
                            mView.showTimeOption(true, nearestItinerary.endTime);
                        } else {
                            mView.hideLoading();
                        }
                    } else {
                        for (Itinerary itinerary : plan.itineraries) {
                            if (nearestItinerary == null || itinerary.startTime < nearestItinerary.startTime) {
                                nearestItinerary = itinerary;
                            }
                        }

                        if (nearestItinerary != null) {
                            mTrip.setTravelDateTime(nearestItinerary.startTime);
                            mView.showTimeOption(false, nearestItinerary.startTime);
                        } else {
                            mView.hideLoading();
                        }
                    }
                } else {
                    // A departing-now trip passes null, so no fixed time is shown.
                    mView.showTimeOption(mTrip.isArrival(), mTrip.isDepartingNow() ? null : mTrip.getTravelDateTime());
                }
            }
        }
    }

}
