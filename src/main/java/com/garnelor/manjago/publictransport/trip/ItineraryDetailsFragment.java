/*
 * Shows one chosen public-transport itinerary as a route drawn on a map, with a sliding panel
 * below listing its legs, the arrival time, the duration and the fare. The trip and itinerary
 * arrive as fragment arguments and are read in onCreate, which also creates the child map
 * fragment; the route is drawn only once the map reports it is initialized, and from then on zoom
 * changes swap which marker set is on the map. When the trip departs now, an ETD helper runs
 * between onResume and onStop/hide, and its callbacks refresh the arrival time, the travel time
 * and the per-stop ETAs shown in the list adapter; for that time NavigationService is started and
 * bound with the itinerary's legs, and the helper takes its arrival times from it. The start-trip
 * button sends a tune-in request off the main thread, and the host activity, which must implement
 * Listener, is told only when that request reports success.
 */
package com.garnelor.manjago.publictransport.trip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.location.LocationListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.hugo.user.navigation.NavigationService;
import com.garnelor.hugo.user.navigation.model.Legs;
import com.garnelor.hugo.user.navigation.model.StopLocation;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.base.view.EndlessRecyclerView;
import com.garnelor.manjago.manjagomapview.MapFragment;
import com.garnelor.manjago.manjagomapview.MapHelper;
import com.garnelor.manjago.manjagomapview.MjgMarkerInterface;
import com.garnelor.manjago.manjagomapview.annotations.MarkerOptions;
import com.garnelor.manjago.manjagomapview.listeners.OnMapInitializedListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMapMoveListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerClickListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Location;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.multimodaltrip.ItineraryETDHelper;
import com.garnelor.manjago.publictransport.repository.TuneRepository;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DateUtils;
import com.garnelor.manjago.utils.MapUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.TransportModeUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.angrybyte.blinkerview.BlinkerView;

public class ItineraryDetailsFragment extends BaseFragment implements OnMapInitializedListener, LocationListener {
    /**
     * Screen name used both as the analytics screen label and as the value returned by
     * getFragmentName.
     */
    private static final String SCREEN_NAME = "Lugo Suggest";

    private static final String TAG = "ItineraryDetailsFragment";

    /**
     * Below this zoom the map shows the small dot markers at leg starts; at or above it, the
     * mode-icon and entrance/exit markers from mMarkerOptionsList are shown instead (see
     * onZoomChanged).
     */
    private static final double ZOOM_LEVEL_SHOW_BIG_MARKERS = 14.0d;
    /**
     * Intermediate-stop info views are shown only at or above this zoom; for example, at zoom 15
     * the leg-start icons are shown but intermediate stops stay hidden.
     */
    private static final double ZOOM_LEVEL_SHOW_INTERMEDIATE_STOPS = 16.0d;

    private static final String Arr = "Arr";

    /**
     * Tracks which marker set is currently on the map so onZoomChanged swaps sets only when the
     * zoom crosses ZOOM_LEVEL_SHOW_BIG_MARKERS; UNKNOWN makes the first zoom change always add one
     * set.
     */
    private enum MapDisplayMode {
        UNKNOWN,
        SHOW_BIG_MARKERS,
        SHOW_SMALL_MARKERS,
    }

    /**
     * 24-hour hour:minute pattern used for the arrival time in the header, the end-marker title
     * and live ETD updates.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Must be implemented by the hosting activity; onAttach casts the context to it and fails
     * otherwise.
     */
    public interface Listener {
        void openOtherRoutes(PlaceModel fromAddress, PlaceModel toAddress);
        void onStartTripRequested();
    }

    private Trip mTrip;
    private Itinerary mItinerary;
    private Listener mListener;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private MapFragment mMapFragment;
    /**
     * Mode-icon and entrance/exit markers currently on the map; filled from mMarkerOptionsList
     * when zoomed in, and removed and cleared when zooming out.
     */
    private ArrayList<MjgMarkerInterface> mBusStopMarkers1 = new ArrayList<>();
    /**
     * Dot markers currently on the map; filled from mDotMarkerOptionsList when zoomed out, and
     * removed and cleared when zooming in.
     */
    private ArrayList<MjgMarkerInterface> mDotMarkers = new ArrayList<>();
    /**
     * Intermediate-stop markers, added once per drawItinerary and then only shown or hidden by
     * zoom, never removed here.
     */
    private ArrayList<MjgMarkerInterface> mIntermediateStopDotMarkers = new ArrayList<>();

    private LatLng mFromLatLng;
    private LatLng mToLatLng;
    /**
     * Option lists built by drawItinerary but added to the map only later by onZoomChanged, so the
     * same options can be turned into markers again each time the zoom crosses the threshold.
     */
    private ArrayList<MarkerOptions> mMarkerOptionsList = new ArrayList<>();
    private ArrayList<MarkerOptions> mDotMarkerOptionsList = new ArrayList<>();
    /**
     * Last zoom level seen by the map move listener; it stays null until onMapInitialized has
     * drawn an itinerary.
     */
    private Double mCurrentZoomLevel;
    /**
     * Every point to fit on screen: all decoded leg polylines plus the origin and destination,
     * used by fitRouteInView.
     */
    private ArrayList<LatLng> mPoints = new ArrayList<>();
    private MapDisplayMode mMapDisplayMode = MapDisplayMode.UNKNOWN;

    private SlidingUpPanelLayout mSlidingPanelLayout;
    private int mSlidingPanelHeight;
    private int mSlidingPanelWidth;
    private View mDisableMapView;
    private LinearLayout mLayoutItineraryHeader;
    private ViewGroup mLayoutItineraryDetails;
    private View mLayoutButtons;

    private EndlessRecyclerView mRecyclerView;
    private ItineraryDetailsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ItineraryETDHelper mNavigationLiveETDHelper;
    /**
     * Live ETAs per boarding stop ID, rebuilt entry by entry in onPatternEtasLoaded and handed
     * whole to the adapter each time.
     */
    private HashMap<String, List<ETAModel>> stopRouteETAMap = new HashMap<>();

    private TextView mTextViewStartEndTime;
    private TextView mTextViewDuration;
    private TextView mTextViewPrice;

    private View mStartTripButton;
    private View mStartTripButtonShadow;
    private View mNavigationModeButtons;
    private View mCancelTripButton;
    private View mOtherRoutesButton;

    private BlinkerView mTravelTimeSignal;
    private BlinkerView mArriveAtSignal;
    /**
     * Read from the "TuneInStarted" argument; it sets the first visibility of the start-trip
     * button, which onViewCreated may later hide anyway.
     */
    private Boolean mTuneInMode;

    public ItineraryDetailsFragment() {

    }

    /**
     * Creates the map child fragment only once; it is centred on the trip origin at a
     * density-based zoom when the origin is known, otherwise the default map fragment is used.
     */
    private void initMapFragment() {
        if (mMapFragment == null) {
            LatLng latLng = null;
            if (mTrip != null && mTrip.getOriginAddress() != null)
                latLng = new LatLng(mTrip.getOriginAddress().Latitude, mTrip.getOriginAddress().Longitude);

            // The origin coordinates come from mTrip, so onCreate must set mTrip before calling
            // this method.
            if (latLng == null) {
                mMapFragment = MapHelper.createMapFragment();
            } else {
                mMapFragment = MapHelper.createMapFragmentAt(latLng, MapHelper.getZoomForDensity(getContext()));
            }

            // Add the map fragment to this fragment's layout
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.mapView, mMapFragment)
                    .commitNow();

            // Set a callback to catch when the map fragment's view is ready
            mMapFragment.setOnMapInitializedListener(this);
        }
    }

    /**
     * Called from onMapInitialized because it draws polylines and markers straight onto
     * mMapFragment. The marker option lists are rebuilt here, but the leg-start markers are only
     * put on the map by onZoomChanged.
     */
    private void drawItinerary(Itinerary itinerary) {
        ArrayList<MarkerOptions> stopMarkerOptions = new ArrayList<>();
        ArrayList<MjgMarkerInterface> busStopMarkers = new ArrayList<>();
        // Every run starts from fresh marker and point lists so earlier option lists never leak
        // into this itinerary.
        mBusStopMarkers1 = new ArrayList<>();
        mDotMarkers = new ArrayList<>();
        mIntermediateStopDotMarkers = new ArrayList<>();
        mMarkerOptionsList = new ArrayList<>();
        mDotMarkerOptionsList = new ArrayList<>();
        mPoints = new ArrayList<>();

        String tripName = null;

        // Walks along the route: each leg is joined to where the previous one ended, starting from
        // the trip origin.
        LatLng lastLocation = mFromLatLng;

        List<Leg> legs = itinerary.getLegs();
        if (legs.size() > 0) {
            for (int i = 0; i < legs.size(); i++) {
                Leg leg = legs.get(i);

                ArrayList<LatLng> polyline = new ArrayList<>();

                // Each leg's points go into mPoints for fitting the view, and into a local copy
                // that is drawn and used for the leg's first and last points.
                List<LatLng> legPolyline = MapUtils.decodePolyline(leg.Polyline);
                mPoints.addAll(legPolyline);
                polyline.addAll(legPolyline);

                // The leg's first point is where its start marker sits, and also the default point
                // to join from the previous leg.
                LatLng mapPoint = polyline.get(0);

                String displayText = null;
                EntranceExit exit = null;
                EntranceExit entrance = null;
                int color = leg.getRouteTintColor(getContext());
                ModeOfTransport modeOfTransport = leg.getModeOfTransport();

                if (modeOfTransport == ModeOfTransport.WALK) {
                    // A walk whose destination name is exactly "path" gets a duration-and-distance
                    // label; any other walk is labelled with its destination name.
                    if (leg.To.Name.contentEquals("path")) {
                        displayText = String.format(getString(R.string.fragment_itinerary_details_walk_for_about), ItineraryUtils.formatDuration(leg.Duration.floatValue()), ItineraryUtils.formatDistance(leg.Distance.floatValue()));
                    } else {
                        displayText = String.format(getString(R.string.fragment_itinerary_details_walk_to), ItineraryUtils.formatDuration(leg.Duration.floatValue()), leg.To.Name);
                    }

                    // Exit markers of the walk's origin; active exits use the large icon, and the
                    // last active one is kept so the connecting line detours through it.
                    List<EntranceExit> exitList = leg.From.entranceExitList;
                    if (exitList != null) {
                        for (EntranceExit exit2: exitList) {
                            mMarkerOptionsList.add(new MarkerOptions(exit2.isActive ? R.drawable.ic_map_exit_large : R.drawable.ic_map_exit_small, new LatLng(exit2.latitude, exit2.longitude), exit2.name, null, 0.5f, 0.85f));
                            if (exit2.isActive)
                                exit = exit2;
                        }
                    }

                    // Entrance markers of the walk's destination, handled the same way; the last
                    // active entrance becomes the next join point.
                    List<EntranceExit> entranceList = leg.To.entranceExitList;
                    if (entranceList != null) {
                        for (EntranceExit entrance2: entranceList) {
                            mMarkerOptionsList.add(new MarkerOptions(entrance2.isActive ? R.drawable.ic_map_entrance_large : R.drawable.ic_map_entrance_small, new LatLng(entrance2.latitude, entrance2.longitude), entrance2.name, null, 0.5f, 0.85f));
                            if (entrance2.isActive)
                                entrance = entrance2;
                        }
                    }
                } else if (modeOfTransport == ModeOfTransport.SUBWAY) {
                    displayText = String.format("%s - %s", leg.RouteShortName, leg.From.Name);
                } else if (modeOfTransport == ModeOfTransport.LRT) {
                    displayText = String.format("%s - %s", leg.RouteShortName, leg.From.Name);
                } else if (modeOfTransport == ModeOfTransport.BUS) {
                    displayText = String.format("%s - %s", leg.RouteShortName, leg.From.Name);
                } else if (modeOfTransport == ModeOfTransport.BIKE) {
                    displayText = getString(R.string.fragment_itinerary_details_cycle_to, ItineraryUtils.formatDuration(leg.Duration.floatValue()), leg.To.Name);
                } else {
                    displayText = "";
                }

                // A leg is drawn only when it has both a non-zero tint colour and a mode bitmap;
                // legs failing this get no line or start marker, but their intermediate stops
                // below are still collected.
                Bitmap icon = BitmapUtils.getModeBitmap(getContext(), modeOfTransport);

                if (color != 0 && icon != null) {
                    mPoints.add(mapPoint);

                    // add bus stop info
                    if  (i != 0) {
                        // Legs after the first get a mode-icon marker (zoomed in) and a coloured
                        // dot marker (zoomed out) at the same point, both labelled with the leg
                        // text.
                        mMarkerOptionsList.add(new MarkerOptions(icon, mapPoint, displayText, null, 0.5f, 0.85f));
                        mDotMarkerOptionsList.add(new MarkerOptions(BitmapUtils.createDotBitmap(getResources(), color), mapPoint, displayText, null));
                    } else {
                        // the first leg's text becomes the title of the start marker
                        tripName = displayText;
                    }

                    if (modeOfTransport == ModeOfTransport.WALK) { // dotted line for walk
                        mMapFragment.addPolyline(polyline);
                    } else { // colored line for all other modes of transport
                        mMapFragment.addColoredPolyline(polyline, color);
                        // When a ride leg is followed by a walk, a transfer marker in the ride's
                        // colour marks the ride's last point.
                        if (i < legs.size() - 1) {
                            Leg nextLeg = legs.get(i + 1);
                            ModeOfTransport nextModeOfTransport = nextLeg.getModeOfTransport();
                            if (nextModeOfTransport == ModeOfTransport.WALK) {
                                mapPoint = polyline.get(polyline.size() - 1);
                                addTransferMarker(mapPoint, color);
                            }
                        }
                    }

                    // connect leg to the last one
                    if (exit != null) {
                        // With an active exit, the join runs from the previous end to the exit and
                        // then from the exit to this leg's first point.
                        LatLng exitLatLng = new LatLng(exit.latitude, exit.longitude);
                        MapUtils.createConnectingLine(mMapFragment, lastLocation, exitLatLng);
                        MapUtils.createConnectingLine(mMapFragment, exitLatLng, polyline.get(0));
                    } else {
                        MapUtils.createConnectingLine(mMapFragment, lastLocation, polyline.get(0));
                    }
                    // From here on, lastLocation is this leg's last point, the start of the join
                    // to the next leg.
                    lastLocation = polyline.get(polyline.size() - 1);

                    // connect leg to the next one
                    if (entrance != null) {
                        // An active entrance moves the join point to the entrance, so the next leg
                        // connects from there instead of from the polyline end.
                        LatLng entranceLatLng = new LatLng(entrance.latitude, entrance.longitude);
                        MapUtils.createConnectingLine(mMapFragment, lastLocation, entranceLatLng);
                        lastLocation = entranceLatLng;
                    }

                    // for last leg, connect it to the destination
                    if (i == legs.size() - 1) {
                        // Only the last leg is joined to the destination, drawn from the
                        // destination back to the leg's final point.
                        MapUtils.createConnectingLine(mMapFragment, mToLatLng, polyline.get(polyline.size() - 1));
                    }
                }

                // Intermediate stops are dotted in the leg's colour; they become map markers only
                // after the loop ends.
                if (leg.IntermediateStops != null && leg.IntermediateStops.size() > 0) {
                    for (Location location : leg.IntermediateStops) {
                        LatLng latLng = new LatLng(location.Lat, location.Lon);
                        stopMarkerOptions.add(new MarkerOptions(BitmapUtils.createDotBitmap(getResources(), color), latLng, location.Name, null));
                    }
                }
            }

            // add start and end markers
            busStopMarkers.add(mMapFragment.addMarker(R.drawable.ic_map_start, mFromLatLng, tripName));
            // The end marker title combines the destination with the itinerary end time, e.g. an
            // endTime at 18:05 local time gives "18:05".
            busStopMarkers.add(mMapFragment.addMarker(R.drawable.ic_map_end, mToLatLng, getString(R.string.fragment_itinerary_details_arrival_destination, mTrip.getDestinationAddress(), TIME_FORMAT.format(new Date(itinerary.endTime)))));

            // add intermediate stop markers
            mIntermediateStopDotMarkers.addAll(mMapFragment.addMarkers(stopMarkerOptions));

            // add start and end point to fit in into view
            mPoints.add(mFromLatLng);
            // Adding origin and destination makes sure both ends stay on screen even when the
            // legs' polylines do not reach them.
            mPoints.add(mToLatLng);

            // hide markers
            for (MjgMarkerInterface marker : mIntermediateStopDotMarkers) {
                // Intermediate stops start with their info windows hidden; onZoomChanged shows
                // them from zoom 16.
                marker.hideInfoWindow();
            }

            attachMarkerClickListeners(mIntermediateStopDotMarkers);
            attachMarkerClickListeners(busStopMarkers);

            // Fits the map to mPoints using the padding of the sliding panel's current state.
            fitRouteInView();

        }
    }

    /**
     * Transfer markers are added directly to the map and kept in no list, so zoom changes neither
     * remove nor re-add them.
     */
    private void addTransferMarker(LatLng mapPoint, int color) {
        MarkerOptions options = new MarkerOptions(BitmapUtils.createTransferBitmap(getResources(), color), mapPoint, 0.0f, null, null);
        mMapFragment.addMarkerFromOptions(options);
    }

    /**
     * Only called while the trip departs now: from onResume, and from onHiddenChanged when the
     * fragment is shown again.
     */
    private void startEtdUpdates() {
        // Guide along the itinerary: the navigation service follows the route's legs to the trip's
        // destination, and once bound the ETD helper takes its arrival times from it.
        android.location.Location destination = new android.location.Location("");
        destination.setLatitude(mToLatLng.latitude);
        destination.setLongitude(mToLatLng.longitude);
        Intent navigation = new Intent(getContext(), NavigationService.class)
                .putExtra("destination", destination)
                .putParcelableArrayListExtra("routeLegs", convertItineraryLegs(mItinerary));
        getContext().startService(navigation);
        mNavigationBound = getContext().bindService(navigation, mNavigationConnection, Context.BIND_AUTO_CREATE);
        mNavigationLiveETDHelper.startUpdates();
    }

    private boolean mNavigationBound;
    private final ServiceConnection mNavigationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mNavigationLiveETDHelper.setNavigationService(((NavigationService.NavigationServiceBinder) binder).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mNavigationLiveETDHelper.setNavigationService(null);
        }
    };

    /**
     * Ends the guidance started with the live ETD updates.
     */
    private void stopNavigation() {
        if (mNavigationBound) {
            mNavigationBound = false;
            getContext().unbindService(mNavigationConnection);
            mNavigationLiveETDHelper.setNavigationService(null);
            getContext().stopService(new Intent(getContext(), NavigationService.class));
        }
    }


    public static ItineraryDetailsFragment newInstance(Itinerary itinerary, Trip trip) {
        return newInstanceWithTuneIn(itinerary, trip, false);
    }

    /**
     * The argument keys written here must match the keys read back in onCreate.
     */
    public static ItineraryDetailsFragment newInstanceWithTuneIn(Itinerary itinerary, Trip trip, boolean bTunInStart) {
        ItineraryDetailsFragment fragment = new ItineraryDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("itinerary", itinerary);
        args.putParcelable("trip", trip);
        args.putBoolean("TuneInStarted", bTunInStart);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Marker click handler: a visible marker refreshes its info view and a hidden one hides it; it
     * always returns true.
     */
    private boolean toggleMarker(MjgMarkerInterface marker) {
        if (marker.isVisible()) {
            marker.refreshInfoView();
        } else {
            marker.hideInfoView();
        }

        return true;
    }

    /**
     * Pads the map so the route is fitted into the part not covered by the sliding panel; any
     * exception is caught and printed so a layout not yet measured cannot crash the caller.
     */
    private void fitRouteInView() {
        if (mPoints != null) {
            try {
                Rect padding = new Rect();

                // top padding
                if (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    // Anchored case: for example, with panel height 1800, details top at 900,
                    // parallax offset 0 and buttons 150 tall, the bottom padding is 1800 - 900 + 0
                    // - 150 = 750, and the top padding is the negated parallax offset.
                    int itineraryDetailsBottom = mSlidingPanelHeight - (int) mLayoutItineraryDetails.getY();
                    itineraryDetailsBottom += mSlidingPanelLayout.getCurrentParallaxOffset();
                    itineraryDetailsBottom -= mLayoutButtons.getHeight();

                    padding.top = -1 * mSlidingPanelLayout.getCurrentParallaxOffset();
                    padding.bottom = itineraryDetailsBottom;
                } else {
                    // In any other panel state, only bottom padding is set: the panel height below
                    // the details' top, minus the button bar.
                    padding.bottom = mSlidingPanelHeight - (int) mLayoutItineraryDetails.getY() - mLayoutButtons.getHeight();
                }

                // Padding must be set before fitPoints so the fit uses the reduced visible area.
                mMapFragment.setMapPadding(padding);
                mMapFragment.fitPoints(mPoints, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows or hides the info views of all given markers; the markers themselves stay on the map.
     */
    private void setMarkersVisible(ArrayList<MjgMarkerInterface> markers, boolean isVisible) {
        if (isVisible) {
            for (MjgMarkerInterface marker : markers) {
                marker.showInfoView();
            }
        } else {
            for (MjgMarkerInterface marker : markers) {
                marker.hideInfoWindow();
            }
        }
    }

    /**
     * Null entries are skipped; each marker captures itself so a click toggles only its own info
     * view.
     */
    private void attachMarkerClickListeners(ArrayList<MjgMarkerInterface> markers) {
        for (int i = 0; i < markers.size(); i++) {
            final MjgMarkerInterface marker = markers.get(i);
            if (marker != null) {
                marker.setOnMarkerClickListener(new OnMarkerClickListener() {
                    @Override
                    public void onClick() {
                        toggleMarker(marker);
                    }
                });
            }
        }
    }

    /**
     * Sizes and anchors the panel, and refits the route whenever the panel settles into a new
     * state.
     */
    private void setupSlidingPanel(View view) {
        mSlidingPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);

        // panel height is the window height - action bar height - status bar height
        mSlidingPanelHeight = MiscUtils.getDisplayMetrics2(getContext()).heightPixels - MiscUtils.getActionBarHeight(getContext()) - MiscUtils.getStatusBarHeight(getResources());
        mSlidingPanelWidth = MiscUtils.getDisplayMetrics2(getContext()).widthPixels;

        // For example, with a 2000 px display, a 112 px action bar and a 56 px status bar, the
        // panel height is 1832 and the parallax offset is (int)(1832 * 0.6) = 1099.
        mSlidingPanelLayout.setParallaxOffset((int) ((float) mSlidingPanelHeight * 0.60f));
        mSlidingPanelLayout.setAnchorPoint(.6f);
        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

        mDisableMapView = view.findViewById(R.id.disableMapView);
        // This overlay sits over the map while the panel is raised; any touch on it collapses the
        // panel and consumes the event, so the map gets no taps.
        mDisableMapView.setOnTouchListener(new View.OnTouchListener() { // disable taps on map view when the panel is expanded
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return true;
            }
        });
        // Two of these callbacks show or hide the map-blocking overlay and then refit the route,
        // since the padding depends on the panel's position.
        mSlidingPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelAnchored(View panel) {
                // Overlay shown, then the route refit for the new panel position.
                mDisableMapView.setVisibility(View.VISIBLE);
                fitRouteInView();
            }

            @Override
            public void onPanelHidden(View panel) {

            }

            @Override
            public void onPanelExpanded(View panel) {

            }

            @Override
            public void onPanelCollapsed(View panel) {
                // Overlay removed so the map receives touches again, then the route refit.
                mDisableMapView.setVisibility(View.GONE);
                fitRouteInView();
            }
        });
    }

    /**
     * Swaps between dot markers and icon markers only when the zoom crosses 14 into a new mode, so
     * repeated moves within one band do not add duplicate markers.
     */
    private void onZoomChanged(double prevZoomLevel, double currentZoomLevel) {
        // Below 14: the icon markers are removed and dot markers are built from
        // mDotMarkerOptionsList; e.g. zooming from 15 to 13 swaps icons for dots.
        if (currentZoomLevel < ZOOM_LEVEL_SHOW_BIG_MARKERS && mMapDisplayMode != MapDisplayMode.SHOW_BIG_MARKERS) {
            mMapDisplayMode = MapDisplayMode.SHOW_BIG_MARKERS;

            mMapFragment.removeMarkers(mBusStopMarkers1);
            mBusStopMarkers1.clear();

            mDotMarkers.addAll(mMapFragment.addMarkers(mDotMarkerOptionsList));
            attachMarkerClickListeners(mDotMarkers);
        } else if (currentZoomLevel >= ZOOM_LEVEL_SHOW_BIG_MARKERS && mMapDisplayMode != MapDisplayMode.SHOW_SMALL_MARKERS) {
            mMapDisplayMode = MapDisplayMode.SHOW_SMALL_MARKERS;
            mMapFragment.removeMarkers(mDotMarkers);
            mDotMarkers.clear();

            mBusStopMarkers1.addAll(mMapFragment.addMarkers(mMarkerOptionsList));
            attachMarkerClickListeners(mBusStopMarkers1);
        }

        // Intermediate stops only toggle their info views: hidden below 16 and shown at 16 or
        // more.
        if (currentZoomLevel < ZOOM_LEVEL_SHOW_INTERMEDIATE_STOPS) {
            setMarkersVisible(mIntermediateStopDotMarkers, false);
        } else {
            setMarkersVisible(mIntermediateStopDotMarkers, true);
        }
    }

    /**
     * Map-ready callback set in initMapFragment; drawing happens here because drawItinerary needs
     * a live map.
     */
    @Override
    public void onMapInitialized() {
        if (mItinerary != null) {
            drawItinerary(mItinerary);
            mCurrentZoomLevel = mMapFragment.getMaxZoom();
        }
        
        // Zoom is checked at the start of each move; when it differs from the last value seen,
        // onZoomChanged runs before the stored level is updated.
        mMapFragment.setOnMapMoveListener(new OnMapMoveListener() {
            @Override
            public void onMoveStart() {
                double zoomLevel = mMapFragment.getMaxZoom();
                if (mCurrentZoomLevel != zoomLevel) {
                    onZoomChanged(mCurrentZoomLevel, zoomLevel);
                    mCurrentZoomLevel = zoomLevel;
                }
            }
            @Override
            public void onMoving() {
            }
            @Override
            public void onMoveEnd() {
            }
            @Override
            public void onMoveCancel() {
            }
        });
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * Regroups the itinerary's route legs into navigation Legs, one per group, for example two
     * groups of one leg each give a list of two Legs.
     */
    public ArrayList<Legs> convertItineraryLegs(Itinerary itinerary) {
        List<Itinerary.Legs> legGroups = itinerary.routeLegs;
        ArrayList<Legs> retLegs = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < legGroups.size(); groupIndex++) {
            // Each OTP leg copies its mode, route, durations and encoded geometry, then gets an
            // ordered stop list: origin, then intermediate stops, then destination.
            List<com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg> legList = legGroups.get(groupIndex);
            Legs legs = new Legs();
            for (int legIndex = 0; legIndex < legList.size(); legIndex++) {
                com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg otpLeg = legList.get(legIndex);
                com.garnelor.hugo.user.navigation.model.Leg leg = new com.garnelor.hugo.user.navigation.model.Leg();
                leg.setMode(otpLeg.mode);
                leg.setRouteId(otpLeg.routeId);
                leg.setDuration(otpLeg.duration);
                leg.setWaitingTime(otpLeg.waitingTime);

                leg.setPolyline(otpLeg.legGeometry.points);

                List<StopLocation> stopList = new ArrayList<>();
                com.garnelor.manjago.placesearch.model.otp.v18.plan.Location from = otpLeg.from;
                StopLocation fromlocation = new StopLocation();
                fromlocation.setLat(from.lat);
                fromlocation.setLon(from.lon);
                fromlocation.setMode(otpLeg.mode);
                fromlocation.setStopName(from.name);
                stopList.add(fromlocation);
                // For example, a leg with two intermediate stops yields four StopLocations, all
                // tagged with the leg's mode.
                for (int stopIndex = 0; stopIndex < otpLeg.intermediateStops.size(); ++stopIndex) {
                    com.garnelor.manjago.placesearch.model.otp.v18.plan.Location stop = otpLeg.intermediateStops.get(stopIndex);
                    StopLocation stoplocation = new StopLocation();
                    stoplocation.setLat(stop.lat);
                    stoplocation.setLon(stop.lon);
                    stoplocation.setMode(otpLeg.mode);
                    stoplocation.setStopName(stop.name);
                    // Only intermediate stops get a stop ID here; the leg's from and to entries
                    // carry just position, mode and name.
                    stoplocation.setStopId(stop.stopId);
                    stopList.add(stoplocation);
                }
                com.garnelor.manjago.placesearch.model.otp.v18.plan.Location to = otpLeg.to;
                StopLocation tolocation = new StopLocation();
                tolocation.setLat(to.lat);
                tolocation.setLon(to.lon);
                tolocation.setMode(otpLeg.mode);
                tolocation.setStopName(to.name);
                stopList.add(tolocation);
                // Each stop's points are the leg's route from just past the stop before it up to
                // this stop (legGeometry.stopIndeces places each stop on the route), so each
                // segment findClosestStop scans ends at the stop being approached.
                List<LatLng> route = MapUtils.decodePolyline(otpLeg.legGeometry.points);
                for (int stopIndex = 0; stopIndex < stopList.size(); stopIndex++) {
                    List<android.location.Location> locations = new ArrayList<>();
                    for (LatLng point : route.subList(stopIndex == 0 ? 0 : otpLeg.legGeometry.stopIndeces.get(stopIndex - 1) + 1, otpLeg.legGeometry.stopIndeces.get(stopIndex) + 1)) {
                        android.location.Location location = new android.location.Location("");
                        location.setLatitude(point.latitude);
                        location.setLongitude(point.longitude);
                        locations.add(location);
                    }
                    stopList.get(stopIndex).setLocations(locations);
                }
                leg.setStopList(stopList);

                legs.legs.add(leg);
            }
            retLegs.add(legs);
        }
        return retLegs;
    }

    /**
     * Fails fast with a message naming this class when the host does not implement Listener, so
     * the later listener calls never face a wrong type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            // The rethrown exception replaces the original cast failure with a message naming the
            // required interface.
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    /**
     * Requires the arguments set by newInstanceWithTuneIn; the trip and both of its addresses are
     * used without null checks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        mTrip = args.getParcelable("trip");
        mItinerary = args.getParcelable("itinerary");
        mTuneInMode = args.getBoolean("TuneInStarted");

        // The adapter, the from/to coordinates used when drawing, and the map fragment are all set
        // up here, before any view exists.
        PlaceModel fromPlace = mTrip.getOriginAddress();
        PlaceModel toPlace = mTrip.getDestinationAddress();

        mAdapter = new ItineraryDetailsAdapter(getContext());
        mAdapter.setTripDetails(fromPlace, toPlace, mItinerary);

        mFromLatLng = new LatLng(fromPlace.Latitude, fromPlace.Longitude);
        mToLatLng = new LatLng(toPlace.Latitude, toPlace.Longitude);


        // Must run after mTrip is read, since the map centre comes from the trip origin; the ETD
        // helper created next is used by the lifecycle methods below.
        initMapFragment();

        // code to get odt
        mNavigationLiveETDHelper = new ItineraryETDHelper(mItinerary);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_itinerary_details, container, false);
    }

    /**
     * Stops ETD updates while hidden and restarts them on showing again, but only for trips that
     * depart now.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mNavigationLiveETDHelper.stopUpdates();
            stopNavigation();
        }
        else if (mTrip.isDepartingNow())
            startEtdUpdates();
    }

    @Override
    public void onLocationChanged(android.location.Location location) {

    }

    /**
     * The options menu is turned off for this screen; live ETD updates start only when the trip
     * departs now.
     */
    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(false);
        if (mTrip.isDepartingNow())
            startEtdUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Updates are stopped before super.onStop so no ETD callbacks reach views after the fragment
     * stops.
     */
    @Override
    public void onStop() {
        mNavigationLiveETDHelper.stopUpdates();
        stopNavigation();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Binds the toolbar, the list, the header texts and the buttons, then decides button
     * visibility and, for trips departing now, wires live ETD results into the header and the
     * adapter.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(toolbar, FragmentCategory.LUGO);

        mLayoutItineraryHeader = (LinearLayout) view.findViewById(R.id.layoutItineraryHeader);
        // The header is measured with unspecified sizes so it has a measured size before the
        // layout pass.
        mLayoutItineraryHeader.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mLayoutItineraryDetails = (ViewGroup) view.findViewById(R.id.layoutItineraryDetails);
        mRecyclerView = (EndlessRecyclerView) mLayoutItineraryDetails.findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mTextViewStartEndTime = (TextView) view.findViewById(R.id.textViewStartEndTime);
        mTextViewDuration = (TextView) view.findViewById(R.id.textViewDuration);
        mTextViewPrice = (TextView) view.findViewById(R.id.textViewPrice);

        mLayoutButtons = view.findViewById(R.id.layoutButtons);
        mStartTripButton = view.findViewById(R.id.buttonStartTrip);
        mStartTripButtonShadow = view.findViewById(R.id.fakeShadowUp);
        mStartTripButton.setOnClickListener(new View.OnClickListener() {
            // Only a result that is exactly true tells the host to start the trip; false leaves
            // the screen as it is.
            private void onTuneInResult(Boolean aBoolean) throws Exception {
                if (aBoolean == true)
                    mListener.onStartTripRequested();
            }

            private static void onTuneInError(Throwable throwable) throws Exception {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }

            // Each click logs the event and sends a tune-in request for this trip and itinerary,
            // handled on an IO thread with the result delivered back on the main thread.
            @Override
            public void onClick(View v) {
                Analytic.logTripEvent(SCREEN_NAME, "ItineraryDetails_GuideMe", mTrip);
                String userId = UserSettings.getInstance().getUserId(getContext());
                // The disposable container is kept in a field and cleared when the view is destroyed.
                mCompositeDisposable.add(
                        TuneRepository.getInstance(userId).tuneIn(TuneRepository.buildTuneinPostdata(mTrip,mItinerary))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> onTuneInResult(aBoolean),throwable -> onTuneInError(throwable)));
            }
        });

        mNavigationModeButtons = view.findViewById(R.id.navigationModeButtons);
        mCancelTripButton = view.findViewById(R.id.buttonCancelTrip);
        mOtherRoutesButton = view.findViewById(R.id.buttonOtherRoutes);
        mOtherRoutesButton.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                Analytic.logEvent(SCREEN_NAME, "ItineraryDetails_OtherRoutes");
                mListener.openOtherRoutes(mTrip.getOriginAddress(), mTrip.getDestinationAddress());
            }
        });
        // First visibility from the tune-in argument; the checks below can still hide the button.
        if(mTuneInMode) { //show
            mStartTripButton.setVisibility(View.VISIBLE);
        } else {  //hide
            mStartTripButton.setVisibility(View.GONE);
        }
        mNavigationModeButtons.setVisibility(View.GONE);


        if (mTrip != null) {
            toolbar.setTitle(getString(R.string.fragment_itinerary_details_summary, mTrip.getDestinationAddress().Name));
        }

        if (mItinerary != null) {
            mTextViewStartEndTime.setText(TIME_FORMAT.format(new Date(mItinerary.endTime)));
            mTextViewDuration.setText(ItineraryUtils.formatMinutesUpper(mItinerary.duration));
            mTextViewPrice.setText(ItineraryUtils.formatFare(mItinerary));

            // Stays true only if every leg is a bicycle or walk leg; the first leg of any other
            // mode sets it false and stops the loop, and an empty leg list leaves it false.
            boolean canCallGOAgent = false;
            List<Leg> legList = mItinerary.getLegs();
            for (Leg leg : legList) {
                if (leg.Mode.equalsIgnoreCase("BICYCLE") || leg.Mode.equalsIgnoreCase("WALK")) {
                    canCallGOAgent = true;
                } else {
                    canCallGOAgent = false;
                    break;
                }
            }

            // The start button and its shadow are hidden for all-walk/bike itineraries and for
            // trips not departing now, overriding the tune-in visibility above.
            if (canCallGOAgent || !mTrip.isDepartingNow()) {
                mStartTripButton.setVisibility(View.GONE);
                mStartTripButtonShadow.setVisibility(View.GONE);
            }
        }


        setupSlidingPanel(view);

        mTravelTimeSignal = (BlinkerView) view.findViewById(R.id.signalAnimationViewTravelTime);
        mArriveAtSignal = (BlinkerView) view.findViewById(R.id.etdSignalAnimationView);

        mTravelTimeSignal.setVisibility(View.GONE);
        mArriveAtSignal.setVisibility(View.GONE);
        // The blinking signals and the ETD listener exist only for trips departing now; otherwise
        // the header keeps the planned times.
        if (mTrip.isDepartingNow()) {
            // Setup Live ETD Received Listener
            mTravelTimeSignal.setVisibility(View.VISIBLE);
            mArriveAtSignal.setVisibility(View.VISIBLE);

            // Listener callbacks fill the header and the adapter; failures are ignored and leave
            // the planned values in place.
            mNavigationLiveETDHelper.setListener(new ItineraryETDHelper.LiveETDSuccessListener() {
                @Override
                public void onEtdUpdated(Itinerary itinerary, Date etd) {
                    // Results for any other itinerary are ignored.
                    if (mItinerary.equals(itinerary)) {
                        mTextViewStartEndTime.setText(TIME_FORMAT.format(etd));
                        // update travel time (total travel time = etd - start time)
                        long currentSystemMillis = System.currentTimeMillis();
                        Date start;
                        // Travel time runs from whichever is later, now or the planned start: for
                        // example, a start at 10:00 with now 10:05 and an ETD at 10:30 uses 10:05.
                        if (mItinerary.startTime < currentSystemMillis)
                            start = new Date(currentSystemMillis);
                        else
                            start = new Date(mItinerary.startTime);
                        // That example gives 25 minutes between start and ETD, so 25 * 60 = 1500
                        // is passed to the formatter.
                        mTextViewDuration.setText(ItineraryUtils.formatLongDuration(DateUtils.minutesBetween(start, etd) * 60));
                    }

                }

                @Override
                public void onEtaFailed() {

                }

                @Override
                public void onPatternEtasFailed() {

                }

                // Applies to every public-transit leg boarding at this stop; ETAs count only if
                // their pattern is one of the leg's patterns.
                @Override
                public void onPatternEtasLoaded(String stopId, List<PatternETAModel> patternETAResponse) {
                    // Collect the ETAs of the leg's patterns at this stop, sorted and without duplicate times
                    for (Leg leg : mItinerary.getLegs()) {
                        if (TransportModeUtils.isPublicTransitByName(leg.Mode) && stopId.equalsIgnoreCase(leg.From.StopId)) {
                            List<ETAModel> ETAs = new ArrayList<>();
                            for (PatternETAModel patternETAModel : patternETAResponse) {
                                if (leg.PatternIds.contains(patternETAModel.patternId)) {
                                    List<ETAModel> patternETAs = patternETAModel.ETAList;
                                    if (patternETAs != null) {
                                        ETAs.addAll(patternETAs);
                                    }

                                }
                            }
                            // Sorting first puts equal ETAs next to each other, so the backward
                            // pass removes repeats while keeping indices still to be visited
                            // valid; e.g. 5, 5, 7 becomes 5, 7.
                            Collections.sort(ETAs);
                            for (int i = ETAs.size() - 1; i >= 0; i--) {
                                ETAModel etaModel = ETAs.get(i);
                                if (i > 0 && (etaModel.ETA == ETAs.get(i - 1).ETA)) {
                                    ETAs.remove(i);
                                }
                            }
                            // Keyed by the boarding stop, so a later leg from the same stop
                            // replaces an earlier entry; the adapter always receives the whole
                            // map.
                            stopRouteETAMap.put(leg.From.StopId, ETAs);
                            mAdapter.setEtas(stopRouteETAMap);
                        }
                    }

                }
            });


        }
    }

}
