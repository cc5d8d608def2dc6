/*
 * Shows one transit stop: a map with the stop marker, nearby stops, a walking path and live
 * vehicle markers, above a sliding panel listing the routes that serve the stop with their arrival
 * estimates and favourite stars. The fragment is the passive view of a StopContract presenter.
 * Lifecycle callbacks drive the presenter's auto refresh and the location updates, and the
 * presenter calls back into the show and update methods to draw markers, polylines and list data.
 * Map objects exist only after onMapReady, so every drawing method checks map or relies on the
 * marker collection created there. The nested RouteRecyclerViewAdapter owns the route rows, the
 * ETA map, the favourites and the optional bus-tracking header, and reports taps through listener
 * interfaces. The fragment forwards those taps to the presenter or to the host's Listener.
 */
package com.garnelor.manjago.publictransport.stop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.base.view.ErrorView;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.manjagomapview.view.MarkerDescView;
import com.garnelor.manjago.manjagomapview.view.MarkerETAView;
import com.garnelor.manjago.manjagomapview.view.MarkerStopSimpleView;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.placesearch.model.otp.StopShort;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.prejourney.MarkerDescViewData;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.RouteETA;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.timetable.TimetableFragment;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The class plays several roles at once: presenter view, map ready/camera/marker/info-window
 * callbacks, the refresh listener handed to the adapter, and the location listener registered in
 * onResume and onHiddenChanged.
 */
public class StopFragment extends BaseFragment
        implements RefreshHeader.RefreshListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter, OnMapReadyCallback, StopContract.View, LocationListener {

    public static final String TAG = "StopFragment";
    /**
     * Fraction of the sliding panel's range at which it rests when anchored; setupSlidingPanel
     * also derives the parallax offset from it.
     */
    public static final float ANCHOR_POINT = 0.6f;
    /**
     * Entrance markers from the presenter are drawn only at this zoom or closer, and are removed
     * below it.
     */
    private static final double ZOOM_LEVEL_SHOW_BIG_MARKERS = 15d;
    /**
     * Shared by the nearby-stop circle markers and the polyline joining them.
     */
    public static final int ACCENT_COLOR = Color.parseColor("#00A4CC");
    /**
     * Host activity, cast in onAttach; it receives navigation requests such as timetable, route,
     * street view, trip planning and problem reports.
     */
    private Listener mListener;
    /**
     * Set through setPresenter. onCreate reads it right after constructing StopPresenter, so it
     * must already be assigned by then.
     */
    private StopContract.Presenter presenter;
    /**
     * Markers built from presenter.getMarkerOptions(); kept together so they can be removed as a
     * group when zooming out.
     */
    private ArrayList<Marker> mEntranceMarkers = new ArrayList<>();
    /**
     * Nearby-stop markers drawn by showNearbyStops and cleared by showEmptyState.
     */
    private ArrayList<Marker> mIntermediateBusStopMarkers = new ArrayList<>();
    /**
     * Created once by showStop and reset to null in applyMapDefaults; also used to recognise
     * stop-marker clicks and info windows.
     */
    private Marker mStopMarker;
    /**
     * Live vehicle markers added by showETA, each tagged with its ETAModel so getInfoWindow can
     * fill the ETA view.
     */
    private ArrayList<Marker> mBusMarkers;
    private GoogleMap map = null;
    private SupportMapFragment mMapFragment;

    /**
     * Reused info-window views: getInfoWindow fills one of them with marker data and returns it,
     * instead of inflating a new view for each tap.
     */
    private MarkerStopSimpleView markerStopSimpleView;
    private MarkerETAView markerETAView;
    private MarkerDescView markerDescView;

    private TextView textViewDistance;
    private TextView textViewAddress;
    /**
     * Every polyline of the current walking route, so clearWalkPath can remove them all before a
     * new route is drawn.
     */
    private List<Polyline> mWalkPath = new ArrayList<Polyline>();
    private Polyline mStopsPolyline;
    private RouteRecyclerViewAdapter mRoutesAdapter;
    /**
     * Usable panel height in pixels, computed in setupSlidingPanel; fitMapToPoints subtracts the
     * list's top from it to get the bottom map padding.
     */
    private int mSlidingPanelHeight;
    private int mSlidingPanelWidth;
    private RecyclerView mRecyclerViewRoutes;
    private ImageView imgBusStop;
    private ErrorView mLoadingView;
    private FrameLayout mLayoutLoadingView;
    private ErrorView mErrorView;
    private FrameLayout mLayoutErrorView;
    private SlidingUpPanelLayout mSlidingPanelLayout;
    /**
     * Last known panel state, kept in step by the slide listener. It decides whether entrance
     * markers may appear and whether the transparent overlay is shown.
     */
    private SlidingUpPanelLayout.PanelState mPanelState = SlidingUpPanelLayout.PanelState.ANCHORED;
    /**
     * Zoom at the last camera idle; onCameraIdle compares against it so that only zoom changes
     * trigger work, not pans.
     */
    private float mCurrentZoomLevel;
    private ViewGroup mLayoutMap;
    private Toolbar mToolbar;
    /**
     * Transparent overlay that is visible while the panel is anchored; tapping it collapses the
     * panel.
     */
    private ViewGroup mInvisibleRelativeLayout;
    private MenuItem mFeedbackMenuItem;
    /**
     * Markers added through this collection share this fragment as their click and info-window
     * handler, registered in applyMapDefaults.
     */
    MarkerManager.Collection markerCollection;
    MarkerManager markerManager;


    public StopFragment() {
        // Required empty public constructor
    }

    /**
     * The stop goes into the arguments under the key "Stop". onCreate passes the whole bundle to
     * presenter.loadArguments, so this key has to match what the presenter reads.
     */
    public static StopFragment newInstance(StopModel stop) {
        StopFragment fragment = new StopFragment();

        Bundle args = new Bundle();
        args.putParcelable("Stop", stop);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Screen name passed with every analytics event logged from this screen and its adapter.
     */
    private static final String SCREEN_NAME = "Stop";

    /**
     * Runs once the map exists. It forgets marker and polyline references left from any earlier
     * map, records the starting zoom, then centres on the stop at zoom 12. If that move changes
     * the zoom, the first onCameraIdle sees a difference and can add entrance markers.
     * markerCollection must exist before this runs, which onMapReady ensures.
     */
    private void applyMapDefaults() {
        mStopMarker = null;
        // A fresh list replaces the old one, so markers belonging to an earlier map are no longer
        // referenced.
        mBusMarkers = new ArrayList<>();
        mWalkPath.clear();
        mStopsPolyline = null;

        // Read before the camera move, so mCurrentZoomLevel keeps the old zoom (for example 10
        // from setupMap's options) and the move to 12 counts as a change.
        mCurrentZoomLevel = map.getCameraPosition().zoom;

        GoogleMapHelper.moveCameraToZoom(map, new LatLng(presenter.getStop().Lat, presenter.getStop().Lon), 12);

        markerCollection.setOnMarkerClickListener(this);
        markerCollection.setInfoWindowAdapter(this);

        GoogleMapHelper.enableMyLocationIfPermitted(map, getContext());
        map.setBuildingsEnabled(false);
        map.setIndoorEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
    }

    /**
     * Pairs each route with every pattern whose RouteId equals the route's Id, and files the pair
     * as active or inactive by the pattern's Active flag. A route with two matching patterns
     * yields two rows; a pattern whose route is absent yields none. The adapter is cleared first
     * so a repeated call replaces rows instead of doubling them. If nothing matches, no add call
     * ends the adapter's placeholder state. Rows appear only once onRoutesLoaded notifies the
     * adapter.
     */
    private Completable buildRouteList(List routes, List patterns) throws Exception {
        mRoutesAdapter.clearRoutes();

        RouteModel r;
        PatternModel p;
        for (Object route : routes) {
            r = (RouteModel) route;
            for (Object pattern : patterns) {
                p = (PatternModel) pattern;
                if (r.Id.equals(p.RouteId)) {
                    if (p.Active) {
                        mRoutesAdapter.addActiveRoute(r, p);
                    } else {
                        mRoutesAdapter.addInactiveRoute(r, p);
                    }
                }
            }

        }

        return Completable.complete();
    }

    /**
     * Runs on the main thread as the subscriber in showRoutes; the adapter changes made in
     * buildRouteList become visible only through this notify.
     */
    private void onRoutesLoaded(Completable c) throws Exception {
        mRoutesAdapter.notifyDataSetChanged();
    }

    /**
     * Pads the map so the points are framed in the area the sliding panel leaves uncovered, then
     * fits the camera to them with an extra 50 dp. When the panel is anchored, the bottom padding
     * is the panel height minus the list's top plus the parallax offset, and the top is the
     * negated parallax offset; otherwise only the bottom is set. Example with the panel not
     * anchored: height 1640, list top 400 and 8 dp = 16 px give a bottom of 1240 + 16 = 1256, with
     * 16 px left and right. Any exception is printed and the camera is left as it was.
     */
    private void fitMapToPoints(ArrayList<LatLng> points) {
        try {
            Rect rect = new Rect();

            if (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                int bottomPadding = mSlidingPanelHeight - ((int) mRecyclerViewRoutes.getY()) + mSlidingPanelLayout.getCurrentParallaxOffset();
                rect.top = mSlidingPanelLayout.getCurrentParallaxOffset() * -1;
                rect.bottom = bottomPadding;
            } else {
                rect.bottom = mSlidingPanelHeight - ((int) mRecyclerViewRoutes.getY());
            }

            // The 8 dp margin is applied on every side, on top of the panel-based values.
            rect.top = rect.top - BitmapUtils.dpToPx(8f, getContext());
            rect.bottom = rect.bottom + BitmapUtils.dpToPx(8f, getContext());
            rect.left = BitmapUtils.dpToPx(8f, getContext());
            rect.right = BitmapUtils.dpToPx(8f, getContext());

            map.setPadding(rect.left, rect.top, rect.right, rect.bottom);

            GoogleMapHelper.fitBounds(map, points, BitmapUtils.dpToPx(50f, getContext()), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from onCreate, before a view exists. It creates the map fragment with the camera
     * already on the stop at zoom 10, registers this fragment for onMapReady, then builds the
     * three info-window views.
     */
    private void setupMap(StopModel stop) {
        // setup map
        if (mMapFragment == null) {
            CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
            cameraPosition.target(new LatLng(stop.Lat, stop.Lon));
            cameraPosition.zoom(10f);

            GoogleMapOptions mapOptions = new GoogleMapOptions();
            mapOptions.camera(cameraPosition.build());
            mMapFragment = SupportMapFragment.newInstance(mapOptions);
            // The map is delivered later through onMapReady; everything that draws on the map
            // waits for that callback.
            mMapFragment.getMapAsync(this);
            getChildFragmentManager().beginTransaction().add(R.id.viewStopMap, mMapFragment).commitNow();
        }


        markerStopSimpleView = new MarkerStopSimpleView(getContext());
        markerETAView = new MarkerETAView(getContext());
        markerDescView = new MarkerDescView(getContext());
    }

    /**
     * Measures the stop header at full screen width to learn its height before layout, then sets
     * the panel height to screen height minus header, action bar and status bar. Example: 2000 -
     * 200 - 112 - 48 = 1640 px, which gives a parallax offset of (int)(1640 * 0.6) = 984. It then
     * restores the stored panel state and keeps mPanelState and the overlay in step while the user
     * drags. It needs mInvisibleRelativeLayout, so onViewCreated calls it last.
     */
    private void setupSlidingPanel(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View v = view.findViewById(R.id.layoutBusStopHeader);
        // An UNSPECIFIED height lets the header report its natural height.
        v.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mSlidingPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        DisplayMetrics displayMetrics = MiscUtils.getDisplayMetrics2(getActivity());
        mSlidingPanelHeight = displayMetrics.heightPixels - v.getMeasuredHeight() - MiscUtils.getActionBarHeight(getContext()) - MiscUtils.getStatusBarHeight(getResources());
        mSlidingPanelWidth = MiscUtils.getDisplayMetrics2(getActivity()).widthPixels;

        int controlHeight = mSlidingPanelHeight;
        mSlidingPanelLayout.setParallaxOffset((int) (controlHeight * ANCHOR_POINT));

        mSlidingPanelLayout.setAnchorPoint(ANCHOR_POINT);
        mSlidingPanelLayout.setPanelState(mPanelState);
        mSlidingPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            // When the panel anchors, the overlay becomes tappable again and the presenter is
            // notified through onPanelAnchored.
            @Override
            public void onPanelAnchored(View panel) {
                // panel is anchored
                mPanelState = SlidingUpPanelLayout.PanelState.ANCHORED;
                mInvisibleRelativeLayout.setVisibility(View.VISIBLE);

                presenter.onPanelAnchored();
            }

            @Override
            public void onPanelHidden(View panel) {
            }

            // Expanding only records the state; updateEntranceMarkers then stops adding entrance
            // markers until the panel leaves this state.
            @Override
            public void onPanelExpanded(View panel) {
                // panel is opened
                mPanelState = SlidingUpPanelLayout.PanelState.EXPANDED;
            }

            // When the panel collapses, the overlay is hidden so the map receives touches, and the
            // presenter clears its selection.
            @Override
            public void onPanelCollapsed(View panel) {
                // panel is closed
                mPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                mInvisibleRelativeLayout.setVisibility(View.GONE);
                presenter.clearSelection();
            }
        });

        // Sets the overlay's visibility once for the initial state, because the listener only
        // fires on later changes.
        mInvisibleRelativeLayout.setVisibility(mPanelState == SlidingUpPanelLayout.PanelState.ANCHORED ? View.VISIBLE : View.GONE);

    }

    /**
     * Adds entrance markers when the zoom reaches 15 or more and the panel is not expanded,
     * removes them below 15, and otherwise leaves them alone. They are added only when none exist
     * and the presenter has options, so repeated zooms above 15 do not duplicate them. Example:
     * 14.2 to 15.5 with the panel anchored adds them; 15.5 to 16 changes nothing; 16 to 13 removes
     * and forgets them. Each marker is tagged with a MarkerDescViewData holding its title, which
     * getInfoWindow turns into an info view.
     */
    private void updateEntranceMarkers(double prevZoomLevel, double currentZoomLevel) {
        if (prevZoomLevel == currentZoomLevel) {
            return;
        }

        if (currentZoomLevel >= ZOOM_LEVEL_SHOW_BIG_MARKERS && mPanelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
            if (mEntranceMarkers.isEmpty() && !presenter.getMarkerOptions().isEmpty()) {
                Marker m;
                for (MarkerOptions markerOptions : presenter.getMarkerOptions()) {
                    m = markerCollection.addMarker(markerOptions);
                    m.setTag(new MarkerDescViewData(markerOptions.getTitle()));
                    mEntranceMarkers.add(m);
                }
            }
        } else if (currentZoomLevel < ZOOM_LEVEL_SHOW_BIG_MARKERS) {
            if (!mEntranceMarkers.isEmpty()) {
                for (Marker marker : mEntranceMarkers) {
                    marker.remove();
                }

                mEntranceMarkers.clear();
            }
        }
    }

    /**
     * When a bus is tracked, finds the first presenter ETA whose pattern id matches (case ignored)
     * and which is in service. It asks the presenter to update the route for it and turns on the
     * adapter's tracker header. With no match nothing changes. A null argument turns the tracker
     * header off, which also drops the adapter's current ETA.
     */
    @Override
    public void showPattern(PatternETAModel currentTrackingBus) {
        if (currentTrackingBus != null) {
            if (presenter.getPatternETAs() != null) {
                for (PatternETAModel patternETAModel : presenter.getPatternETAs()) {
                    if (patternETAModel.patternId.equalsIgnoreCase(currentTrackingBus.patternId) && patternETAModel.isInService == true) {
                        presenter.selectPattern(patternETAModel);
                        mRoutesAdapter.showLocationTracker(patternETAModel);
                        break;
                    }
                }
            }
        } else {
            mRoutesAdapter.setShowingLocationTracker(false);
        }
    }

    /**
     * Frames the user's location and the stop marker, whichever of the two exist.
     */
    @Override
    public void showCurrentLocation(Location location) {
        ArrayList<LatLng> points = new ArrayList<>();
        if (location != null) {
            points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        if (mStopMarker != null) {
            points.add(mStopMarker.getPosition());
        }

        fitMapToPoints(points);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * On success, shows a confirmation naming the route and records the favourite in the adapter
     * under prefId, so the star is drawn as selected on the next bind; a failure changes nothing
     * here.
     */
    @Override
    public void showRouteDetails(String route, String stopId, String patternId, String prefId, boolean isSuccess) {
        if (isSuccess) {
            MiscUtils.showSnackbar(getView(), String.format(getString(R.string.nearby_stop_card_favourite_added), route));
            mRoutesAdapter.addFavourite(prefId, patternId, stopId);
            mRoutesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String code) {
        textViewDistance.setText(code);
    }

    @Override
    public void hideProgress() {
        imgBusStop.setImageResource(R.drawable.img_stops_streetview);
    }

    /**
     * Forwarded to the host only while the fragment is visible, so a timetable that arrives after
     * the screen was left does not navigate.
     */
    @Override
    public void showTimetable(StopModel stop, ArrayList<TimetableFragment.TimetableModel> timetable, String patternDescription) {
        if (isVisible()) {
            mListener.onTimetableSelected(stop, timetable, patternDescription);
        }
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * Removes the nearby-stop markers and their polyline; showNearbyStops calls it before drawing
     * a new set. A second call in a row finds nothing to remove.
     */
    @Override
    public void showEmptyState() {
        if (mIntermediateBusStopMarkers != null && mIntermediateBusStopMarkers.size() > 0) {
            for (int i = 0; i < mIntermediateBusStopMarkers.size(); i++) {
                mIntermediateBusStopMarkers.get(i).remove();
            }
            mIntermediateBusStopMarkers.clear();
        }

        if (mStopsPolyline != null) {
            mStopsPolyline.remove();
        }

        mStopsPolyline = null;
    }

    /**
     * Forwards to the adapter, whose active header shows either updating or last-updated; the
     * adapter rebinds only when the flag really changes.
     */
    @Override
    public void setFavouriteState(boolean isRefreshing) {
        if (isRefreshing) {
            mRoutesAdapter.setRefreshing(true);
        } else {
            mRoutesAdapter.setRefreshing(false);
        }

    }

    /**
     * Draws a walking route. The old walk path is removed and the encoded polyline decoded. A
     * connecting segment is drawn from the user to the route's first point and another from the
     * stop to its last point, then the route itself is added. The user and stop positions, the
     * connector points and the route points are all collected so the camera frames the whole walk.
     * With an empty decoded route, no connectors are drawn and the framing covers only the user
     * and the stop.
     */
    @Override
    public void showMarker(Location userLocation, LatLng nearestPoint, String trackPolyline) {
        clearWalkPath();

        if (map != null) {
            ArrayList<LatLng> points = new ArrayList<>();

            LatLng userLocationPoint = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());

            // add user location point
            points.add(userLocationPoint);

            // add bus stop point
            points.add(nearestPoint);

            ArrayList<LatLng> polylinePoints = GoogleMapHelper.decodePolyline(trackPolyline);

            if (!polylinePoints.isEmpty()) {
                // create polyline between user location and start point
                Polyline userStartRoute = GoogleMapHelper.createConnectingPolyline(map, getContext(), userLocationPoint, polylinePoints.get(0));
                // Connectors are kept only when the helper returns one. Both go into mWalkPath so
                // clearWalkPath removes them together with the route.
                if (userStartRoute != null) {
                    mWalkPath.add(userStartRoute);
                    points.addAll(userStartRoute.getPoints());
                }

                // create polyline between end point and bus stop
                Polyline userStopRoute = GoogleMapHelper.createConnectingPolyline(map, getContext(), nearestPoint, polylinePoints.get(polylinePoints.size() - 1));
                if (userStopRoute != null) {
                    mWalkPath.add(userStopRoute);
                    points.addAll(userStopRoute.getPoints());
                }
            }

            // add route points to the lat lng points collection
            for (LatLng point : polylinePoints) {
                points.add(point);
            }

            // add real route polyline between start point and end point
            mWalkPath.add(map.addPolyline(new PolylineOptions().geodesic(true)
                    .color(ContextCompat.getColor(getContext(), R.color.polyline_route_color))
                    .addAll(polylinePoints)));

            fitMapToPoints(points);
        }

    }

    /**
     * Order matters: the marker collection must exist before applyMapDefaults registers the
     * fragment on it, and before any show method adds markers to it.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        markerManager = new MarkerManager(this.map);
        markerCollection = markerManager.newCollection();

        // setup map
        applyMapDefaults();

        map.setOnCameraIdleListener(this);

        presenter.stopAutoRefresh();
    }

    /**
     * Adds one vehicle marker per call at the ETA's position, rotated by its bearing and drawn
     * above markers with a lower zIndex; ignored until the map is ready.
     */
    @Override
    public void showETA(ETAModel mEtaModel) {
        if (map != null) {
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bus_current_location))
                    .position(new LatLng(mEtaModel.latitude, mEtaModel.longitude))
                    .rotation(mEtaModel.bearing)
                    .zIndex(1);

            Marker m = markerCollection.addMarker(options);
            m.setTag(mEtaModel);
            // Anchors the info window at the icon's centre.
            m.setInfoWindowAnchor(0.5f, 0.5f);
            mBusMarkers.add(m);

        }
    }

    /**
     * Shows or hides the loading overlay; INVISIBLE keeps the overlay's layout space.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            mLayoutLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        mLayoutErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitle(String imageURL) {
        BitmapUtils.loadImage(imgBusStop, imageURL);
    }

    /**
     * Removes the given route from the favourites.
     */
    public void removeFromFavourites(String route, String prefId) {
        // The presenter performs the removal; showRouteHeader updates the list when it succeeds.
        presenter.removeFavourite(route, prefId);
        Analytic.logEvent(SCREEN_NAME, "Stop_RemoveFromFavourites_Delete");
    }


    @Override
    public void showStopName(String name) {
        textViewAddress.setText(name);
    }

    public void clearRoutes() {
        mRoutesAdapter.clearRoutes();
    }

    public void showSnackbarMessage(String msg) {
        MiscUtils.showSnackbar(getView(), msg);
    }


    /**
     * Reacts only to zoom changes: after a pan the stored zoom still matches and the work is
     * skipped. The stored zoom is updated after updateEntranceMarkers, so that method receives
     * both the old and the new value.
     */
    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = map.getCameraPosition();

        if (cameraPosition != null) {
            if (mCurrentZoomLevel != cameraPosition.zoom) {
                updateEntranceMarkers(mCurrentZoomLevel, cameraPosition.zoom);
                mCurrentZoomLevel = cameraPosition.zoom;
            }
        }
    }

    /**
     * Called when removing a favourite was cancelled.
     */
    public void onRemoveFavouriteCancelled() {
        Analytic.logEvent(SCREEN_NAME, "Stop_RemoveFromFavourites_Cancel");
    }

    /**
     * Reached from the active header's refresh control: the adapter marks itself refreshing first,
     * then this logs the event and restarts the presenter's auto refresh.
     */
    @Override
    public void onRefresh() {
        Analytic.logEvent(SCREEN_NAME, "Stop_Updated");
        presenter.startAutoRefresh();
    }

    /**
     * Replaces the nearby-stop layer. Previous markers and the polyline are removed. Each stop
     * gets an accent-coloured circle marker, anchored at its centre and tagged with a StopModel
     * copied from the StopShort. One polyline then joins the given points. Skipped while the
     * fragment is hidden or before the map is ready.
     */
    @Override
    public void showNearbyStops(ArrayList<StopShort> stops, ArrayList<LatLng> points) {
        if (isVisible() && map != null) {
            // remove all previous stops
            showEmptyState();

            // create marker options around bus stops
            StopShort stop;
            StopModel mStop;
            MarkerOptions options;

            // One bitmap is created and shared by every marker in this batch.
            Bitmap b = BitmapUtils.createCircleBitmap(getResources(), ACCENT_COLOR);
            for (int i = 0; i < stops.size(); i++) {
                stop = (StopShort) stops.get(i);
                options = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(b))
                        .position(new LatLng(stop.lat, stop.lon))
                        .anchor(0.5f, 0.5f);

                // The StopModel tag lets getInfoWindow show these markers' info the same way as the
                // main stop marker.
                mStop = new StopModel();
                mStop.Name = stop.name;
                mStop.Id = stop.id;
                mStop.Code = stop.code;
                mStop.Description = stop.desc;
                mStop.Distance = stop.dist;

                Marker m = markerCollection.addMarker(options);
                m.setTag(mStop);
                mIntermediateBusStopMarkers.add(m);
            }

            mStopsPolyline = map.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .color(ACCENT_COLOR));

        }
    }

    /**
     * Removes every vehicle marker from the map.
     */
    @Override
    public void showContent() {
        if (mBusMarkers != null) {
            for (Marker marker : mBusMarkers) {
                marker.remove();
            }
            mBusMarkers.clear();
        }
    }

    @Override
    public void setPresenter(StopContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Puts the sliding panel back to the anchored state.
     */
    @Override
    public void hideLoading() {
        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    /**
     * Replaces the adapter's favourites with the given map, keyed by preference id, and rebinds so
     * the stars reflect it.
     */
    @Override
    public void showFavourites(HashMap<String, StopPresenter.FavouriteRouteMapHolder> prefIDRoutes) {
        mRoutesAdapter.replaceFavouriteRoutes(prefIDRoutes);
        mRoutesAdapter.notifyDataSetChanged();
    }

    /**
     * Removes each walking polyline from the map and empties the list; does nothing when no path
     * is drawn.
     */
    public void clearWalkPath() {
        if (!mWalkPath.isEmpty()) {
            for (Polyline p : mWalkPath) {
                p.remove();
            }

            mWalkPath.clear();
        }
    }

    /**
     * Creates the stop marker at most once and only after the map is ready; later calls change
     * nothing. The icon follows the stop type: SUBWAY and LRT map directly and any other type is
     * drawn as a bus. The anchor at 85 % of the icon's height puts its lower part on the
     * coordinate. Any exception is recorded in Crashlytics instead of being thrown.
     */
    @Override
    public void showStop(StopModel stopModel) {
        try {


            // create stop marker
            if (mStopMarker == null && map != null) {
                Bitmap b = null;
                ModeOfTransport mode;
                switch (stopModel.StopType) {

                    case SUBWAY:
                        mode = ModeOfTransport.SUBWAY;
                        break;
                    case LRT:
                        mode = ModeOfTransport.LRT;
                        break;
                    default:
                        mode = ModeOfTransport.BUS;
                }

                b = BitmapUtils.getTransportMarkerBitmap(getContext(), mode);
                MarkerOptions options = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(b))
                        .position(new LatLng(stopModel.Lat, stopModel.Lon))
                        .title(stopModel.Name)
                        .anchor(0.5f, 0.85f);

                mStopMarker = markerCollection.addMarker(options);

                // The tag is the presenter's stop rather than the argument; getInfoWindow casts it
                // to StopModel for the info window.
                mStopMarker.setTag(presenter.getStop());

            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * The host activity must implement Listener; otherwise attaching fails with a
     * ClassCastException that names the expected interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    /**
     * Builds the presenter, loads its arguments and any saved state, then builds the routes
     * adapter. The adapter's callbacks send list taps to the presenter, to the host or to this
     * fragment. setupMap comes last because it needs the stop the presenter loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StopPresenter(getContext(), this);

        Bundle bundle = getArguments();
        // Must run before the presenter.getStop() calls below, which the adapter and setupMap
        // depend on.
        presenter.loadArguments(bundle);
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState);
        }

        this.mRoutesAdapter = new RouteRecyclerViewAdapter(getContext(), presenter.getStop(),
                mRouteListener, mTimetableListener, new RouteRecyclerViewAdapter.LocationClickListener() {
            // Tapping a bus-location button collapses the panel to reveal the map and asks the
            // presenter to follow that pattern's route.
            @Override
            public void onLocationClick(View v, final PatternETAModel eta) {
                Analytic.logEvent(SCREEN_NAME, "Stop_LocationSelected");

                mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                presenter.selectPattern(eta);
                mRecyclerViewRoutes.scrollToPosition(0);
            }
        }, new RouteRecyclerViewAdapter.StopTrackingListener() {
            // Hiding the tracker header makes the presenter fetch ETAs again.
            @Override
            public void onStopTrackingClick(View v) {
                Analytic.logEvent(SCREEN_NAME, "Stop_CancelLocation");
                presenter.fetchETAs();
            }
        }, this, new RouteRecyclerViewAdapter.DeletePatternListener() {
            // Removal is not done here; the host is asked, with the route name and preference id.
            @Override
            public void onDeletePatternRequested(String route, String prefId) {
                Analytic.logEvent(SCREEN_NAME, "Stop_RemoveFromFavourites");
                mListener.onPreferenceSaved(route, prefId);
            }
        }, new RouteRecyclerViewAdapter.AddPatternListener() {
            // Adding goes straight to the presenter; showRouteDetails updates the star on success.
            @Override
            public void onAddPatternRequested(String route, String stopId, String patternId) {
                presenter.addFavourite(route, stopId, patternId);
            }
        });

        setupMap(presenter.getStop());
    }

    /**
     * The feedback item is forced into the toolbar rather than the overflow menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_stop, menu);

        mFeedbackMenuItem = menu.findItem(R.id.feedback);
        mFeedbackMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bus_stop, container, false);
    }

    /**
     * The presenter is destroyed when the fragment detaches, pairing with its creation in
     * onCreate.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        presenter.stop2();
    }

    /**
     * Hiding mirrors onPause: ETAs are refreshed and location updates stopped. Showing mirrors
     * onResume: location updates start when the base activity is ready and auto refresh restarts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // fragment is not currently visible
            presenter.refreshETAs();
            stopLocationUpdates(this);
        } else {
            if (isBaseActivityReady()) {
                startLocationUpdates(this);
            }

            presenter.startAutoRefresh();
        }
    }

    /**
     * Every location fix is passed to the presenter unchanged.
     */
    @Override
    public void onLocationChanged(Location location) {
        presenter.onLocationChanged(location);
    }

    /**
     * The feedback item logs an event and asks the host to report a problem for the stop's code
     * and name; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.feedback:
                Bundle bundle = new Bundle();
                bundle.putString("Type", "Icon");
                Analytic.logEventWithParams(SCREEN_NAME, "Stop_ReportAProblem", bundle);

                mListener.onReportProblem(presenter.getStop().getCodeAndName());
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the foreground refreshes ETAs and stops location updates.
     */
    @Override
    public void onPause() {
        super.onPause();

        presenter.refreshETAs();
        stopLocationUpdates(this);
    }

    /**
     * Location updates start only when the base activity is ready; auto refresh restarts either
     * way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isBaseActivityReady()) {
            startLocationUpdates(this);
        }

        presenter.startAutoRefresh();
    }

    /**
     * Presenter state goes into the bundle before the superclass saves the rest; onCreate restores
     * it through restoreState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The presenter starts with the fragment; onStop pauses it again.
     */
    @Override
    public void onStart() {
        super.onStart();

        presenter.start();
    }

    /**
     * Location updates are stopped here as well as in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();

        presenter.pause();
        stopLocationUpdates(this);
    }

    /**
     * Wires the views in an order the later steps rely on: the overlay and the routes list must be
     * found before setupSlidingPanel runs, and the adapter built in onCreate is attached to the
     * list here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set up the toolbar as the action bar

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        applyToolbarTheme(mToolbar, FragmentCategory.LUGO);

        mLayoutLoadingView = (FrameLayout) view.findViewById(R.id.layoutLoadingView);
        mLoadingView = (ErrorView) mLayoutLoadingView.findViewById(R.id.loadingView);
        mLoadingView.setIcon(R.drawable.img_loading);
        mLoadingView.setTitle(R.string.fragment_stop_timetable_progress_dialog_loading);
        mLoadingView.setMessage(R.string.fragment_stop_timetable_progress_dialog_loading_message);

        mLayoutErrorView = (FrameLayout) view.findViewById(R.id.layoutErrorView);
        mErrorView = (ErrorView) mLayoutErrorView.findViewById(R.id.errorView);
        mErrorView.setIcon(R.drawable.ic_img_technical_issue_1);
        mErrorView.setTitle(R.string.fragment_stop_timetable_error_title);
        mErrorView.setMessage(R.string.fragment_stop_timetable_error);

        textViewDistance = (TextView) view.findViewById(R.id.textViewDistance);
        textViewAddress = (TextView) view.findViewById(R.id.textViewBusStopAddress);

        mLayoutMap = (ViewGroup) view.findViewById(R.id.viewStopMap);
        mLayoutMap.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                System.out.println("Relative Layout cliked");
            }
        });

        mInvisibleRelativeLayout = (ViewGroup) view.findViewById(R.id.viewInVisible);
        // Tapping the overlay collapses the panel; the slide listener then hides the overlay and
        // clears the presenter's selection.
        mInvisibleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        imgBusStop = (ImageView) view.findViewById(R.id.imageViewBusStop);
        imgBusStop.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                mListener.onStreetViewRequested(presenter.getStop().Lat, presenter.getStop().Lon);
                Analytic.logStopEvent(SCREEN_NAME, "Stop_Streetview", presenter.getStop());
            }
        });
        // Change animations are turned off on this list, so the frequent notifyDataSetChanged
        // calls redraw changed rows without a fade.
        mRecyclerViewRoutes = (RecyclerView) view.findViewById(R.id.recyclerViewRoutes);
        ((SimpleItemAnimator) mRecyclerViewRoutes.getItemAnimator()).setSupportsChangeAnimations(false);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerViewRoutes.setLayoutManager(llm);
        mRecyclerViewRoutes.setAdapter(mRoutesAdapter);

        TextView buttonPlanTrip = (TextView) view.findViewById(R.id.buttonPlanTrip);
        // Planning a trip hands the stop, wrapped in a PlaceModel, to the host as the destination.
        buttonPlanTrip.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                PlaceModel destination = new PlaceModel(presenter.getStop());
                mListener.onPlanTripRequested(destination);
                Analytic.logStopEvent(SCREEN_NAME, "Stop_PlanTripFromHere", presenter.getStop());
            }
        });

        setupSlidingPanel(view);
    }

    @Override
    public void showOfflineMessage() {
        showMessage2(getString(R.string.livefeed_no_Internet));
    }

    /**
     * Removes the walking path and refits the camera to the stop, the nearby stops and the vehicle
     * markers; skipped while hidden or before the map is ready.
     */
    @Override
    public void dismissDialog() {
        if (isVisible() && map != null) {
            clearWalkPath();

            ArrayList<LatLng> points = new ArrayList<>();
            if (mStopMarker != null) {
                points.add(mStopMarker.getPosition());
            }

            if (mIntermediateBusStopMarkers != null) {
                for (int i = 0; i < mIntermediateBusStopMarkers.size(); i++) {
                    points.add(mIntermediateBusStopMarkers.get(i).getPosition());
                }
            }


            if (mBusMarkers != null) {
                for (int i = 0; i < mBusMarkers.size(); i++) {
                    points.add(mBusMarkers.get(i).getPosition());
                }
            }

            fitMapToPoints(points);
        }
    }

    @Override
    public void showStatus(String message) {
        mToolbar.setTitle(message);
    }

    /**
     * Gives the adapter the new ETAs and rebinds. Returns whether the tracked pattern is still
     * among them, in which case the tracker header keeps following it.
     */
    @Override
    public boolean hasPatterns(ArrayList<PatternETAModel> patterns) {
        boolean foundPattern = mRoutesAdapter.updateEtas(patterns);
        mRoutesAdapter.notifyDataSetChanged();

        return foundPattern;
    }

    /**
     * Picks the view to show for a marker by the set it belongs to. Stop and nearby-stop markers
     * get the stop name and display code, vehicle markers their ETA, and entrance markers their
     * description; any other marker gets null. The three views are reused, so each call overwrites
     * the content of the previous one.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View v = null;

        // The stop sets are checked first because their tags are StopModel; casting another
        // marker's tag this way would fail.
        if (marker.equals(mStopMarker) || mIntermediateBusStopMarkers.contains(marker)) {
            Analytic.logEvent(SCREEN_NAME, "stop_busmarker");

            StopModel info = (StopModel) marker.getTag();
            markerStopSimpleView.setInfo(info.Name, info.getCodeForDisplay());
            v = markerStopSimpleView;
        } else if (mBusMarkers.contains(marker)) {
            ETAModel eta = (ETAModel) marker.getTag();
            markerETAView.setInfo(eta);
            v = markerETAView;
        } else {
            if (marker.getTag() != null && marker.getTag() instanceof MarkerDescViewData) {
                MarkerDescViewData markerDescViewData = (MarkerDescViewData) marker.getTag();
                markerDescView.setInfo(markerDescViewData.description);
                v = markerDescView;
            }
        }

        return v;
    }

    @Override
    public void showSnackbar(String message) {
        MiscUtils.showCenterToastWithAlignment(getContext(), message, true);
    }

    /**
     * Waits 500 ms off the main thread, then builds the route list and notifies the adapter on the
     * main thread; nothing happens when either list is null. zipWith pairs the single routes
     * emission with the single patterns emission, so buildRouteList runs once per call.
     */
    @Override
    public void showRoutes(List<RouteModel> routes, List<PatternModel> patterns) {
        if (routes != null && patterns != null) {
            Observable.just(routes)
                    .subscribeOn(Schedulers.io())
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()) // observer는 AndroidThread 에서 실행한다.
                    .zipWith(Observable.just(patterns), (r, p) -> buildRouteList(r, p))
                    .subscribe(this::onRoutesLoaded); // 값이 넘어오면 할당.
        }
    }

    /**
     * Toggles the marker's info window and returns true, which tells the map the click is handled
     * so its default action does not also run. Only the stop marker logs an analytics event here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }

        if (marker.equals(mStopMarker)) {
            Analytic.logEvent(SCREEN_NAME, "stop_busmarker");
        }

        return true;
    }

    /**
     * On a successful removal, shows a confirmation naming the route and drops prefId from the
     * adapter's favourites so the star clears.
     */
    @Override
    public void showRouteHeader(String route, String prefId, boolean isSuccess) {
        if (isSuccess) {
            MiscUtils.showSnackbar(getView(), String.format(getString(R.string.nearby_stop_card_favourite_removed), route));
            mRoutesAdapter.removeFavourite(prefId);
            mRoutesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Host callbacks. onRemoveFavouriteRequested, used by the delete listener, is inherited from
     * CommonContract.PreferenceListener.
     */
    public interface Listener extends CommonContract.PreferenceListener {
        void onRouteSelected(RouteModel route, String patternId);

        void onTimetableSelected(StopModel stop, ArrayList<TimetableFragment.TimetableModel> timetableModel, String patternDescription);

        void onPlanTripRequested(PlaceModel placeModel);

        void onStreetViewRequested(Double lat, Double lon);

        void onReportProblem(String stopCodeAndName);
    }


    // region 하단 정류장 목록
    private RouteETA.RouteListener mRouteListener = new RouteETA.RouteListener() {
        // Route taps go straight to the host together with the chosen pattern id.
        @Override
        public void onRouteClick(View v, StopModel stop, RouteModel route, String patternId) {
            mListener.onRouteSelected(route, patternId);
            Analytic.logRouteEvent(SCREEN_NAME, "Stop_RouteSelected", route);
        }
    };
    // endregion

    /**
     * 정류소의 현재 정류 목록 ID에서 시간표 가져 오기
     */
    private RouteETAItem.TimetableListener mTimetableListener = new RouteETAItem.TimetableListener() {
        // Asks the presenter to load the timetable for this stop, pattern and route name.
        @Override
        public void onTimetableClick(View v, StopModel stop, RouteModel route, PatternModel pattern) {
            presenter.updateRoute(stop.Id, pattern.Id, route.Route);
            Analytic.logPatternEvent(SCREEN_NAME, "Stop_TimetableSelected", pattern);
        }
    };

    /**
     * Lays out rows in this order: an optional tracker header, the active-lines header, active
     * route rows, then, if there are any, an inactive-lines header and inactive rows. While
     * mIsLoadingData from the base class is set, it shows seven placeholder rows instead. Route
     * rows are RoutePatternViewHolder pairs added by buildRouteList. ETAs, favourites and the
     * tracked ETA are kept here and applied during binding.
     */
    public static class RouteRecyclerViewAdapter extends PlaceHolderRecyclerViewAdapter {

        /**
         * View types; the literal 100 used below is the type for placeholder rows, distinct from
         * all of these.
         */
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_HEADER_ACTIVE = 1;
        private static final int VIEW_TYPE_HEADER_INACTIVE = 2;
        private static final int VIEW_TYPE_HEADER_LOCATION = 3;
        private static final int VIEW_TYPE_HEADER_PLACEHOLDER = 4;
        private int padding;
        private Context mContext;
        private LayoutInflater layoutInflater;
        private StopModel mStop;
        private RouteETA.RouteListener mRouteListener;
        private RouteETAItem.TimetableListener mTimetableListener;
        private LocationClickListener mLocationClickListener;
        private boolean mIsRefreshing;
        private RefreshHeader.RefreshListener mRefreshListener;
        /**
         * Latest ETAs keyed by pattern id, replaced as a whole by updateEtas.
         */
        private HashMap<String, PatternETAModel> mETAs = new HashMap();
        /**
         * Becomes true on the first updateEtas; from then on, an active pattern missing from mETAs
         * is bound with no ETA.
         */
        private boolean mIsETASet;
        private ArrayList<RoutePatternViewHolder> mRoutePatternViewHolders = new ArrayList<>();
        private ArrayList<RoutePatternViewHolder> mInactiveRoutePatternViewHolders = new ArrayList<>();
        private DeletePatternListener mDeletePatternListener;
        private AddPatternListener mAddPatternListener;
        private StopTrackingListener mStopTrackingListener;
        private boolean mIsShowingLocationTracker;
        /**
         * ETA shown in the tracker header; set by showLocationTracker, replaced by fresher data in
         * updateEtas and cleared when the tracker is hidden.
         */
        private PatternETAModel mCurrentETA;
        /**
         * Favourites keyed by preference id; each holder names a pattern and a stop.
         */
        private HashMap<String, StopPresenter.FavouriteRouteMapHolder> favouriteRoutes = new HashMap<>();

        public RouteRecyclerViewAdapter(Context context, StopModel stop, RouteETA.RouteListener route_listener,
                                        RouteETAItem.TimetableListener timetable_listener,
                                        LocationClickListener location_listener, StopTrackingListener stopTracking_listener,
                                        RefreshHeader.RefreshListener refresh_listener,
                                        DeletePatternListener delete_pattern_listener,
                                        AddPatternListener add_pattern_listener) {
            super();
            this.mContext = context;
            this.mStop = stop;
            this.mRouteListener = route_listener;
            this.mTimetableListener = timetable_listener;
            this.mLocationClickListener = location_listener;
            this.mStopTrackingListener = stopTracking_listener;
            this.mRefreshListener = refresh_listener;
            this.mDeletePatternListener = delete_pattern_listener;
            this.mAddPatternListener = add_pattern_listener;
            this.layoutInflater = LayoutInflater.from(this.mContext);

            // Card padding of 10 dp, converted once to pixels for every route row.
            padding = BitmapUtils.dpToPx(10.0F, context);
        }

        private boolean hasRealTimeLocation(PatternETAModel eta) {
            if (eta.ETAList != null && eta.ETAList.size() > 0) {
                for (ETAModel a : eta.ETAList) {
                    if (a.isRealTime) {
                        if (a.latitude > 0 && a.longitude > 0) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * True when any favourite has the same pattern and stop ids, ignoring case. It scans every
         * entry, so the cost grows with the number of favourites.
         */
        private Boolean isFavouriteRoute(String patternId, String stopId) {
            boolean isFavorite = false;

            for (StopPresenter.FavouriteRouteMapHolder holder : this.favouriteRoutes.values()) {
                if (holder.patternId.equalsIgnoreCase(patternId) && holder.stopId.equalsIgnoreCase(stopId)) {
                    isFavorite = true;
                }
            }

            return isFavorite;
        }

        /**
         * Acts only on a real change; turning the tracker off also forgets mCurrentETA. A full
         * rebind is needed because the header adds or removes a row and shifts every later
         * position by one.
         */
        public void setShowingLocationTracker(boolean isShowing) {
            if (mIsShowingLocationTracker != isShowing) {
                this.mIsShowingLocationTracker = isShowing;

                // clear up if not showing
                if (!isShowing) {
                    mCurrentETA = null;
                }

                this.notifyDataSetChanged();
            }
        }

        /**
         * Example: 3 active and 2 inactive routes with the tracker shown give 3 + 2 + 2 + 1 = 8
         * rows, and 7 without the tracker. With no inactive routes, their header is not counted.
         * While loading, the count is always 7 placeholders.
         */
        @Override
        public int getItemCount() {
            if (mIsLoadingData) {
                return 7;
            }

            int count = mRoutePatternViewHolders.size();
            if (isShowingLocationTracker()) {
                count += 2;
            } else {
                count += 1;
            }

            if (mInactiveRoutePatternViewHolders.size() > 0) {
                count += mInactiveRoutePatternViewHolders.size() + 1;
            }

            return count;
        }

        /**
         * Positions follow getItemCount's layout. With the tracker, 3 active and 2 inactive: 0
         * location header, 1 active header, 2 to 4 items, 5 inactive header (3 + 2), 6 and 7
         * items. Without the tracker everything moves up one, and the inactive header sits at 3 +
         * 1 = 4. While loading, rows 0 and 3 are header placeholders and the rest are type 100.
         */
        @Override
        public int getItemViewType(int position) {
            if (mIsLoadingData) {
                return position == 0 || position == 3 ? VIEW_TYPE_HEADER_PLACEHOLDER : 100;
            } else {
                if (isShowingLocationTracker()) {
                    if (position == 0) {
                        return VIEW_TYPE_HEADER_LOCATION;
                    } else if (position == 1) {
                        return VIEW_TYPE_HEADER_ACTIVE;
                    }
                } else {
                    if (position == 0) {
                        return VIEW_TYPE_HEADER_ACTIVE;
                    }
                }

                if (mInactiveRoutePatternViewHolders.size() > 0) {
                    if (isShowingLocationTracker()) {
                        if (position == (mRoutePatternViewHolders.size() + 2)) {
                            return VIEW_TYPE_HEADER_INACTIVE;
                        }
                    } else {
                        if (position == (mRoutePatternViewHolders.size() + 1)) {
                            return VIEW_TYPE_HEADER_INACTIVE;
                        }
                    }
                }

                return VIEW_TYPE_ITEM;
            }
        }

        /**
         * Adding any route, active or inactive, ends the placeholder state.
         */
        public void addActiveRoute(RouteModel r, PatternModel p) {
            mIsLoadingData = false;

            mRoutePatternViewHolders.add(new RoutePatternViewHolder(r, p));
        }

        public void addInactiveRoute(RouteModel r, PatternModel p) {
            mIsLoadingData = false;
            mInactiveRoutePatternViewHolders.add(new RoutePatternViewHolder(r, p));
        }

        public void addFavourite(String prefId, String patternId, String stopId) {
            this.favouriteRoutes.put(prefId, new StopPresenter.FavouriteRouteMapHolder(prefId, patternId, stopId));
        }

        /**
         * Nothing is bound while loading. For a route row, the position is mapped back to a list
         * index by subtracting the header rows before it. The row then gets its route, pattern and
         * favourite state, plus its ETA when the pattern is active.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (mIsLoadingData) {
                // place holder list
                return;
            }

            switch (getItemViewType(position)) {
                case VIEW_TYPE_ITEM:
                    RoutePatternViewHolder data;
                    if (isShowingLocationTracker()) {
                        // Example with the tracker and 3 active routes: position 2 maps to active
                        // index 0, and position 6 to inactive index 6 - 3 - 3 = 0, skipping two
                        // top headers, three active rows and the inactive header. Without the
                        // tracker, position 5 maps to 5 - 2 - 3 = 0.
                        if (position < (2 + mRoutePatternViewHolders.size())) {
                            data = mRoutePatternViewHolders.get(position - 2);
                        } else {
                            data = mInactiveRoutePatternViewHolders.get(position - 3 - mRoutePatternViewHolders.size());
                        }
                    } else {
                        if (position < (1 + mRoutePatternViewHolders.size())) {
                            data = mRoutePatternViewHolders.get(position - 1);
                        } else {
                            data = mInactiveRoutePatternViewHolders.get(position - 2 - mRoutePatternViewHolders.size());
                        }
                    }

                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.routeETAItem.bindRoute(mStop, data.route, data.pattern, isFavouriteRoute(data.pattern.Id, mStop.Id));

                    // set the bus eta
                    if (data.pattern.Active && mETAs != null) {
                        // A pattern found in mETAs shows its ETA. A pattern missing after the
                        // first update is cleared. Before any update the row's ETA is left as it
                        // is.
                        if (mETAs.containsKey(data.pattern.Id)) {
                            final PatternETAModel eta = mETAs.get(data.pattern.Id);
                            viewHolder.routeETAItem.setETA(eta);

                            // 실시간 위치
                            if (StopPresenter.hasRealTimeEta(eta)) {

                                // The location button is enabled only when
                                // StopPresenter.hasRealTimeEta accepts the ETA. Its tap first
                                // tells the fragment, which collapses the panel and follows the
                                // route, then shows the tracker header for this ETA.
                                viewHolder.routeETAItem.setBusLocationEnabled(true);

                                viewHolder.routeETAItem.setBusLocationListener(new RouteETAItem.BusLocationListener() {
                                    @Override
                                    public void onBusLocationClick(View v) {
                                        mLocationClickListener.onLocationClick(v, eta);
                                        showLocationTracker(eta);
                                    }
                                });
                            } else {
                                viewHolder.routeETAItem.setBusLocationEnabled(false);
                            }
                        } else if (mIsETASet) {
                            // this has no api data, invalid
                            viewHolder.routeETAItem.setETA(null);
                            viewHolder.routeETAItem.setBusLocationEnabled(false);
                        }
                    } else {
                        // inactive pattern or no ETAs
                        viewHolder.routeETAItem.setBusLocationEnabled(false);
                    }

                    break;
                case VIEW_TYPE_HEADER_ACTIVE:
                    ActiveLineHeaderViewHolder activeLineHeaderViewHolder = (ActiveLineHeaderViewHolder) holder;
                    activeLineHeaderViewHolder.mTextView.setText(mContext.getString(R.string.fragment_stop_active_lines));

                    // The no-active-routes view appears only when the active list is empty.
                    if (mRoutePatternViewHolders.size() > 0) {
                        activeLineHeaderViewHolder.mViewActiveRoute.setVisibility(View.GONE);
                    } else {
                        activeLineHeaderViewHolder.mViewActiveRoute.setVisibility(View.VISIBLE);
                    }

                    // The header reflects mIsRefreshing, which setRefreshing changes.
                    if (isRefreshing()) {
                        activeLineHeaderViewHolder.mRefreshHeader.showUpdating();
                    } else {
                        activeLineHeaderViewHolder.mRefreshHeader.showLastUpdated();
                    }
                    break;
                case VIEW_TYPE_HEADER_INACTIVE:
                    InactiveLineHeaderViewHolder inactiveLineHeaderViewHolder = (InactiveLineHeaderViewHolder) holder;
                    inactiveLineHeaderViewHolder.mTextView.setText(mContext.getString(R.string.fragment_stop_non_active_lines));
                    break;
                case VIEW_TYPE_HEADER_LOCATION:
                    LocationHeaderViewHolder locationHeaderViewHolder = (LocationHeaderViewHolder) holder;
                    // get the first eta
                    ETAModel eta = null;
                    // Only the first entry of the tracked pattern's ETA list is shown.
                    if (mCurrentETA != null && mCurrentETA.ETAList != null && mCurrentETA.ETAList.size() > 0) {
                        eta = mCurrentETA.ETAList.get(0);
                    }

                    // A null stopCount uses the minute-based texts. Otherwise 1 means one stop
                    // away, more than 1 means stops away, and -1 means departing, with minutes
                    // when ETA is above 0. Any other count is arrived when ETA is 0, and less than
                    // a stop away otherwise. Examples: stopCount 3 and ETA 7 give the stops-away
                    // text with 3 and a minute label of 7; stopCount 0 and ETA 2 give less than a
                    // stop; stopCount 0 and ETA 0 give arrived.
                    if (eta != null) {
                        if (eta.stopCount != null) {
                            if (eta.stopCount == 1) {
                                // one stop away
                                locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_stop_away), mCurrentETA.route, eta.stopCount)));
                                locationHeaderViewHolder.getTextViewBusETAMin().setText(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_min), eta.ETA));
                            } else if (eta.stopCount > 0) {
                                // more stops away
                                locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_stops_away), mCurrentETA.route, eta.stopCount)));
                                locationHeaderViewHolder.getTextViewBusETAMin().setText(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_min), eta.ETA));
                            } else if (eta.stopCount == -1) {
                                // the bus will leave in a few minutes
                                if (eta.ETA > 0) {
                                    locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_departing), mCurrentETA.route, eta.ETA)));
                                    locationHeaderViewHolder.getTextViewBusETAMin().setText("");
                                } else {
                                    locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_departing_now), mCurrentETA.route)));
                                    locationHeaderViewHolder.getTextViewBusETAMin().setText("");
                                }
                            } else if (eta.ETA == 0) {
                                // arrived
                                locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_arrived), mCurrentETA.route)));
                                locationHeaderViewHolder.getTextViewBusETAMin().setText(String.format(Locale.getDefault(), "(%s)", "Arr"));
                            } else {
                                // less than one stop away
                                locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_less_than_a_stop), mCurrentETA.route)));
                                locationHeaderViewHolder.getTextViewBusETAMin().setText(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_min), eta.ETA));
                            }
                        } else {
                            // minutes away
                            if (eta.ETA == 0) {
                                // arrived
                                locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(mContext.getString(R.string.fragment_stop_eta_arrived), mCurrentETA.route)));
                                locationHeaderViewHolder.getTextViewBusETAMin().setText(String.format("(%s)", "Arr"));
                            } else {
                                locationHeaderViewHolder.getTextViewBusInfo().setText(Html.fromHtml(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_min_away), mCurrentETA.route, eta.ETA)));
                                locationHeaderViewHolder.getTextViewBusETAMin().setText(String.format(Locale.getDefault(), mContext.getString(R.string.fragment_stop_eta_min), eta.ETA));

                            }
                        }
                    }

                    break;
            }
        }

        /**
         * Headers come from layouts and placeholders from the base class. Every other type,
         * including VIEW_TYPE_ITEM, becomes a RouteETAItem card padded on the left, right and
         * bottom.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER_ACTIVE) {
                View via = layoutInflater.inflate(R.layout.layout_stop_fragment_route_list_header_active, parent, false);
                ActiveLineHeaderViewHolder activeLineHeaderViewHolder = new ActiveLineHeaderViewHolder(via);
                // Refreshing marks the adapter as refreshing first, so the header shows updating,
                // then calls the fragment's onRefresh.
                activeLineHeaderViewHolder.mRefreshHeader.setOnRefreshListener(new RefreshHeader.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        setRefreshing(true);
                        mRefreshListener.onRefresh();
                    }
                });
                return activeLineHeaderViewHolder;
            } else if (viewType == VIEW_TYPE_HEADER_INACTIVE) {
                View vua = layoutInflater.inflate(R.layout.layout_stop_fragment_route_list_header_inactive, parent, false);
                return new InactiveLineHeaderViewHolder(vua);
            } else if (viewType == VIEW_TYPE_HEADER_LOCATION) {
                // bus eta info
                View vbi = layoutInflater.inflate(R.layout.layout_bus_locaion_info, parent, false);
                LocationHeaderViewHolder locationHeaderViewHolder = new LocationHeaderViewHolder(vbi);
                // Hiding the tracker notifies the listener, which makes the presenter fetch ETAs,
                // then removes the header row.
                locationHeaderViewHolder.getButtonHideBusInfo().setOnClickListener(new SafeOnClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        mStopTrackingListener.onStopTrackingClick(vbi);
                        setShowingLocationTracker(false);
                        Analytic.logEvent(SCREEN_NAME, "Cancel Location");
                    }
                });

                return locationHeaderViewHolder;
            } else if (viewType == 100) {
                return super.createPlaceHolderViewHolder(parent, PlaceHolderRecyclerViewAdapter.PlaceHolderResourceID.STOPS);
            } else if (viewType == VIEW_TYPE_HEADER_PLACEHOLDER) {
                return super.createPlaceHolderViewHolder(parent, PlaceHolderRecyclerViewAdapter.PlaceHolderResourceID.STOPS_HEADER);
            } else {
                RouteETAItem via = new RouteETAItem(parent.getContext(), RouteETAItem.CARD_VIEW_LAYOUT, true, true, LayoutInflater.from(parent.getContext()));
                via.setPadding(padding, 0, padding, padding);
                via.setTimetableListener(mTimetableListener);
                via.setRouteListener(mRouteListener);

                // toggle the favourite state of the route
                via.star.setOnClickListener(new SafeOnClickListener() {
                    @Override
                    public void onSafeClick(final View v) {
                        // The star reads the card's current pattern and stop at click time, so a
                        // recycled card acts on the row it shows now. If the route is not yet a
                        // favourite, an add is requested. Otherwise the pattern's preference id is
                        // looked up and a removal is requested.
                        if (!isFavouriteRoute(via.Pattern.Id, via.Stop.Id)) {
                            mAddPatternListener.onAddPatternRequested(via.Route.Route, via.Stop.Id, via.Pattern.Id);
                            Analytic.logPatternEvent(SCREEN_NAME, "Stop_AddToFavourites", via.Pattern);
                        } else {
                            mDeletePatternListener.onDeletePatternRequested(via.Route.Route, getFavouritePrefId(via.Pattern.Id));
                            Analytic.logPatternEvent(SCREEN_NAME, "Stop_RemoveFromFavourites", via.Pattern);
                        }
                    }
                });

                ViewHolder viewHolder = new ViewHolder(via);
                return viewHolder;
            }
        }

        /**
         * Empties both route lists but keeps the ETAs and favourites, and leaves mIsLoadingData
         * unchanged.
         */
        public void clearRoutes() {
            mRoutePatternViewHolders.clear();
            mInactiveRoutePatternViewHolders.clear();
        }

        /**
         * Returns the key of a favourite whose pattern id matches exactly, where case counts,
         * unlike in isFavouriteRoute. If several match, the last one in HashMap order wins; if
         * none does, the result stays empty.
         */
        public String getFavouritePrefId(String patternId) {
            String prefId = "";

            Set<String> keySet = this.favouriteRoutes.keySet();

            for(String key: keySet) {
                StopPresenter.FavouriteRouteMapHolder d = this.favouriteRoutes.get(key);
                if(d.patternId.equals(patternId)) {
                    prefId = key;
                }
            }
            return prefId;
        }

        public interface AddPatternListener {
            public void onAddPatternRequested(String route, String stopId, String patternId);
        }

        public interface LocationClickListener {
            void onLocationClick(View v, PatternETAModel eta);
        }

        public interface StopTrackingListener {
            void onStopTrackingClick(View v);
        }

        public boolean isRefreshing() {
            return mIsRefreshing;
        }

        public boolean isShowingLocationTracker() {
            return mIsShowingLocationTracker;
        }

        public void removeFavourite(String prefId) {
            this.favouriteRoutes.remove(prefId);
        }

        /**
         * Stores the ETA first, so the header row bound after the notify inside
         * setShowingLocationTracker shows it.
         */
        public void showLocationTracker(PatternETAModel activeEta) {
            mCurrentETA = activeEta;
            setShowingLocationTracker(true);
        }

        /**
         * Replaces all ETAs and marks them as set. If a pattern is tracked and the update contains
         * it with a non-null ETA list, the tracked ETA is swapped for the fresh one; otherwise the
         * tracker is turned off. Example: tracking pattern "a" while the update holds only "b"
         * hides the tracker and returns false. The caller must notify afterwards, as hasPatterns
         * does.
         */
        public boolean updateEtas(List<PatternETAModel> PatternETAs) {
            this.mIsETASet = true;
            this.mETAs.clear();
            boolean found = false;
            for (PatternETAModel p : PatternETAs) {
                this.mETAs.put(p.patternId, p);
                if (mCurrentETA != null && p.ETAList != null && mCurrentETA.patternId.equalsIgnoreCase(p.patternId)) {
                    this.mCurrentETA = p;
                    found = true;
                }
            }

            if (!found) {
                setShowingLocationTracker(false);
            }

            return found;
        }

        /**
         * Rebinds only on a real change; the active header reads the flag when it is bound.
         */
        public void setRefreshing(boolean isRefreshing) {
            if (mIsRefreshing != isRefreshing) {
                mIsRefreshing = isRefreshing;
                notifyDataSetChanged();
            }
        }

        /**
         * Copies the entries into a new map, so later add and remove calls leave the caller's map
         * untouched.
         */
        public void replaceFavouriteRoutes(HashMap<String, StopPresenter.FavouriteRouteMapHolder> prefIDRoutes) {
            this.favouriteRoutes = new HashMap<>();
            this.favouriteRoutes.putAll(prefIDRoutes);
        }

        /**
         * Holder for a route row; the item view itself is the RouteETAItem.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public RouteETAItem routeETAItem;

            public ViewHolder(View v) {
                super(v);
                routeETAItem = (RouteETAItem) v;
            }
        }

        public interface DeletePatternListener {
            void onDeletePatternRequested(String route, String prefId);
        }

        public static class ActiveLineHeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public RefreshHeader mRefreshHeader;
            public View mViewActiveRoute;

            public ActiveLineHeaderViewHolder(View v) {
                super(v);
                mTextView = v.findViewById(R.id.textViewActiveLines);
                mRefreshHeader = v.findViewById(R.id.refreshHeader);
                mViewActiveRoute = (View) v.findViewById(R.id.layoutNoActiveRoutes);
            }
        }

        /**
         * Reads its title from the same view id as the active header's title.
         */
        public static class InactiveLineHeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;

            public InactiveLineHeaderViewHolder(View v) {
                super(v);
                mTextView = v.findViewById(R.id.textViewActiveLines);
            }
        }

        /**
         * Plain pair of a route and one of its patterns, one list row each; it is not a
         * RecyclerView holder.
         */
        public static class RoutePatternViewHolder {
            public RouteModel route;
            public PatternModel pattern;

            public RoutePatternViewHolder(RouteModel r, PatternModel p) {
                route = r;
                pattern = p;
            }
        }

        /**
         * Holder for the tracker header. Its accessors are private but reachable from the
         * enclosing adapter because the class is nested.
         */
        public static class LocationHeaderViewHolder extends RecyclerView.ViewHolder {
            private final TextView textViewBusInfo;
            private final TextView textViewBusETAMin;
            private final View buttonHideBusInfo;

            public LocationHeaderViewHolder(View v) {
                super(v);

                textViewBusInfo = (TextView) v.findViewById(R.id.textViewBusInfo);
                textViewBusETAMin = (TextView) v.findViewById(R.id.textViewBusETA);
                buttonHideBusInfo = v.findViewById(R.id.buttonHideBusInfo);
            }

            private TextView getTextViewBusInfo() {
                return textViewBusInfo;
            }

            private TextView getTextViewBusETAMin() {
                return textViewBusETAMin;
            }

            private View getButtonHideBusInfo() {
                return buttonHideBusInfo;
            }
        }
    }
}
