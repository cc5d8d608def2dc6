/*
 * Shows a plan-a-trip screen for a Trip with an origin and a destination. It resolves their map
 * coordinates, filling "my location" ends from the last device fix, and draws them on a child map
 * fragment as a start marker plus a destination view laid over the map. When both ends are known,
 * it asks the OTP service for plans in the current city and shows the first itinerary's end time
 * on the destination view, reposting that request every minute while the fragment is started. Taps
 * on the text fields and buttons go to the hosting activity through Listener. onCreate must run
 * before the view callbacks, because it builds mTrip and mMapFragment, which later steps
 * dereference.
 */
package com.garnelor.manjago.publictransport.trip;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.LocationListener;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.UserSession;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.dashboard.DestinationMarkerView;
import com.garnelor.manjago.dashboard.PlanTripListener;
import com.garnelor.manjago.manjagomapview.MapFragment;
import com.garnelor.manjago.manjagomapview.MapHelper;
import com.garnelor.manjago.manjagomapview.MjgMarkerInterface;
import com.garnelor.manjago.manjagomapview.listeners.OnMapInitializedListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMapMoveListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerClickListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.otp.PlanResponseList;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.PlanResponse;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PlanTripFragment extends BaseFragment implements LocationListener {

    /**
     * Bundle key used both for the arguments written by newInstance and for the saved instance
     * state, so either can supply mTrip.
     */
    private static final String KEY_TRIP = "Trip";

    /**
     * handleEtdResponse reposts mGetEtdRunnable with this delay, so a successful load repeats
     * every 60 seconds until onStop removes the callback.
     */
    private static final int ETD_UPDATE_FREQUENCY_MILLIS = 60_000;

    private static final String SCREEN_NAME = "Plan Trip";

    /**
     * Trip being edited, shared by the view callbacks, the ETD request and the Listener calls; set
     * in onCreate from saved state or arguments and replaced by setTrip.
     */
    private com.garnelor.manjago.placesearch.model.Trip mTrip;
    private ViewGroup mLayoutPlanTrip;
    private ViewGroup mLayoutPlanTripButton;
    private ViewGroup mMapContainerView;
    private ToggleButton mFocusButton;
    /**
     * Latest fix from onLocationChanged; null before the first fix or after onStart clears it
     * without permission, and "my location" ends then resolve to null.
     */
    private Location mLastLocation;
    private LatLng mCurrentLatLng;
    private TextView mTextViewNewTripFrom;
    private TextView mTextViewNewTripTo;
    private TextView mTextViewDepartingTime;
    private ImageButton mImageViewToggle;
    private Button mPlanTripButton;

    /**
     * Holds the plan request that is in flight so onDetach can dispose it.
     */
    private CompositeDisposable disposeBag = new CompositeDisposable();

    /**
     * Runs the periodic ETD refresh; because only one runnable instance is ever posted,
     * removeCallbacks can cancel it.
     */
    private Handler mHandler = new Handler();
    /**
     * Reads this.cityId when it runs, not when the field is built, so it sees the value onCreate
     * stores.
     */
    private Runnable mGetEtdRunnable = () -> loadEtdForCity(this.cityId);

    private Listener listener;

    private MapFragment mMapFragment;
    private MjgMarkerInterface mOriginMarker;
    /**
     * Unlike the origin map marker, the destination is a plain view over the map container, placed
     * by screen coordinates in positionDestinationMarker.
     */
    private DestinationMarkerView mDestinationMarkerView;

    /**
     * Coordinates derived from mTrip by resolveTripLatLngs, or swapped directly by
     * swapOriginAndDestinationMarkers; null when that end is missing or is "my location" without a
     * fix.
     */
    private LatLng mOrigin;
    private LatLng mDestination;
    private int cityId;

    /**
     * The attached context must implement this interface, because onAttach casts it and throws
     * otherwise.
     */
    public interface Listener extends PlanTripListener {
        void onTripUpdated(com.garnelor.manjago.placesearch.model.Trip trip);

        void refresh();

        void onDepartingTimeClicked(com.garnelor.manjago.placesearch.model.Trip trip);

        void searchOriginPlace(boolean fromSearchBox);

        void searchDestinationPlace(boolean fromSearchBox);

        void showMultimodalTrip(com.garnelor.manjago.placesearch.model.Trip trip);
    }

    /**
     * Stores the trip and city in arguments so they survive re-creation; onCreate reads them back,
     * and the "cityId" key literal must match there.
     */
    public static PlanTripFragment newInstance(com.garnelor.manjago.placesearch.model.Trip trip, int cityId) {
        PlanTripFragment fragment = new PlanTripFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_TRIP, trip);
        args.putInt("cityId", cityId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * A departing-now trip gets a null travel time, so updateDepartingTimeText shows the "now"
     * text instead of a timestamp; the ETD is then fetched again because the plan depends on the
     * timing.
     */
    public void setTravelTiming(boolean isArrival, boolean isDepartingNow, long travelDateTime, boolean checkETDFromLibrary) {
        Analytic.logEvent(SCREEN_NAME, "Set Travel Timing");
        mTrip.setIsArrival(isArrival);
        mTrip.setIsDepartingNow(isDepartingNow);
        mTrip.setTravelDateTime(isDepartingNow ? null : travelDateTime);

        updateDepartingTimeText(mTrip);
        requestEtdIfReady();
    }

    /**
     * Does nothing while hidden or before the map is ready, but onMapInitialized calls it once the
     * map is up, so early content is drawn then. With only an origin, one point goes to
     * zoomToPoints; with a destination, both points go to zoomToPath.
     */
    public void updateMapContent() {
        if (!isHidden() && mMapFragment != null && mMapFragment.isMapReady()) {

            ArrayList<LatLng> points = new ArrayList<>();
            if (mOrigin != null)
                points.add(mOrigin);

            if (mDestination != null)
                points.add(mDestination);

            if (mDestination != null)
                mMapFragment.zoomToPath(mDestination, points);
            else
                zoomToPoints(points);

            updateOriginMarker();
            updateDestinationMarker();
        }
    }

    /**
     * The old marker is removed first, so repeated calls after a swap or location update leave a
     * single start marker; a tap on it is only logged.
     */
    private void updateOriginMarker() {
        if (mOriginMarker != null) {
            mOriginMarker.remove();
        }

        if (mOrigin != null) {
            mOriginMarker = mMapFragment.addMarker(R.drawable.ic_map_start, mOrigin, mTrip.getOriginAddress().Name);
            mMapFragment.setOnMarkerClickListener(null);
            mOriginMarker.setOnMarkerClickListener(new OnMarkerClickListener() {
                @Override
                public void onClick() {
                    Analytic.logEvent(SCREEN_NAME, "PlanATrip_StartMarker");
                }
            });
        }
    }

    /**
     * The destination view is created on first use and reused after that; with no destination it
     * is hidden rather than removed. A tap on it starts planning only when both ends are resolved.
     */
    private void updateDestinationMarker() {
        if (mDestination == null) {
            if (mDestinationMarkerView != null) {
                mDestinationMarkerView.setVisibility(View.GONE);
            }

            return;
        }

        PlaceModel dest = mTrip.getDestinationAddress();

        if (mDestinationMarkerView == null) {
            mDestinationMarkerView = new DestinationMarkerView(getContext());
            mDestinationMarkerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOrigin != null && mDestination != null) {
                        listener.showMultimodalTrip(mTrip);
                        Analytic.logEvent(SCREEN_NAME, "PlanATrip_DestinationMarker");
                    }
                }
            });
            // Added with wrap_content so the view gets a measured size, which
            // positionDestinationMarker uses to anchor it.
            mMapContainerView.addView(mDestinationMarkerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mDestinationMarkerView.setVisibility(View.VISIBLE);
        }

        // Any old ETD is cleared before requestEtdIfReady starts a new load, so a stale time is
        // never shown for a changed trip.
        mDestinationMarkerView.hideEtdViews();

        mDestinationMarkerView.setPlaceName(dest.Name);
        positionDestinationMarker();
        requestEtdIfReady();
    }

    /**
     * Clears any queued refresh and shows progress. If a "my location" end has no fix, it sets a
     * null ETD and stops without a request or a repost. Otherwise it queries plans for this one
     * trip, and the reply goes to handleEtdResponse, which reposts, or to handleEtdError, which
     * does not, so polling ends after an error.
     */
    private void loadEtdForCity(int cityId) {
        if (mDestinationMarkerView == null) {
            return;
        }

        // Keeps at most one refresh queued, even when requestEtdIfReady calls in while a poll is
        // already pending.
        mHandler.removeCallbacks(mGetEtdRunnable);

        mDestinationMarkerView.showProgress();

        ArrayList<com.garnelor.manjago.placesearch.model.Trip> trips = new ArrayList<>();
        trips.add(mTrip);

        // Without a fix there are no coordinates to send, and since nothing is reposted, the ETD
        // reloads only when another update calls requestEtdIfReady.
        if ((mTrip.getOriginAddress().isMyLocation() || mTrip.getDestinationAddress().isMyLocation()) && mLastLocation == null) {
            mDestinationMarkerView.setEtd(null);
            return;
        }

        if (disposeBag.size() > 0) {
            disposeBag.clear();
        }

        PlanTripFragment fragment = this;

        // Sends a list holding only mTrip, so the reply is read by index 0 in handleEtdResponse.
        Disposable disposable = OTPAPIUtil.getService().planMultiPlans(cityId, OTPWSRespository.buildPlanParameterList(trips))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> fragment.handleEtdResponse(list),
                        e -> fragment.handleEtdError(e));
        // Kept in disposeBag so the dispose call in onDetach ends it.
        disposeBag.add(disposable);
    }

    /**
     * Both ends must be resolved; if either is null, no request is made and the marker keeps its
     * current text.
     */
    private void requestEtdIfReady() {
        if (mOrigin != null && mDestination != null) {
            loadEtdForCity(cityId);
        }
    }

    /**
     * Uses only the first plan response and its first itinerary, and passes endTime to Date as
     * epoch milliseconds. An error response or an empty itinerary list leaves the marker without a
     * new ETD, an empty list sets a null ETD, and every reply schedules the next poll.
     */
    private void handleEtdResponse(PlanResponseList planResponseList) throws Exception {
        if (mDestinationMarkerView != null) {
            if (planResponseList != null && !planResponseList.isEmpty()) {
                PlanResponse response = planResponseList.get(0);
                if (response.error == null && response.plan != null) {
                    if (response.plan.itineraries != null && response.plan.itineraries.size() > 0) {
                        Date firstArrivalTime = new Date(response.plan.itineraries.get(0).endTime);
                        mDestinationMarkerView.setEtd(firstArrivalTime);
                    }
                }
            } else {
                mDestinationMarkerView.setEtd(null);
            }
        }

        // Poll again so the ETD stays current
        mHandler.postDelayed(mGetEtdRunnable, ETD_UPDATE_FREQUENCY_MILLIS);
    }

    /**
     * Clears the ETD and schedules nothing, so refreshes stop until the trip or timing changes.
     */
    private void handleEtdError(Throwable throwable) throws Exception {
        if (mDestinationMarkerView != null) {
            mDestinationMarkerView.setEtd(null);
        }
    }

    /**
     * Starts the camera at the last fix, or failing that at the location stored in UserSession
     * converted to an Android Location, or else at the default map fragment. Markers are drawn
     * later, by onMapInitialized.
     */
    private void setupMap() {
        Location loc = mLastLocation;
        if (loc == null) {
            com.garnelor.manjago.placesearch.model.Location sessionLocation = UserSession.getInstance().getLastLocation();
            if (sessionLocation != null) {
                loc = new Location("");
                loc.setLatitude(sessionLocation.getLatitude());
                loc.setLongitude(sessionLocation.getLongitude());
            }
        }
        if (loc != null) {
            mMapFragment = MapHelper.createMapFragmentAt(new LatLng(loc.getLatitude(), loc.getLongitude()), MapHelper.getZoomForDensity(getContext()));
        } else {
            mMapFragment = MapHelper.createMapFragment();
        }
        getChildFragmentManager().beginTransaction().add(R.id.mapView, mMapFragment).commitNow();

        mMapFragment.setOnMapInitializedListener(new OnMapInitializedListener() {
            @Override
            public void onMapInitialized() {
                updateMapContent();
            }
        });

        // Ongoing, ended and cancelled moves reposition the destination view; the start of a move
        // leaves it where it is.
        mMapFragment.setOnMapMoveListener(new OnMapMoveListener() {
            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoving() {
                onMapMoved(PlanTripFragment.this);
            }

            @Override
            public void onMoveEnd() {
                onMapMoved(PlanTripFragment.this);
            }

            @Override
            public void onMoveCancel() {
                onMapMoved(PlanTripFragment.this);
            }
        });
    }

    /**
     * A null bundle leaves mTrip untouched, so calling this on a fresh start keeps any trip
     * already set.
     */
    private void restoreTrip(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTrip = savedInstanceState.getParcelable(KEY_TRIP);
        }
    }

    /**
     * Gives a missing origin the "my location" place, copies the last fix into every "my location"
     * end, then derives mOrigin and mDestination. For example, with a "my location" origin and no
     * fix, mOrigin is null, while a destination with stored coordinates still sets mDestination.
     */
    private void resolveTripLatLngs() {
        Location loc = mLastLocation;

        // Later lines dereference the origin without a null check, so this default must come
        // first; it also changes mTrip, which onPause reports to the host.
        if (mTrip.getOriginAddress() == null) {
            PlaceModel planModel = new PlaceModel();

            planModel.setMyLocation();
            mTrip.setOriginAddress(planModel);
        }

        if (loc != null) {
            if (mTrip.getOriginAddress().isMyLocation()) {
                mTrip.getOriginAddress().Latitude = loc.getLatitude();
                mTrip.getOriginAddress().Longitude = loc.getLongitude();
            }

            if (mTrip.getDestinationAddress() != null && mTrip.getDestinationAddress().isMyLocation()) {
                mTrip.getDestinationAddress().Latitude = loc.getLatitude();
                mTrip.getDestinationAddress().Longitude = loc.getLongitude();
            }
        }

        if (mTrip.getOriginAddress().isMyLocation() && loc == null) {
            mOrigin = null;
        } else {
            mOrigin = new LatLng(mTrip.getOriginAddress().Latitude, mTrip.getOriginAddress().Longitude);
        }

        if (mTrip.getDestinationAddress() == null || (mTrip.getDestinationAddress().isMyLocation() && loc == null)) {
            mDestination = null;
        } else {
            mDestination = new LatLng(mTrip.getDestinationAddress().Latitude, mTrip.getDestinationAddress().Longitude);
        }
    }

    private void showDestinationName(final PlaceModel destinationLocation) {
        mTextViewNewTripTo.setText(destinationLocation != null ? destinationLocation.Name : "");
    }

    /**
     * Anchors the view's bottom centre on the destination's screen point: x = p.x - width/2 and y
     * = p.y - height. For a point (500, 800) and a 200x120 view, the view goes to (400, 680); the
     * width uses integer division, so 201 halves to 100.
     */
    private void positionDestinationMarker() {
        if (mDestinationMarkerView == null) {
            return;
        }

        PlaceModel dest = mTrip.getDestinationAddress();

        if (dest != null) {
            Point p = mMapFragment.toScreenPoint(new LatLng(dest.Latitude, dest.Longitude));
            View markerView = mDestinationMarkerView;
            int width = markerView.getWidth();
            int height = markerView.getHeight();
            if (width == 0 || height == 0) {
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = markerView.getMeasuredWidth();
                height = markerView.getMeasuredHeight();
            }
            float x = p.x - width / 2;
            float y = p.y - height;
            markerView.setX(x);
            markerView.setY(y);
        } else {
            mDestinationMarkerView.setVisibility(View.GONE);
        }
    }

    private void showOriginName(final PlaceModel originLocation) {
        mTextViewNewTripFrom.setText(originLocation != null ? originLocation.Name : "");
    }

    /**
     * An exception from fitPoints is printed and swallowed, so updateMapContent still goes on to
     * draw the markers.
     */
    private void zoomToPoints(ArrayList<LatLng> points) {
        try {
            Rect padding = new Rect();

            mMapFragment.fitPoints(points, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text changes only once all three views exist, after onViewCreated, so a setTrip that
     * comes earlier updates only the coordinates.
     */
    private void showTrip(final com.garnelor.manjago.placesearch.model.Trip trip) {
        if (trip != null) {
            if (mTextViewNewTripFrom != null && mTextViewNewTripTo != null && mTextViewDepartingTime != null) {
                showOriginName(trip.getOriginAddress());
                showDestinationName(trip.getDestinationAddress());
                updateDepartingTimeText(trip);
            }
        }
    }

    /**
     * Stores the fix, and when the trip depends on the device location, re-resolves it and redraws
     * the map if the fragment is added.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;

        if ((mTrip != null && mTrip.getOriginAddress() == null) || mTrip.getOriginAddress().isMyLocation() || (mTrip.getDestinationAddress() != null && mTrip.getDestinationAddress().isMyLocation())) {
            if (isAdded()) {
                setTrip(mTrip);
                if (mMapFragment.isMapReady())
                    updateMapContent();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "cityId" argument is read without the null check that the trip lookup below uses.
        cityId = getArguments().getInt("cityId");

        // The saved trip is read first; a non-null argument trip is used only when none was saved.
        restoreTrip(savedInstanceState);

        if (mTrip == null && getArguments() != null && getArguments().containsKey(KEY_TRIP)) {
            if (getArguments().get(KEY_TRIP) != null) {
                mTrip = getArguments().getParcelable(KEY_TRIP);
            }
        }

        // Coordinates must exist before setupMap, because the map's onMapInitialized callback
        // draws them.
        resolveTripLatLngs();

        setupMap();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Installs the toolbar as the action bar and makes its navigation icon act as back.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.LUGO);
        toolbar.setTitle(R.string.fragment_plan_trip_action_bar_title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mMapContainerView = ((ViewGroup) view.findViewById(R.id.map));
        mLayoutPlanTrip = (ViewGroup) view.findViewById(R.id.planTripControl);
        mTextViewNewTripFrom = (TextView) mLayoutPlanTrip.findViewById(R.id.textviewNewTripFrom);
        mTextViewNewTripTo = (TextView) mLayoutPlanTrip.findViewById(R.id.textviewNewTripTo);

        mTextViewNewTripFrom.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                listener.searchOriginPlace(false);
                Analytic.logEvent(SCREEN_NAME, "PlanATrip_From");
            }
        });

        mTextViewNewTripTo.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                listener.searchDestinationPlace(true);
                Analytic.logEvent(SCREEN_NAME, "PlanATrip_Destination");
            }
        });

        mTextViewDepartingTime = ((TextView) mLayoutPlanTrip.findViewById(R.id.textViewDepartingTime));
        mTextViewDepartingTime.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                listener.onDepartingTimeClicked(mTrip);
                Analytic.logEvent(SCREEN_NAME, "PlanATrip_TravelTime");
            }
        });

        mImageViewToggle = (ImageButton) mLayoutPlanTrip.findViewById(R.id.imageViewToggle);
        mImageViewToggle.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                onSwapClicked(PlanTripFragment.this);
                Analytic.logEvent(SCREEN_NAME, "PlanATrip_SwapIcon");
            }
        });

        // Checked before the change listener is attached, so the starting state does not recenter
        // the map. Checking it later recenters on the fix and disables the button; unchecking
        // enables it again.
        mFocusButton = (ToggleButton) view.findViewById(R.id.focus);
        mFocusButton.setChecked(true);
        mFocusButton.setEnabled(false);

        mFocusButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    centerMapOnLocation(PlanTripFragment.this);
                    buttonView.setEnabled(false);
                } else {
                    buttonView.setEnabled(true);
                }
            }
        });

        mLayoutPlanTripButton = (ViewGroup) mLayoutPlanTrip.findViewById(R.id.layoutPlantripButton);
        mLayoutPlanTripButton.setVisibility(View.VISIBLE);

        mPlanTripButton = (Button) mLayoutPlanTripButton.findViewById(R.id.textViewOk);
        // Checks in order: origin set, destination set, then the two places differ by toString
        // ignoring case. For a "my location" trip, missing permission calls refresh; with
        // permission, no fix and location services off, it calls resetActivityState; with services
        // on but no fix, it only shows a toast.
        mPlanTripButton.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (mTrip.getOriginAddress() == null) {
                    MiscUtils.showCenterToast(getContext(), "Please specify origin");
                } else if (mTrip.getDestinationAddress() == null) {
                    MiscUtils.showCenterToast(getContext(), "Please specify destination");
                } else if (mTrip.getOriginAddress().toString().equalsIgnoreCase(mTrip.getDestinationAddress().toString())) {
                    MiscUtils.showCenterToast(getContext(), getString(R.string.trip_origin_same_as_destination_text));
                } else {
                    if (mTrip.getOriginAddress().isMyLocation() || mTrip.getDestinationAddress().isMyLocation()) {
                        if (!NetworkUtils.hasLocationPermission(getContext())) {
                            refresh();
                        } else {
                            if (mLastLocation == null && !NetworkUtils.isLocationEnabled(getContext())) {
                                resetActivityState();
                            } else {
                                if (mLastLocation != null) {
                                    listener.showMultimodalTrip(mTrip);
                                    Analytic.logTripEvent(SCREEN_NAME, "PlanATrip_GO", mTrip);
                                } else {
                                    MiscUtils.showCenterToast(getContext(), "Retrieving location data...");
                                }
                            }
                        }
                    } else {
                        listener.showMultimodalTrip(mTrip);
                        Analytic.logTripEvent(SCREEN_NAME, "PlanATrip_GO", mTrip);
                    }

                }
            }
        });

        showTrip(mTrip);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so a saved trip replaces the one onCreate chose, and the
        // coordinates, text and map are refreshed here.
        super.onViewStateRestored(savedInstanceState);
        restoreTrip(savedInstanceState);
        if (savedInstanceState != null) {
            setTrip(mTrip);
            if (mMapFragment.isMapReady())
                updateMapContent();
        }
    }

    /**
     * Binds listener before any view callback can use it and fails fast with a readable message if
     * the host lacks Listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_trip, container, false);
    }

    /**
     * Starts with the arriving or departing label, then adds "now", or the time alone when the
     * travel time falls on today's calendar day, or the date and time otherwise; with no time set,
     * only the label is shown. Flags come from the trip passed in, but the timestamp comes from
     * mTrip, which is what the shown callers pass.
     */
    public void updateDepartingTimeText(com.garnelor.manjago.placesearch.model.Trip trip) {
        StringBuilder sb = new StringBuilder();

        if (trip.isArrival()) {
            sb.append(getString(R.string.fragment_travel_time_arriving));
        } else {
            sb.append(getString(R.string.fragment_travel_time_departing));
        }

        if (trip.isDepartingNow()) {
            sb.append(" ").append(getContext().getString(R.string.fragment_travel_time_now));
        } else {
            if (trip.getTravelDateTime() != null) {
                Calendar selectedCalendar = Calendar.getInstance();
                Calendar todayCalendar = Calendar.getInstance();

                selectedCalendar.setTimeInMillis(mTrip.getTravelDateTime());

                if (selectedCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) &&
                        selectedCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                    sb.append(" ").append(new SimpleDateFormat("hh:mm aa").format(mTrip.getTravelDateTime()));
                } else {
                    sb.append(" ").append(new SimpleDateFormat("dd-MM-yyyy hh:mm aa").format(mTrip.getTravelDateTime()));
                }
            }
        }

        mTextViewDepartingTime.setText(sb.toString());
    }

    @Override
    public void onDetach() {
        // Ends any plan request that is still running once the host is gone.
        disposeBag.dispose();
        super.onDetach();
    }

    @Override
    public void onResume() {
        disposeBag.clear();
        requestEtdIfReady();
        super.onResume();
        // Location updates start only with permission, and they arrive in onLocationChanged.
        if (NetworkUtils.hasLocationPermission(getContext())) {
            startLocationUpdates(this);
        }
    }

    @Override
    public void onStop() {
        // Stops the ETD polling while the fragment is not visible; it restarts only through a
        // later loadEtdForCity call.
        mHandler.removeCallbacks(mGetEtdRunnable);
        disposeBag.clear();
        super.onStop();
    }

    @Override
    public void onPause() {
        // The host gets the current trip on every pause, so edits survive when this screen goes
        // away.
        listener.onTripUpdated(mTrip);

        if (NetworkUtils.hasLocationPermission(getContext())) {
            stopLocationUpdates(this);
        }

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without permission, the old fix is dropped so "my location" ends resolve to null, and
        // the map redraws without them.
        if (!NetworkUtils.hasLocationPermission(getContext())) {
            if (mLastLocation != null) {
                mLastLocation = null;
            }

            setTrip(mTrip);
            if (mMapFragment.isMapReady())
                updateMapContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_TRIP, mTrip);
        super.onSaveInstanceState(outState);
    }

    /**
     * Updates the coordinates and text but not the map; callers that need markers call
     * updateMapContent themselves.
     */
    public void setTrip(com.garnelor.manjago.placesearch.model.Trip mTrip) {
        this.mTrip = mTrip;
        resolveTripLatLngs();
        showTrip(mTrip);
    }

    private static void centerMapOnLocation(PlanTripFragment fragment) {
        fragment.followCurrentLocation();
    }

    private static void onSwapClicked(PlanTripFragment fragment) {
        fragment.swapTripAddresses();
    }

    /**
     * After swapping the trip's addresses, it refreshes both labels, blanking any missing end, and
     * then swaps the derived coordinates instead of resolving them again.
     */
    private void swapTripAddresses() {
        mTrip.swapOriginAndDestination();

        if (mTrip.getOriginAddress() != null) {
            mTextViewNewTripFrom.setText(mTrip.getOriginAddress().Name);
        } else {
            mTextViewNewTripFrom.setText("");
        }

        if (mTrip.getDestinationAddress() != null) {
            mTextViewNewTripTo.setText(mTrip.getDestinationAddress().Name);
        } else {
            mTextViewNewTripTo.setText("");
        }

        swapOriginAndDestinationMarkers();
    }

    /**
     * Redrawing the destination also requests an ETD for the reversed trip, and the camera moves
     * to the new destination when there is one.
     */
    private void swapOriginAndDestinationMarkers() {
        LatLng oldOrigin = mOrigin;

        mOrigin = mDestination;
        mDestination = oldOrigin;

        updateOriginMarker();
        updateDestinationMarker();

        if (mDestination != null) {
            mMapFragment.moveCamera(mDestination);
        }
    }

    /**
     * Moves the camera to the last fix only while the focus button is checked.
     */
    private void followCurrentLocation() {
        Location loc = mLastLocation;
        mCurrentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());

        if (mFocusButton.isChecked()) {
            if (mCurrentLatLng != null && mMapFragment != null) {
                mMapFragment.moveCamera(mCurrentLatLng);
            }
        }
    }

    private static void onMapMoved(PlanTripFragment fragment) {
        fragment.positionDestinationMarker();
    }

}
