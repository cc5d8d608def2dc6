/*
 * Drives the pre-journey screen for one saved itinerary. It loads the itinerary and its trip
 * together, turns the legs into an ordered list of pages, and pushes page, map and status data to
 * the view. A repeating timer re-fetches the trip and requests journey detail (disruptions, custom
 * infos and camera infos). The first detail response is cached as view data and map markers.
 * Departure callbacks from ItineraryETDHelper feed per-stop ETA lists shown on wait-for-vehicle
 * pages and as map labels. Most methods read mItinerary, mTrip and mPages, so they assume
 * onItineraryLoaded has run; location updates pick the current leg and page.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.prejourney.api.PreJourneyAPIUtil;
import com.garnelor.manjago.prejourney.model.CustomInfoResponse;
import com.garnelor.manjago.prejourney.model.DisruptionResponse;
import com.garnelor.manjago.prejourney.model.ItineraryDetailLegRequest;
import com.garnelor.manjago.prejourney.model.ItineraryDetailLegsRequest;
import com.garnelor.manjago.prejourney.model.ItineraryDetailPatternsRequest;
import com.garnelor.manjago.prejourney.model.ItineraryDetailRequestData;
import com.garnelor.manjago.prejourney.model.ItineraryDetailResponse;
import com.garnelor.manjago.publictransport.ItineraryHelper;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.multimodaltrip.ItineraryETDHelper;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.DateUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PreJourneyPresenter implements PreJourneyContract.Presenter, ItineraryETDHelper.LiveETDSuccessListener {
    /**
     * Upper bound on ETAs kept per stop. buildStopEtas sorts by ETA and trims to this many, so a
     * stop with five departures keeps its three earliest.
     */
    public final static int MAX_ETA_PER_STOP  = 3;
    public final static int MAX_FASTER_ITINERARY_TO_SHOW = 3;
    /**
     * Shared 24-hour formatter for the header, the map labels and ETD times; a time of quarter
     * past six in the evening renders as "18:15".
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    /**
     * Bundle key under which saveState stores the follow-mode flag and restoreState reads it back.
     */
    private static final String IS_CENTER_LOCATION = "IsCenterLocation";

    private PreferenceRepository repository;
    /**
     * Collects the subscriptions this presenter starts; stop2 disposes the whole bag, which ends
     * every one of them at once.
     */
    private CompositeDisposable disposeBag;
    private PreJourneyContract.View mView;
    private Itinerary mItinerary;
    private String mItineraryId;


    //observable
    private Observable<Long> timer;
    /**
     * Current trip-poll subscription. startTimerUpdates disposes a live one before subscribing
     * again, so only one poll runs at a time.
     */
    private Disposable timerDisposable;
    /**
     * Pending journey-detail request. fetchJourneyDetails disposes a still-running one before
     * issuing a new one, so an older response can't arrive after a newer request.
     */
    private Disposable loadJourneyDetails;
    /**
     * ETA lists keyed by stop id, replaced whole per stop by onStopEtasLoaded and read whenever a
     * page or marker for that stop is shown. Each list is sorted by ETA and holds at most
     * MAX_ETA_PER_STOP entries.
     */
    private HashMap<String, List<ETAViewData>> mStopETAs = new HashMap<>();
    private Context mContext;
    private Trip mTrip;
    /**
     * Built from the first detail response and rebuilt in onViewPaused; selectStop and
     * onPageSelected dereference it, so they need a detail response to have arrived.
     */
    private ItineraryDetailViewData mItineraryDetailViewData;
    /**
     * Alternative itineraries copied from the detail view data; each is registered with
     * mItineraryETDHelper so its departure changes arrive through onEtdUpdated.
     */
    private List<Itinerary> mFasterItineraries;
    private ItineraryETDHelper mItineraryETDHelper;
    /**
     * First detail response, kept for later. While it is null, onJourneyDetailsLoaded builds the
     * full detail view; afterwards it only compares camera infos and disruptions against it.
     */
    private ItineraryDetailResponse mItineraryDetailResponse;
    /**
     * Set when a detail request ends, on success or on error. start skips reloading while it is
     * true, and resume re-shows details only when it is true.
     */
    private boolean mIsStatusLoaded = false;
    /**
     * Follow-mode flag passed to setFollowMode. It survives recreation through saveState and
     * restoreState, and onViewResumed turns it on when a location is known.
     */
    private boolean mIsCenterMap = false;
    /**
     * Lets one releaseResources call pass without turning follow mode off: onLocationChanged sets
     * it while following, and releaseResources clears it.
     */
    private boolean mIsCenterMapClicked = false;
    /**
     * Last location from onLocationChanged; refreshRoute and onViewResumed reuse it. Null until
     * the first update.
     */
    private Location mCurrentLocation;
    /**
     * Last leg matched to a location, handed back to findCurrentLeg on the next match and replaced
     * whenever a new match is found.
     */
    private ItineraryHelper.CurrentLeg mPassedLeg;
    /**
     * Marker data from buildMapViewData; refreshEta draws its disruption and custom-info markers
     * only once it is set.
     */
    private ItineraryMapViewData mItineraryMapViewData;
    /**
     * Pages in display order: a trip summary first, then one page per walk or bike leg and two per
     * transit leg (wait, then onboard). A page's position here is the position the view uses.
     */
    private List<ItineraryPage> mPages;

    /**
     * Position of the selected page, -1 until onStopSelected runs. showEtaForStop and
     * showMarkerEtaForStop index mPages with it, so they need a selection first.
     */
    private int mCurrentPage = -1;


    /**
     * Only stores the collaborators and prepares the timer; nothing is loaded until start is
     * called.
     */
    public PreJourneyPresenter(@NonNull PreJourneyContract.View view, @NonNull String itineraryId, @NonNull Context context, PreferenceRepository repository) {
        mView = view;
        mItineraryId = itineraryId;
        mContext = context;
        this.repository = repository;

        disposeBag = new CompositeDisposable();
        // RxJava interval with an initial delay: the first tick comes after one second, then one
        // every 2 * 60 = 120 seconds. Each subscription in startTimerUpdates starts its own
        // schedule.
        timer = Observable.interval(1, 2 * 60, TimeUnit.SECONDS);
    }

    @Override
    public void loadItinerary() {
    }

    /**
     * Runs on every timer tick with the fresh trip. It replaces mTrip and shows the destination
     * name as subtitle, or its address when the name is null. It then requests journey details
     * between the trip's origin and destination coordinates.
     */
    private void applyTrip(Trip trip) throws Exception {
        mTrip = trip;
        if (trip.getDestinationAddress().Name != null) {
            mView.showSubtitle(trip.getDestinationAddress().Name);

        } else {
            mView.showSubtitle(trip.getDestinationAddress().Address);

        }
        fetchJourneyDetails(new LatLng(trip.getOriginAddress().Latitude, trip.getOriginAddress().Longitude),
                new LatLng(trip.getDestinationAddress().Latitude, trip.getDestinationAddress().Longitude));


    }
    /**
     * Rebuilds mPages from mItinerary and mTrip. Each page gets view data, a count, the leg index,
     * a public-transport flag, map bounds and from/to coordinates. counter rises by one per leg
     * and once more for each transit leg, so a page's count equals its position in mPages. For
     * walk, bus, walk the pages are summary 0, walk-to-stop 1, wait 2, onboard 3 and
     * walk-to-destination 4.
     */
    private void buildPages() {
        mPages = new ArrayList<>();
        mPages.add(new ItineraryPage(ItineraryPage.LegType.TRIP_SUMMARY, buildTripSummaryData(mItinerary), 0, -1, false));
        mPages.get(mPages.size() -1).setBounds(buildRoutePoints(mTrip, mItinerary));
        mPages.get(mPages.size() -1).setFromLatLng(new LatLng(mTrip.getOriginAddress().Latitude, mTrip.getOriginAddress().Longitude) );
        mPages.get(mPages.size() -1).setToLatLng(new LatLng(mTrip.getDestinationAddress().Latitude, mTrip.getDestinationAddress().Longitude));
        int counter = 0;
        for (int i = 0; i < mItinerary.getLegs().size(); i++) {
            Leg leg = mItinerary.getLegs().get(i);
            counter++;
            Leg nextLeg = i + 1 < mItinerary.getLegs().size() ? (Leg) mItinerary.getLegs().get(i+1) : null;
            ModeOfTransport modeOfTransport = leg.getModeOfTransport();
            // A walk followed by another leg becomes a walk-to-stop page; only a walk that ends
            // the itinerary becomes walk-to-destination.
            if (modeOfTransport == ModeOfTransport.WALK) {
                if (nextLeg != null) {
                    mPages.add(new ItineraryPage(ItineraryPage.LegType.WALK_TO_STOP, buildWalkToStopData(leg, nextLeg), counter, i, false));
                    mPages.get(mPages.size() -1).setBounds(walkToStopPoints(leg));
                    mPages.get(mPages.size() -1).setFromLatLng(new LatLng(leg.From.Lat, leg.From.Lon));
                    mPages.get(mPages.size() -1).setToLatLng(new LatLng(leg.To.Lat, leg.To.Lon));
                } else {
                    mPages.add(new ItineraryPage(ItineraryPage.LegType.WALK_TO_DESTINATION, buildWalkToDestinationData(mTrip, leg), counter, i, false));
                    mPages.get(mPages.size() -1).setBounds(legPoints(leg));
                    mPages.get(mPages.size() -1).setFromLatLng(new LatLng(leg.From.Lat, leg.From.Lon));
                    mPages.get(mPages.size() -1).setToLatLng(new LatLng(leg.To.Lat, leg.To.Lon));
                }
            } else if (modeOfTransport == ModeOfTransport.BIKE) {
                mPages.add(new ItineraryPage(ItineraryPage.LegType.CYCLE_TO_DESTINATION, buildCycleToDestinationData(mTrip, leg), counter, i, false));
                mPages.get(mPages.size() -1).setBounds(legPoints(leg));
                mPages.get(mPages.size() -1).setFromLatLng(new LatLng(leg.From.Lat, leg.From.Lon));
                mPages.get(mPages.size() -1).setToLatLng(new LatLng(leg.To.Lat, leg.To.Lon));
            } else {
                // Every other mode is treated as transit. The first option in routeLegs at the
                // same index supplies route, headsign, schedule time and platform, so routeLegs
                // must line up index for index with getLegs.
                com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg otpLeg = mItinerary.routeLegs.get(i).get(0);
                ItineraryPage page = new ItineraryPage(ItineraryPage.LegType.WAIT_FOR_VEHICLE, buildWaitForVehicleData(mContext, leg, otpLeg), counter, i, true);
                // The stop id is how onStopEtasLoaded and showEtasForPage match cached ETA lists
                // to this page.
                page.setStopId(leg.From.StopId);
                page.setStopCityId(leg.CityId);
                mPages.add(page);
                // The wait page frames only the boarding stop, while the onboard page that follows
                // frames the whole ride.
                mPages.get(mPages.size() -1).setBounds(fromPoints(leg));
                mPages.get(mPages.size() -1).setFromLatLng(new LatLng(leg.From.Lat, leg.From.Lon));
                mPages.get(mPages.size() -1).setToLatLng(new LatLng(leg.To.Lat, leg.To.Lon));
                counter++;
                mPages.add(new ItineraryPage(ItineraryPage.LegType.ONBOARD_TRANSPORT, buildOnboardVehicleData(leg, nextLeg), counter, i, true));
                mPages.get(mPages.size() -1).setBounds(legPoints(leg));
                mPages.get(mPages.size() -1).setFromLatLng(new LatLng(leg.From.Lat, leg.From.Lon));
                mPages.get(mPages.size() -1).setToLatLng(new LatLng(leg.To.Lat, leg.To.Lon));
            }
        }
        // The view gets the finished list before the header is filled from mItinerary's end time
        // and duration.
        mView.showItineraryPages(mPages);
        mView.showLoading();
        showHeaderTime();
    }

    /**
     * Requests the itinerary and the trip for mItineraryId together; Single.zip waits for both
     * before onItineraryLoaded runs with the pair. If either request fails, the error is only
     * recorded to Crashlytics and no pages are built. Without an id nothing is requested.
     */
    private void loadItineraryDetail(Boolean setStopCoordinate) {
        if (mItineraryId == null) {
            return;
        }

        String userId = UserSettings.getInstance().getUserId(mContext);

        Disposable disposable = Single.zip(OTPWSRespository.getInstance().getItinerary(userId, mItineraryId), OTPWSRespository.getInstance().getTrip(userId, mItineraryId),
                (itinerary, trip) -> createLoadHolder(itinerary, trip))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> onItineraryLoaded(setStopCoordinate, holder),
                        throwable -> logError(throwable));

        disposeBag.add(disposable);
    }

    /**
     * Calls setStopCoordinate on every alternative leg of every route leg; start asks for this
     * before the pages are built.
     */
    private void setStopCoordinates() {
        for (int i =0; i < mItinerary.routeLegs.size() ; i ++) {
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg leg: mItinerary.routeLegs.get(i)) {
                leg.setStopCoordinate();
            }
        }
    }

    /**
     * Matches the location to a leg and stop. On a match it shows a toast at the destination and
     * remembers the leg. It refreshes ETDs for that leg and stop, and marks earlier onboard pages
     * with -1 remaining stops. It then sets the matched onboard page's count, highlights the page
     * and selects it. Without a match nothing changes.
     */
    private void updateCurrentLeg(Location location) {
        ItineraryHelper helper = new ItineraryHelper();
        ItineraryHelper.CurrentLeg currentLeg = helper.findCurrentLeg(location.getLatitude(), location.getLongitude(), mItinerary, mPassedLeg);
        if (currentLeg != null) {
            if (currentLeg.isDestination) {
                MiscUtils.showCenterToast(mContext,"Arrive at destination");
            }
            mPassedLeg = currentLeg;
            mItineraryETDHelper.refreshForLeg(currentLeg.legIndex, currentLeg.stopIndex);
            ItineraryPage page = findPageForLeg(currentLeg);
            // When no page is found, indexOf returns -1 and this loop does not run.
            for (int i =0 ; i < mPages.indexOf(page); i ++) {
                ItineraryPage earlierPage = mPages.get(i);
                if ((Boolean) earlierPage.getIsPublicTransport()) {
                    if (earlierPage.getView() instanceof ItineraryOnboardVehicleItem) {
                        ((ItineraryOnboardVehicleItem) earlierPage.getView()).setRemainingStops(-1);
                    }
                }
            }
            if (page != null) {
                // The page count equals the page's position in mPages, as buildPages assigns it,
                // so the same value serves both to highlight and to select.
                int index = (Integer) page.getPageCount();
                mView.highlightStop(index);
                if ((Boolean) page.getIsPublicTransport()) {
                    if (page.getView() instanceof ItineraryOnboardVehicleItem) {
                        ((ItineraryOnboardVehicleItem) page.getView()).setRemainingStops(currentLeg.leg.intermediateStops.size()+1 - currentLeg.stopIndex + 1);
                    }
                }
                onStopSelected(index);
            }
        }
    }

    /**
     * Returns the first page whose leg index matches. For a transit leg the match lands on its
     * wait page. Then it returns the wait page at the boarding stop and the onboard page (next)
     * between stops. At the alighting stop it returns the page after the onboard one, or the
     * onboard page when that stop is the destination. A walk or bike page is returned as is,
     * unless the location is at its end stop before the destination, which moves to the next page.
     * Returns null when no page has that leg index.
     */
    private ItineraryPage findPageForLeg(ItineraryHelper.CurrentLeg leg) {
        for (int i =0 ; i < mPages.size(); i++) {
            ItineraryPage page = mPages.get(i);
            if ((Integer) page.getIdxLeg() == leg.legIndex) {
                if ((Boolean) page.getIsPublicTransport()) {
                    if (page.getLegType() == ItineraryPage.LegType.WAIT_FOR_VEHICLE) {
                        if (leg.isFromStop) {
                            return page;
                        } else if (leg.isIntermediate) {
                            return mPages.get(i+1);
                        } else if (leg.isToStop){
                            if (!leg.isDestination) {
                                return mPages.get(i + 2);
                            } else {
                                return mPages.get(i + 1);
                            }
                        } else {
                            return mPages.get(i+1);
                        }
                    }
                } else {
                    if (leg.isToStop) {
                        if (!leg.isDestination) {
                            return mPages.get(i+1);
                        }
                    }
                    return page;
                }
            }

        }
        return null;
    }

    private void showHeaderTime() {
        // The header reads "duration / end time": the formatted total duration, a slash, then the
        // end time as HH:mm.
        String formattedTime = TIME_FORMAT.format(mItinerary.endTime);
        StringBuilder builder = new StringBuilder();
        String remainingTime = ItineraryUtils.formatLongDuration(mItinerary.duration);
        builder.append(remainingTime).append(" / ").append(formattedTime);
        mView.showTitle(builder.toString());
    }

    /**
     * Shows the earliest cached ETA for the stop, but only when the current page is not a wait
     * page. On a wait page, or when nothing is cached for the stop, the view just gets the stop id
     * as a message. Requires mCurrentPage to be a valid position.
     */
    private void showEtaForStop(String stopId) {
        if (mPages.get(mCurrentPage).getLegType() != ItineraryPage.LegType.WAIT_FOR_VEHICLE) {
            if (!mStopETAs.containsKey(stopId) || mStopETAs.get(stopId).size() <= 0) {
                mView.showMessage(stopId);
            }  else {
                ETAViewData viewData = mStopETAs.get(stopId).get(0);
                mView.showEtaText(stopId, viewData);
            }
        }else{
            mView.showMessage(stopId);
        }

    }

    /**
     * Same choice as showEtaForStop, but for a tapped marker: either the earliest ETA is attached
     * to it or the marker is simply selected.
     */
    private void showMarkerEtaForStop(String stopId, Marker marker) {
        if (mPages.get(mCurrentPage).getLegType() != ItineraryPage.LegType.WAIT_FOR_VEHICLE) {
            if (!mStopETAs.containsKey(stopId) || mStopETAs.get(stopId).size() <= 0) {
                mView.selectMarker(marker);
            }  else {
                ETAViewData viewData = mStopETAs.get(stopId).get(0);
                mView.showMarkerEta(marker, viewData);
            }
        }else{
            mView.selectMarker(marker);
        }
    }

    /**
     * Bounds for the summary page: origin, destination and every point of every leg, so the map
     * framing covers the whole trip.
     */
    private List<LatLng> buildRoutePoints(Trip trip, Itinerary mItinerary) {
        List<LatLng> points = new ArrayList<>();
        points.add(toLatLng(trip.getOriginAddress().Latitude, trip.getOriginAddress().Longitude));
        points.add(toLatLng(trip.getDestinationAddress().Latitude, trip.getDestinationAddress().Longitude));
        for (Leg leg: mItinerary.getLegs()) {
            points.addAll(legPoints(leg));
        }
        return points;
    }

    /**
     * A leg's framing points: both ends, the decoded polyline and, when present, each intermediate
     * stop.
     */
    private List<LatLng> legPoints(Leg leg) {
        List<LatLng>points = new ArrayList<>();
        points.add(toLatLng(leg.From.Lat, leg.From.Lon));
        points.add(toLatLng(leg.To.Lat, leg.To.Lon));
        points.addAll(GoogleMapHelper.decodePolyline(leg.Polyline));
        if (leg.IntermediateStops != null) {
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Location stop : leg.IntermediateStops) {
                points.add(toLatLng(stop.Lat, stop.Lon));
            }
        }
        return points;
    }

    /**
     * Single-point bounds, so the map centres on the boarding stop.
     */
    private List<LatLng> fromPoints(Leg leg) {
        List<LatLng>points = new ArrayList<>();
        points.add(toLatLng(leg.From.Lat, leg.From.Lon));
        return points;
    }

    /**
     * Walk start, its path, only the active entrances at the start, and every entrance at the end
     * whether active or not.
     */
    private List<LatLng> walkToStopPoints(Leg leg) {
        List<LatLng>points = new ArrayList<>();
        points.add(toLatLng(leg.From.Lat, leg.From.Lon));
        points.addAll(GoogleMapHelper.decodePolyline(leg.Polyline));
        if (leg.From.entranceExitList != null) {
            for (EntranceExit e : leg.From.entranceExitList) {
                if (e.isActive) {
                    points.add(toLatLng(e.latitude, e.longitude));
                }
            }
        }

        if (leg.To.entranceExitList != null) {
            for (EntranceExit e : leg.To.entranceExitList) {
                points.add(toLatLng(e.latitude, e.longitude));
            }
        }
        return points;
    }

    private void tuneInItinerary(String mItineraryId) {

    }

    /**
     * isTuneInMode is unboxed here, so a null Boolean throws NullPointerException.
     */
    @Override
    public void setAlightingState(Boolean isTuneInMode) {
        if (isTuneInMode) {
            tuneInItinerary(mItineraryId);
        } else {
            loadItinerary();
        }
    }

    /**
     * Clears the map, then for the page's stop adds a label only for cached ETAs marked real-time,
     * placed at the reported vehicle position and bearing. Scheduled-only ETAs add nothing to the
     * map.
     */
    private void showEtasForPage(int position) {
        mView.clearMap();
        String stopId = mPages.get(position).getStopId();
        if (mStopETAs.containsKey(stopId)) {
            List<ETAViewData> viewDatas = mStopETAs.get(stopId);
            for (ETAViewData viewData : viewDatas) {
                ETAModel etaModel = viewData.eta;
                if (etaModel.isRealTime) {
                    mView.showWalkInfo(stopId, viewData.route, etaModel.latitude, viewData.eta.longitude, viewData.eta.bearing);
                }
            }
        }

    }

    /**
     * Cancels any running detail request, marks status as not loaded, and posts a request built
     * from the two points, the current time and mItinerary. The city id also comes from
     * mItinerary, so the itinerary must be loaded first. The result goes to onJourneyDetailsLoaded
     * or onJourneyDetailsError.
     */
    public void fetchJourneyDetails(LatLng fromPlace, LatLng toPlace) {
        if (loadJourneyDetails != null && !loadJourneyDetails.isDisposed()) {
            loadJourneyDetails.dispose();
        }
        mIsStatusLoaded = false;
        loadJourneyDetails = PreJourneyAPIUtil.getService()
                .fetchJourneyDetail(mItinerary.fromCityId, buildDetailRequest(fromPlace.latitude, fromPlace.longitude, toPlace.latitude, toPlace.longitude, Calendar.getInstance().getTime(), mItinerary))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onJourneyDetailsLoaded(response), ex -> onJourneyDetailsError(ex));
        disposeBag.add(loadJourneyDetails);
    }

    /**
     * Destination name comes from the trip and duration from the bike leg itself.
     */
    private CycleToDestinationViewData buildCycleToDestinationData(Trip trip, Leg leg) {
        CycleToDestinationViewData data = new CycleToDestinationViewData();
        data.destinationName = trip.getDestinationAddress().Name;
        data.duration = leg.Duration;
        return data;
    }

    /**
     * Places become "lat,lon" strings, such as "1.3,103.8", and the time is sent as epoch
     * milliseconds. Route legs whose first option is not public transport are skipped. Each other
     * leg gets one request listing its boarding stop, every intermediate stop and its alighting
     * stop in order. It also gets one pattern entry per alternative option. A bus leg with 2
     * intermediate stops and 3 options gives 4 stops and 3 patterns.
     */
    private ItineraryDetailRequestData buildDetailRequest(double fromLatitude, double fromLongitude,
                                                          double toLatitude, double toLongitude,
                                                          Date time, Itinerary itinerary) {
        ItineraryDetailRequestData requestData = new ItineraryDetailRequestData();
        requestData.fromPlace = fromLatitude + "," + fromLongitude;
        requestData.toPlace = toLatitude + "," + toLongitude;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyy-MM-dd hh:mm:ss");
        requestData.dateTime = time.getTime();
        ItineraryDetailLegsRequest legsRequest = new ItineraryDetailLegsRequest();
        legsRequest.legs = new ArrayList<>();
        for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary.Legs legs : itinerary.routeLegs) {
            com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg leg = legs.get(0);
            if (!leg.getModeOfTransport().isPublicTransport()) {
                continue;
            }
            ItineraryDetailLegRequest request = new ItineraryDetailLegRequest();
            request.cityId = leg.cityId;
            request.stops.add(leg.from.stopId);
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Location stop : leg.intermediateStops) {
                request.stops.add(stop.stopId);
            }
            request.stops.add(leg.to.stopId);
            legsRequest.legs.add(request);
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg leg1 : legs) {
                ItineraryDetailPatternsRequest patternsRequest = new ItineraryDetailPatternsRequest();
                patternsRequest.patternId = leg1.patternId;
                request.patterns.add(patternsRequest);
            }
        }
        requestData.itinerary = legsRequest;
        return requestData;
    }

    private LatLng toLatLng(double lat, double lon) {
        return new LatLng(lat, lon);
    }

    /**
     * Redraws the whole route on the map. It frames origin to the first polyline point and the
     * last polyline point to destination. Per leg it draws connectors to the next leg, the leg
     * path and markers by mode, and intermediate stop markers. Finally it draws cached disruption
     * and custom markers. Every polyline must decode to at least one point, since first and last
     * points are read directly.
     */
    @Override
    public void refreshEta() {
        if (!mItinerary.getLegs().isEmpty()) {
            Leg firstLeg = mItinerary.getLegs().get(0);
            Leg lastLeg = mItinerary.getLegs().get(mItinerary.getLegs().size() - 1);
            ArrayList<LatLng> points = GoogleMapHelper.decodePolyline(firstLeg.Polyline);
            mView.fitRouteBounds(new LatLng(mTrip.getOriginAddress().Latitude, mTrip.getOriginAddress().Longitude), points.get(0));
            points = GoogleMapHelper.decodePolyline(lastLeg.Polyline);
            mView.fitRouteBounds(points.get(points.size() - 1), new LatLng(mTrip.getDestinationAddress().Latitude, mTrip.getDestinationAddress().Longitude));
        }
        mView.showDestinationLabel(new LatLng(mTrip.getOriginAddress().Latitude, mTrip.getOriginAddress().Longitude), mContext.getString(R.string.fragment_itinerary_details_arrival_destination, mTrip.getOriginAddress(), TIME_FORMAT.format(new Date(mItinerary.startTime))));
        mView.showStopLabel(new LatLng(mTrip.getDestinationAddress().Latitude, mTrip.getDestinationAddress().Longitude), mContext.getString(R.string.fragment_itinerary_details_arrival_destination, mTrip.getDestinationAddress(), TIME_FORMAT.format(new Date(mItinerary.endTime))));
        for (int i =0 ; i < mItinerary.getLegs().size(); i++) {
            Leg leg = mItinerary.getLegs().get(i);
            ArrayList<LatLng> points = GoogleMapHelper.decodePolyline(leg.Polyline);

            // Colour used for the connecting segments drawn between legs.
            int color = ContextCompat.getColor(mContext, R.color.itinerary_connecting_line);
            // Only legs with a successor get a connector to the next leg.
            if (i < mItinerary.getLegs().size() -1) {
                int nextLegIndex = i+1;
                Leg nextLeg = mItinerary.getLegs().get(nextLegIndex);
                LatLng fromPoint = points.get(points.size() -1);
                LatLng toPoint = new LatLng(nextLeg.From.Lat, nextLeg.From.Lon);
                LatLng walkToExitPoint = null;
                EntranceExit exit = null;
                EntranceExit nextExit = null;

                // After a transit leg the connector starts at the next leg's start instead of the
                // end of this leg's polyline.
                if (leg.getModeOfTransport().isPublicTransport()) {
                    walkToExitPoint = new LatLng(nextLeg.From.Lat, nextLeg.From.Lon);
                    fromPoint = walkToExitPoint;
                }
                // When a walk follows, the first active entrance at its start becomes a point the
                // walk can leave from.
                if (nextLeg.getModeOfTransport() == ModeOfTransport.WALK) {
                    if (nextLeg.From.entranceExitList != null) {
                        for (EntranceExit e : nextLeg.From.entranceExitList) {
                            if (e.isActive) {
                                nextExit = e;
                                break;
                            }
                        }
                    }
                }

                if (leg.getModeOfTransport().isPublicTransport()) {
                    //We are leaving public transport
                    mView.fitRouteBounds(points.get(points.size() - 1), walkToExitPoint);
                    if (nextExit != null) {
                        fromPoint = new LatLng(nextExit.latitude, nextExit.longitude);
                        mView.fitRouteBounds(walkToExitPoint, fromPoint);
                        mView.moveCameraTo(walkToExitPoint, color);
                    }
                    mView.moveCameraTo(points.get(points.size() -1), leg.getRouteTintColor(mContext));
                }

                ArrayList<LatLng> nextPoints = GoogleMapHelper.decodePolyline(nextLeg.Polyline);
                LatLng endPoint = points.get(points.size() - 1);
                // A walk ending at a station uses the first active entrance at its end as
                // connector end; finding one also sets exit, which changes the fallback below.
                if (leg.getModeOfTransport() == ModeOfTransport.WALK) {
                    if (leg.To.entranceExitList != null) {
                        for (EntranceExit e : leg.To.entranceExitList) {
                            if (e.isActive) {
                                endPoint = new LatLng(e.latitude, e.longitude);
                                exit = e;
                                break;
                            }
                        }
                    }

                }
                // Without such an entrance the connector ends at the boarding stop when the next
                // leg is transit, or at the next leg's first polyline point otherwise.
                if (exit == null) {
                    if (nextLeg.getModeOfTransport().isPublicTransport()) {
                        //We are boarding public transport
                        endPoint = toPoint;
                    } else {
                        endPoint = nextPoints.get(0);
                    }
                }

                mView.fitRouteBounds(fromPoint, endPoint);

                if (nextLeg.getModeOfTransport().isPublicTransport()) {
                    if (exit != null) {
                        LatLng point = new LatLng(exit.latitude, exit.longitude);
                        mView.fitRouteBounds(point, toPoint);
                    }
                    mView.fitRouteBounds(toPoint, nextPoints.get(0));
                    mView.moveCameraTo(nextPoints.get(0), nextLeg.getRouteTintColor(mContext));

                } else {
                    mView.fitRouteBounds(fromPoint, nextPoints.get(0));
                }
            }

            // Mode picks the drawing: transit modes get a tinted path and a vehicle marker at the
            // boarding stop. Bikes get a plain polyline, and walks get a path, an origin marker
            // with text and entrance markers. Other modes draw nothing here.
            switch (leg.getModeOfTransport()) {
                case BUS:
                case RAIL:
                case SUBWAY:
                case LRT:
                    mView.showLegPath(leg.getRouteTintColor(mContext),  points);
                    mView.showVehicleMarker(new LatLng(leg.From.Lat, leg.From.Lon), leg.getRouteTintColor(mContext, true), leg.getModeOfTransport(), leg.From.Name, leg.RouteShortName, leg.From.StopId);
                    break;
                case BIKE:
                    mView.showRoutePolyline(points);
                    break;
                case WALK:
                    String text = mContext.getString(R.string.fragment_itinerary_details_walk_to);
                    String destinationName = leg.To.Name;
                    // A walk whose destination name is "path" has no named place, so its label
                    // shows duration and distance instead of duration and destination.
                    if (leg.To.Name.contentEquals("path")) {
                        destinationName = ItineraryUtils.formatDuration(leg.Duration.floatValue());
                        text = mContext.getString(R.string.fragment_itinerary_details_walk_for_about);
                        destinationName = ItineraryUtils.formatDuration(leg.Duration.floatValue());
                        text = String.format(text, destinationName, ItineraryUtils.formatDistance(leg.Distance.floatValue()));

                    } else {
                        text = String.format(text, ItineraryUtils.formatDuration(leg.Duration.floatValue()), destinationName);
                    }
                    mView.drawPath(points);
                    mView.showOriginMarker(new LatLng(leg.From.Lat, leg.From.Lon), text);
                    if (leg.From.entranceExitList != null) {
                        for (EntranceExit e : leg.From.entranceExitList) {
                            mView.showDestinationMarker(new LatLng(e.latitude, e.longitude), e.name, e.isActive);
                        }
                    }

                    if (leg.To.entranceExitList != null) {
                        for (EntranceExit e : leg.To.entranceExitList) {
                            mView.showDestinationMarker(new LatLng(e.latitude, e.longitude), e.name, e.isActive);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Intermediate stops are marked in the leg's tint for every mode that lists them.
            if (leg.IntermediateStops != null) {
                for (com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Location stop : leg.IntermediateStops) {
                    mView.showStopMarker(new LatLng(stop.Lat, stop.Lon), leg.getRouteTintColor(mContext, true), stop.Name);
                }
            }
        }

        // Map marker data exists only after the first detail response has been handled.
        if (mItineraryMapViewData != null) {
            mView.showIntermediateMarkers(this.mItineraryMapViewData.disruptionsViewData);
        }
        if (mItineraryMapViewData != null) {
            mView.showMapMarkers(this.mItineraryMapViewData.customInfoViewData);
        }
    }


    @Override
    public void startNavigation() {
        // Hands the loaded itinerary and trip to the view, so it needs onItineraryLoaded to have
        // run.
        mView.showItinerary(mItinerary, mTrip);
    }

    @Override
    public void stopNavigation() {

    }

    @Override
    public Trip getTrip() {
        return mTrip;
    }

    /**
     * Disposes the whole bag, ending every subscription the presenter holds; a disposed
     * CompositeDisposable stays disposed.
     */
    @Override
    public void stop2() {
        disposeBag.dispose();
    }

    /**
     * Restarts the trip poll. Each tick re-fetches the trip for the current user and passes it to
     * applyTrip, which requests journey details. An error is recorded to Crashlytics and
     * terminates this subscription, as errors end an Rx stream; the next resume starts a new one.
     */
    public void startTimerUpdates() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        String userId = UserSettings.getInstance().getUserId(mContext);

        // The flatMap sits after observeOn, so fetchTripForTimer is called on the main thread.
        timerDisposable = timer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(i -> fetchTripForTimer(userId, i))
                .subscribe(trip -> applyTrip(trip), FirebaseCrashlytics.getInstance()::recordException);

        disposeBag.add(timerDisposable);
    }

    /**
     * The tick value is ignored; every tick asks the repository for the same itinerary's trip.
     */
    private ObservableSource<Trip> fetchTripForTimer(String userId, Long i) throws Exception {
        return OTPWSRespository.getInstance().getTrip(userId, mItineraryId).toObservable();
    }

    @Override
    public void onPatternEtasFailed() {

    }

    /**
     * Turns a detail response into list data. Each journey disruption becomes one item, and
     * hasDisruption is set if any has type "DISRUPTION" in any case. Custom and camera infos share
     * one list, titled "desc - towards". A duration "min - max", such as "2 - 5", is added only
     * when either bound is positive. journeyDisruptions must be non-null; customInfos and
     * cameraInfos may be null.
     */
    public ItineraryDetailViewData buildDetailViewData(ItineraryDetailResponse response) {
        ItineraryDetailViewData data = new ItineraryDetailViewData();
        for (int i =0; i< response.journeyDisruptions.size(); i++) {
            DisruptionResponse disruptionResponse = response.journeyDisruptions.get(i);
            ItineraryDetailDisruptionsViewData viewData = new ItineraryDetailDisruptionsViewData();
            viewData.desc = disruptionResponse.desc;
            viewData.pubDate = disruptionResponse.pubDate;
            viewData.type = disruptionResponse.type;
            viewData.typeDesc = disruptionResponse.title;
            viewData.icon = disruptionResponse.icon;
            viewData.providerLogo = disruptionResponse.provider.logo;
            viewData.providerName = disruptionResponse.provider.name;
            data.itineraryDetailDisruptionsViewData.add(viewData);
            if (disruptionResponse.type.equalsIgnoreCase("DISRUPTION")) {
                data.hasDisruption = true;
            }
        }
        if (response.customInfos != null) {
            for (int i =0; i< response.customInfos.size(); i++) {
                ItineraryDetailCustomInfoViewData viewData = new ItineraryDetailCustomInfoViewData();
                CustomInfoResponse customInfoResponse = response.customInfos.get(i);
                viewData.title = customInfoResponse.desc + " - " + customInfoResponse.towards;
                viewData.source = customInfoResponse.source;
                if (customInfoResponse.minCrossDuration > 0 || customInfoResponse.maxCrossDuration > 0) {
                    viewData.duration = customInfoResponse.minCrossDuration + " - " + customInfoResponse.maxCrossDuration;
                }
                viewData.logoUrl = customInfoResponse.provider.logo;
                viewData.pubDate = customInfoResponse.pubDate;
                viewData.imageLink = customInfoResponse.imageLink;
                data.itineraryDetailCustomInfoViewData.add(viewData);
            }
        }
        if (response.cameraInfos != null) {
            for (int i =0; i< response.cameraInfos.size(); i++) {
                ItineraryDetailCustomInfoViewData viewData = new ItineraryDetailCustomInfoViewData();
                CustomInfoResponse customInfoResponse = response.cameraInfos.get(i);
                viewData.title = customInfoResponse.desc + " - " + customInfoResponse.towards;
                viewData.source = customInfoResponse.source;
                viewData.logoUrl = customInfoResponse.provider.logo;
                if (customInfoResponse.minCrossDuration > 0 || customInfoResponse.maxCrossDuration > 0) {
                    viewData.duration = customInfoResponse.minCrossDuration + " - " + customInfoResponse.maxCrossDuration;
                }
                viewData.pubDate = customInfoResponse.pubDate;
                viewData.imageLink = customInfoResponse.imageLink;
                data.itineraryDetailCustomInfoViewData.add(viewData);
            }
        }

        int itineraryDetailDisruptionsSize = response.journeyDisruptions.size();
        // statusCount counts disruptions plus custom and camera items; 2 disruptions and 3 infos
        // give 5.
        data.statusCount = (data.itineraryDetailCustomInfoViewData != null) ? itineraryDetailDisruptionsSize + data.itineraryDetailCustomInfoViewData.size(): itineraryDetailDisruptionsSize;
        // Reads mTrip, so a trip must already be loaded.
        data.destinationName = mTrip.getDestinationAddress().Name;
        data.currentItinerary = mItinerary;
        return data;
    }

    /**
     * Builds the stop's ETA list from the current legs inside map, before observeOn moves delivery
     * to the main thread where onStopEtasLoaded updates the view. Errors are only recorded.
     */
    @Override
    public void onPatternEtasLoaded(String stopId, List<PatternETAModel> eta) {
        Disposable disposable = Observable.just(mItinerary.getLegs())
                .subscribeOn(Schedulers.computation())
                .map(legs -> buildStopEtas(stopId, eta, legs))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(etas -> onStopEtasLoaded(stopId, etas), Mes -> logStopEtasError(Mes));

        disposeBag.add(disposable);
    }

    @Override
    public void selectStop(int pos) {
        // Needs mItineraryDetailViewData, which exists only after the first detail response.
        mView.showStopDetails(pos, mItineraryDetailViewData.itineraryDetailCustomInfoViewData);
    }

    /**
     * For the itinerary on screen, the header becomes the time left until the new time, then that
     * time. The minutes until it are multiplied by 60 into seconds, so 25 minutes give 1500. For
     * any other itinerary, such as a faster alternative, the view gets its departure time instead.
     */
    @Override
    public void onEtdUpdated(Itinerary itinerary, Date time) {
        if (mItinerary.equals(itinerary)) {
            String formattedTime = TIME_FORMAT.format(time);
            StringBuilder builder = new StringBuilder();
            String remainingTime = ItineraryUtils.formatLongDuration(DateUtils.minutesBetween(new Date(System.currentTimeMillis()), time) * 60);
            builder.append(remainingTime).append(" / ").append(formattedTime);
            mView.showTitle(builder.toString());
        } else {
            mView.showDepartureTime(itinerary, time);
        }
    }

    @Override
    public void onEtaFailed() {

    }

    @Override
    public void onInfoWindowClicked(String stopId, Marker marker) {
        // Delegates to showMarkerEtaForStop, which needs a selected page.
        showMarkerEtaForStop(stopId, marker);
    }

    @Override
    public void onPageSelected(int pos) {
        // Same as selectStop: needs the detail view data from the first response.
        mView.showStopDetails(pos, mItineraryDetailViewData.itineraryDetailCustomInfoViewData);
    }

    @Override
    public void saveState(Bundle outState) {
        // Only the follow-mode flag is saved; pages, ETAs and responses are rebuilt by loading
        // again.
        outState.putBoolean(IS_CENTER_LOCATION, mIsCenterMap);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // A null bundle means a fresh start, so the current flag is kept.
        if (savedState != null) {
            mIsCenterMap = savedState.getBoolean(IS_CENTER_LOCATION);
        }
    }

    @Override
    public void checkArrival() {
        // Passes the itinerary id to the view's header.
        mView.showHeader(mItineraryId);
    }

    @Override
    public void refreshRoute() {
        // Re-runs leg matching with the last known location; nothing happens before a location has
        // arrived.
        if (mCurrentLocation != null) {
            updateCurrentLeg(mCurrentLocation);
        }
    }

    @Override
    public void start() {
        // Loads only while no detail response or error has been handled; passing true sets stop
        // coordinates before pages are built.
        if (!mIsStatusLoaded) {
            loadItineraryDetail(true);
        }
    }

    /**
     * Pairs the two zipped results so onItineraryLoaded gets them in one value.
     */
    private LoadItineraryHolder createLoadHolder(Itinerary itinerary, Trip trip) throws Exception {
        return new LoadItineraryHolder(itinerary, trip);
    }

    /**
     * Stores the trip and itinerary and shows the summary. It creates a fresh ETD helper that
     * reports back into this presenter, optionally sets stop coordinates, then builds pages. The
     * order matters: buildPages reads mTrip and mItinerary, and onJourneyDetailsLoaded later
     * registers faster itineraries on the helper created here.
     */
    private void onItineraryLoaded(Boolean setStopCoordinate, LoadItineraryHolder holder) throws Exception {
        mTrip = holder.trip;
        mItinerary = holder.itinerary;
        mView.showTripSummary(mTrip, mItinerary);
        mItineraryETDHelper = new ItineraryETDHelper(holder.itinerary);
        mItineraryETDHelper.setListener(this);

        if (setStopCoordinate) {
            setStopCoordinates();
        }
        buildPages();
    }

    /**
     * Recorded only; the caller shows nothing to the user.
     */
    private static void logError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Only entries with a latLng become map markers. Disruptions go to the disruption list with
     * the provider name as source. Custom and camera infos both go to the custom list with their
     * own source and image link. customInfos and cameraInfos may be null.
     */
    public ItineraryMapViewData buildMapViewData(ItineraryDetailResponse response) {
        ItineraryMapViewData data = new ItineraryMapViewData();
        for (int i =0; i< response.journeyDisruptions.size(); i++) {
            DisruptionResponse disruptionResponse = response.journeyDisruptions.get(i);
            if (disruptionResponse.latLng != null) {
                ItineraryMapMarkerViewData viewData = new ItineraryMapMarkerViewData();
                viewData.lat = disruptionResponse.latLng.lat;
                viewData.lng = disruptionResponse.latLng.lng;
                viewData.pubDate = disruptionResponse.pubDate;
                viewData.content = disruptionResponse.desc;
                viewData.source = disruptionResponse.provider.name;
                data.disruptionsViewData.add(viewData);
            }

        }
        for (int i =0; response.customInfos != null && i< response.customInfos.size(); i++) {
            CustomInfoResponse customInfoResponse = response.customInfos.get(i);
            if (customInfoResponse.latLng != null) {
                ItineraryMapMarkerViewData viewData = new ItineraryMapMarkerViewData();
                viewData.lat =customInfoResponse.latLng.lat;
                viewData.lng = customInfoResponse.latLng.lng;

                viewData.pubDate = customInfoResponse.pubDate;
                viewData.content = customInfoResponse.desc;
                viewData.source = customInfoResponse.source;
                viewData.imageLink = customInfoResponse.imageLink;
                data.customInfoViewData.add(viewData);
            }
        }
        for (int i =0; response.cameraInfos != null && i< response.cameraInfos.size(); i++) {
            CustomInfoResponse customInfoResponse = response.cameraInfos.get(i);
            if (customInfoResponse.latLng != null) {
                ItineraryMapMarkerViewData viewData = new ItineraryMapMarkerViewData();
                viewData.lat = customInfoResponse.latLng.lat;
                viewData.lng = customInfoResponse.latLng.lng;

                viewData.pubDate = customInfoResponse.pubDate;
                viewData.content = customInfoResponse.desc;
                viewData.source = customInfoResponse.source;
                viewData.imageLink = customInfoResponse.imageLink;
                data.customInfoViewData.add(viewData);
            }
        }

        return data;
    }

    /**
     * The first response builds the detail view data and copies the faster itineraries,
     * registering each with the ETD helper. It shows details, caches the response and replaces map
     * markers. A later response is kept only when its camera infos or disruptions differ by list
     * equality; then progress is hidden. It rebuilds no view data here; onViewPaused does that
     * from the cached response. Either way status counts as loaded.
     */
    private void onJourneyDetailsLoaded(ItineraryDetailResponse response) throws Exception {
        mIsStatusLoaded = true;
        if (mItineraryDetailResponse == null) {
            mItineraryDetailViewData = buildDetailViewData(response);
            mFasterItineraries = new ArrayList<>(mItineraryDetailViewData.itinerary);
            for (Itinerary itinerary : mFasterItineraries) {
                mItineraryETDHelper.addItinerary(itinerary);
            }
            mView.showDetail(mItineraryDetailViewData);
            mView.showLegDetails(mItineraryDetailViewData);
            mItineraryDetailResponse = response;
            mItineraryMapViewData = buildMapViewData(response);
            mView.clearMap();
            mView.showArrived();
            mView.showMapMarkers(this.mItineraryMapViewData.customInfoViewData);
            mView.showIntermediateMarkers(this.mItineraryMapViewData.disruptionsViewData);
        } else {
            if (!Objects.equals(mItineraryDetailResponse.cameraInfos, response.cameraInfos) ||
                    !mItineraryDetailResponse.journeyDisruptions.equals(response.journeyDisruptions)) {
                mView.hideProgress();
                mItineraryDetailResponse = response;
            }
        }
    }

    /**
     * An error still counts as loaded, so start will not request again.
     */
    private void onJourneyDetailsError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        mIsStatusLoaded = true;
    }

    /**
     * For each leg boarding at stopId (ignoring case), walks that index's route-leg options and
     * matches pattern ETA models by pattern id. Every ETA in a match becomes one entry with route
     * and headsign. Rail modes add a colour, and a platform text is added when the stop has extra
     * data. Legs without a stop id are skipped. Entries are sorted by ETA and trimmed: 2 patterns
     * with 3 ETAs each give 6, and the 3 earliest stay.
     */
    private List buildStopEtas(String stopId, List<PatternETAModel> patternETAModels, List<Leg> legs) throws Exception {
        List<ETAViewData> viewDatas = new ArrayList<>();
        for (int i =0; i< legs.size(); i++) {
            Leg leg = legs.get(i);
            if (leg.From.StopId == null || !leg.From.StopId.equalsIgnoreCase(stopId)) {
                continue;
            }
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg otpLeg : mItinerary.routeLegs.get(i)) {
                for (PatternETAModel etaModel : patternETAModels) {
                    if (etaModel.patternId.equalsIgnoreCase(otpLeg.patternId)) {
                        if (etaModel.ETAList != null) {
                            for (ETAModel model : etaModel.ETAList) {
                                ETAViewData viewData = new ETAViewData();
                                viewData.route = otpLeg.route;
                                if (TransportModeUtils.isRailMode(otpLeg.getModeOfTransport())) {
                                    viewData.routeColor = otpLeg.getRouteTintColor(mContext);
                                }
                                if (otpLeg.from.extra != null) {
                                    viewData.routePlatform = "Platform " + otpLeg.from.extra.code;
                                }
                                viewData.routeDescription = otpLeg.headsign;
                                viewData.eta = model;
                                viewDatas.add(viewData);
                            }
                        }
                    }
                }
            }
        }
        Collections.sort(viewDatas, new ETAViewDataComparator());
        if (viewDatas.size() > MAX_ETA_PER_STOP) {
            // Clearing the subList view removes the tail from viewDatas itself.
            viewDatas.subList(MAX_ETA_PER_STOP , viewDatas.size()).clear();

        }
        return viewDatas;
    }

    /**
     * Replaces the cached list for the stop and sends it to every wait page with that stop id.
     * Labels are redrawn only when that page is the selected one and the list is non-empty. It
     * ends with showEtaForStop, which needs a page already selected.
     */
    private void onStopEtasLoaded(String stopId, List<ETAViewData> viewData) throws Exception {
        mStopETAs.remove(stopId);
        mStopETAs.put(stopId, viewData);
        for (int i =0 ; i < mPages.size(); i++) {
            ItineraryPage page = mPages.get(i);
            if (page.getLegType() == ItineraryPage.LegType.WAIT_FOR_VEHICLE) {
                if (page.getStopId() != null && page.getStopId().equalsIgnoreCase(stopId)) {
                    mView.showEtaList(mPages.indexOf(page), viewData);
                    if (viewData.size() > 0) {
                        if (mCurrentPage == i) {
                            showEtasForPage(i);
                        }
                    }
                }
            }
        }
        showEtaForStop(stopId);
    }

    private static void logStopEtasError(Throwable mes) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(mes);
    }

    /**
     * Records the position and frames the map: a wait page shows its stop area and real-time
     * labels, and other pages clear the map and draw their bounds. Follow mode is reapplied either
     * way. Then an impression event is logged by page type, with the stop name for walk-to-stop
     * and wait pages. The casts rely on buildPages pairing each type with its own view data.
     */
    @Override
    public void onStopSelected(int pos) {
        mCurrentPage = pos;
        ItineraryPage page = mPages.get(pos);
        if (page.getLegType() == ItineraryPage.LegType.WAIT_FOR_VEHICLE) {
            mView.showStops(page.getBounds());
            showEtasForPage(pos);
            mView.setFollowMode(mIsCenterMap);
        } else {
            mView.clearMap();
            mView.drawRoute(page.getBounds());
            mView.setFollowMode(mIsCenterMap);
        }

        Bundle bundle = new Bundle();
        switch (page.getLegType()) {
            case CYCLE_TO_DESTINATION:
                Analytic.logEvent("PreJourneyFragment", "GuideMe_CycleToDestination_Impression");
                return;
            case TRIP_SUMMARY:
                Analytic.logEvent("PreJourneyFragment", "GuideMe_TripSummary_Impression");
                return;
            case WALK_TO_STOP:
                bundle.putString("Stop", ((WalkToStopViewData) page.getViewData()).stopName);
                Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_WalkToStopAndETA_Impression", bundle);
                return;
            case ONBOARD_TRANSPORT:
                bundle.putString("NumberOfStops", Integer.toString(((OnboardVehicleViewData) page.getViewData()).numberOfStops));
                Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_CountdownStops_Impression", bundle);
                return;
            case WALK_TO_DESTINATION:
                Analytic.logEvent("PreJourneyFragment", "GuideMe_WalkToDestination_Impression");
                return;
            case WAIT_FOR_VEHICLE:
                bundle.putString("Stop", ((WaitForVehicleViewData) page.getViewData()).stopName);
                Analytic.logEventWithParams("PreJourneyFragment", "GuideMe_CountdownStopsGetOff_Impression", bundle);
                return;
            default:
                return;

        }

    }

    /**
     * numberOfStops is intermediate stops + 1, so 4 intermediate stops give 5 stops to ride. For a
     * rail leg with a next leg, the extra text is the name of the last active entrance at the next
     * leg's start; the loop does not stop early. IntermediateStops must be non-null here.
     */
    private OnboardVehicleViewData buildOnboardVehicleData(Leg currentLeg, Leg nextLeg) {
        OnboardVehicleViewData data = new OnboardVehicleViewData();
        ModeOfTransport mot = currentLeg.getModeOfTransport();
        data.modeOfTransport = TransportModeUtils.toTransportType(mot);
        if (TransportModeUtils.isRailMode(mot) && nextLeg != null) {
            if (nextLeg.From.entranceExitList != null && !nextLeg.From.entranceExitList.isEmpty()) {
                for (EntranceExit entranceExit : nextLeg.From.entranceExitList) {
                    if (entranceExit.isActive) {
                        data.destinationExtraInformation = entranceExit.name;
                    }
                }
            }
        }

        data.destinationName = currentLeg.To.Name;
        data.numberOfStops = currentLeg.IntermediateStops.size() + 1;
        data.duration = currentLeg.Duration;
        data.leg = currentLeg;
        return data;
    }

    /**
     * The stop name is the next leg's boarding stop. When walking to SUBWAY or LRT it is the
     * walk's end name instead, and the extra text reads "Take" plus the last active entrance at
     * the walk's end.
     */
    private WalkToStopViewData buildWalkToStopData(Leg currentLeg, Leg nextLeg) {
        WalkToStopViewData data = new WalkToStopViewData();
        if (nextLeg != null) {
            ModeOfTransport mot = nextLeg.getModeOfTransport();
            data.modeOfTransport = TransportModeUtils.toTransportType(mot);
            data.stopName = nextLeg.From.Name;
            if (mot == ModeOfTransport.SUBWAY || mot == ModeOfTransport.LRT) {
                //We are walking to metro
                if (currentLeg.To.entranceExitList != null) {
                    for (EntranceExit entranceExit : currentLeg.To.entranceExitList) {
                        if (entranceExit.isActive) {
                            data.extraInformation = String.format("Take %s", entranceExit.name);
                        }
                    }
                }

                data.stopName = currentLeg.To.Name;
            }
        } else {
            data.stopName = currentLeg.To.Name;
        }
        data.duration = currentLeg.Duration;
        return data;
    }

    /**
     * Destination name comes from the trip, duration from the final walk leg.
     */
    private WalkToDestinationViewData buildWalkToDestinationData(Trip trip, Leg currentLeg) {
        WalkToDestinationViewData data = new WalkToDestinationViewData();
        data.destinationName = trip.getDestinationAddress().Name;
        data.duration = currentLeg.Duration;
        return data;
    }

    /**
     * The summary page only carries the itinerary itself.
     */
    private TripSummaryViewData buildTripSummaryData(Itinerary itinerary) {
        TripSummaryViewData data = new TripSummaryViewData();
        data.itinerary = itinerary;
        return data;
    }

    @Override
    public Itinerary getItinerary() {
        return mItinerary;
    }


    /**
     * The stop name is taken from the display leg's RouteLongName. Route, headsign and schedule
     * time come from the first option leg, a colour only for rail modes, and "Platform " plus the
     * code when the stop has extra data.
     */
    private WaitForVehicleViewData buildWaitForVehicleData(Context context, Leg currentLeg, com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg otpLeg) {
        WaitForVehicleViewData data = new WaitForVehicleViewData();
        ModeOfTransport mot = currentLeg.getModeOfTransport();
        data.modeOfTransport = TransportModeUtils.toTransportType(mot);
        data.stopName = currentLeg.RouteLongName;
        data.route = otpLeg.route;
        if (TransportModeUtils.isRailMode(mot)) {
            data.routeColor = otpLeg.getRouteTintColor(context);
        }
        data.routeDescription = otpLeg.headsign;
        data.routeScheduleTime = otpLeg.startTime;
        if (otpLeg.from.extra != null) {
            data.routePlatform = "Platform " + otpLeg.from.extra.code;
        }

        return data;
    }

    @Override
    public void onViewResumed() {
        // With a known location, follow mode is turned on and the last location is replayed
        // through onLocationChanged.
        if (mCurrentLocation != null) {
            mIsCenterMap = true;
            onLocationChanged(mCurrentLocation);
        }
    }

    @Override
    public void onViewPaused() {
        // Rebuilds detail and map data from the cached response, so a newer response stored by
        // onJourneyDetailsLoaded shows here. Nothing happens before a response is cached.
        if (mItineraryDetailResponse == null) {
            return;
        }
        mItineraryDetailViewData = buildDetailViewData(mItineraryDetailResponse);
        mView.showDetail(mItineraryDetailViewData);
        mItineraryMapViewData = buildMapViewData(mItineraryDetailResponse);
        mView.clearMap();
        mView.showArrived();
        mView.showMapMarkers(this.mItineraryMapViewData.customInfoViewData);
        mView.showIntermediateMarkers(this.mItineraryMapViewData.disruptionsViewData);
    }

    @Override
    public void onViewDestroyed() {
        // Moves the camera back to the trip origin, so mTrip must be loaded.
        mView.moveCameraToLatLng(mTrip.getOriginAddress().Latitude, mTrip.getOriginAddress().Longitude);

    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the location only; leg matching happens in refreshRoute. While following, it arms
        // mIsCenterMapClicked so the next releaseResources keeps follow mode on.
        mCurrentLocation = location;
        if (mIsCenterMap) {
            mIsCenterMapClicked = true;
        }
        mView.hideRouteMap();

    }

    @Override
    public void pause() {
        // The ETD helper exists only after the itinerary has loaded.
        if (mItineraryETDHelper != null) {
            mItineraryETDHelper.stopUpdates();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        disposeBag.clear();
    }

    @Override
    public void resume() {
        // Restarts the trip poll, which disposes any previous one, and reapplies follow mode.
        // Details are re-shown once status has loaded, and ETD updates restart if the helper
        // exists.
        startTimerUpdates();
        mView.setFollowMode(mIsCenterMap);
        if (mIsStatusLoaded) {
            mView.showDetail(mItineraryDetailViewData);
        }
        if (mItineraryETDHelper != null) {
            mItineraryETDHelper.restartUpdates();
        }

    }

    @Override
    public void releaseResources() {
        // One-shot pass: if a location arrived while following since the last call, the flag is
        // cleared and follow mode stays; otherwise follow mode is switched off.
        if (mIsCenterMapClicked) {
            mIsCenterMapClicked = false;
        } else {
            mIsCenterMap = false;
            mView.setFollowMode(mIsCenterMap);
        }
    }

    /**
     * Orders entries by ETA ascending using the ETA value's own compareTo; every entry needs a
     * non-null eta and ETA.
     */
    public static class ETAViewDataComparator implements Comparator<ETAViewData> {

        @Override
        public int compare(ETAViewData o1, ETAViewData o2) {
            return o1.eta.ETA.compareTo(o2.eta.ETA);
        }
    }

    /**
     * Carries the zipped itinerary and trip to onItineraryLoaded; isTunedIn is always false as
     * built here.
     */
    private class LoadItineraryHolder {
        public Boolean isTunedIn;
        public Itinerary itinerary;
        public Trip trip;

        public LoadItineraryHolder(Itinerary itinerary, Trip trip) {
            this.itinerary = itinerary;
            isTunedIn = false;
            this.trip = trip;
        }
    }
}
