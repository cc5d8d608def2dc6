/*
 * Shows the transit stops around a map centre both as map markers and as a list inside a bottom
 * sheet, and passes stop, route, place and preference choices on to the host activity. A presenter
 * drives the data. The fragment reports location fixes, camera moves and visible bounds to it, and
 * the presenter calls back with stops, arrival estimates, addresses and preferred routes. Each new
 * stop list rebuilds the stop markers and reconciles the entrance and exit markers of rail stops,
 * whose visibility depends on the zoom level and on the last tapped rail stop. The bottom sheet's
 * slide offset moves the map view and the centre pin, and its settled state picks a zoom level and
 * the map padding.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseActivity;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.base.view.ErrorCardView;
import com.garnelor.manjago.dashboard.BottomSheetBehaviorGoogleMapsLike;
import com.garnelor.manjago.favourite.StopRouteListener;
import com.garnelor.manjago.manjagomapview.google.GoogleMapHelper;
import com.garnelor.manjago.manjagomapview.view.MarkerDescView;
import com.garnelor.manjago.manjagomapview.view.MarkerStopDetailedView;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.prejourney.MarkerDescViewData;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.stop.StopFragment;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.NetworkUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One instance acts as the view, the location listener, the adapter listener and every map
 * callback, so all of these share the marker maps and selection fields below.
 */
public class NearbyStopsFragment extends BaseFragment implements NearbyStopsContract.View, LocationListener, StopRouteAdapter.Listener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnInfoWindowClickListener {

    public static final String TAG = "NearbyStopsFragment";

    public static final String SCREEN_NAME = "Nearby Stops";
    /**
     * Mini mode goes with bottom sheet state 3 and zoom 16. Maxi mode goes with state 5 and zoom
     * 17, and also reveals the focus button.
     */
    public static final int MAP_MINI_MODE = 0;
    public static final int MAP_MAXI_MODE = 1;
    /**
     * A span in degrees of latitude or longitude. When the visible region is wider than this on
     * both axes, getVisibleBounds asks for stops in a square of this size around the camera
     * instead.
     */
    private static final double MAX_LATLNG_RANGE_STOP_BOUNDS = 0.009;

    /**
     * At or above this zoom, stop markers use the mode icon anchored near its bottom, and tapping
     * a stop selects it for entrance markers. Below it, stop markers are small coloured dots.
     */
    private static final int MINIMUM_ZOOMLEVEL_TO_SHOW_BIG_STOP_MARKERS = 17;
    /**
     * From 18.5 up, the entrances of all rail stops are drawn. From 17 up to 18.5, only the tapped
     * stop's entrances are shown.
     */
    private static final double ZOOM_LEVEL_FORCE_SHOW_ENTRANCE_EXIT_MARKERS = 18.5, ZOOM_LEVEL_TAP_SHOW_ENTRANCE_EXIT_MARKERS = 17.0;
    /**
     * Zoom levels that setMapMode and moveMapToLocation use for the two map modes.
     */
    private static float MINI_ZOOM_LEVEL = 16.0f, MAXI_ZOOM_LEVEL = 17.0f;

    private SupportMapFragment mMapFragment;
    private RecyclerView mRecyclerView;
    private StopRouteAdapter mAdapter;
    private ErrorCardView mLayoutErrorView;
    private NearbyStopsFragment.Listener mCallback;
    private ViewGroup mLayoutMap, mMapContainer;
    private View mIconCenter, mMapView, mLayoutNearby;
    private TextView mMapCenterLocation, mMapCenterLocationDesc;
    private CompositeDisposable mCompositeDisposable;
    private Disposable mLocationDebounceDisposable;
    private ToggleButton mFocusButton;
    /**
     * Pixel measures computed once in onViewCreated. updateMapPadding picks the mini or maxi
     * height according to mMode.
     */
    private int mYCentreSlideOffsetAnchor, mEffectiveMapHeightMini, mEffectiveMapHeightMaxi;
    /**
     * Half the map container height, set in onViewCreated. translateMapView shifts the map view by
     * its distance from this value.
     */
    private float mYCentre;
    private GoogleMap map;
    private NearbyStopsContract.Presenter presenter;
    /**
     * Maps a stop id to its marker on the map. updateStopMarkers rebuilds it from scratch, and
     * addStopMarkers skips any id already present.
     */
    private HashMap<String, Marker> mStopMarkers = new HashMap<>();
    private HashMap<String,StopModel> mStopDetails = new HashMap<>();
    private int mMode = MAP_MINI_MODE;
    /**
     * Set only when a gesture starts a camera move. onCameraIdle reads and resets it to choose
     * between a delayed reload and an immediate presenter call.
     */
    private boolean mMapMovedByUser = false;
    private long mMapMovingTimeStamp;
    private boolean mHasZoomBeenSet = false;
    private MarkerManager markerManager;
    private MarkerManager.Collection markerCollection;
    private HashMap<String, ArrayList<Marker>> mEntranceExitMarkersMap = new HashMap<>(); // Map of stopId: List<Entrances>
    /**
     * Markers for the single tapped stop, kept apart from the per-stop map so each set can be
     * cleared on its own.
     */
    private ArrayList<Marker> mSelectedStopEntranceExitMarkers = new ArrayList<>();
    private ArrayList<MarkerOptions> mEntranceExitMarkerOptionsList = new ArrayList<>();
    private ArrayList<MarkerOptions> mSelectedStopEntranceExitMarkerOptionsList = new ArrayList<>();
    /**
     * Entrance markers are tracked at two levels. This options map holds the built options per
     * rail stop and survives zooming out. mEntranceExitMarkersMap holds only the markers currently
     * drawn, so zooming back in can redraw them without rebuilding the options.
     */
    private HashMap<String, ArrayList<MarkerOptions>> mEntranceExitMarkerOptionsMap = new HashMap<>();
    /**
     * True while the tapped stop's entrance markers are on the map. It stops
     * updateEntranceExitMarkers from adding them a second time in the tap zoom range.
     */
    private boolean isSelectedStopEntranceExitMarkersAdded = false;
    private MarkerStopDetailedView markerStopDetailedView;
    private MarkerDescView markerDescView;
    /**
     * The stop tapped at zoom 17 or more. It is dropped when a later stop update finds the zoom
     * below 17.
     */
    private StopModel mSelectedTrainStop = null;

    /**
     * Removes both the all-stops entrance markers and the tapped stop's markers, but keeps the
     * built options so the markers can be redrawn later.
     */
    private void clearAllEntranceExitMarkers() {
        if (!mEntranceExitMarkersMap.isEmpty()) {
            clearEntranceExitMarkers();
        }
        if (isSelectedStopEntranceExitMarkersAdded && !mSelectedStopEntranceExitMarkers.isEmpty()) {
            clearSelectedStopEntranceExitMarkers();
        }
    }

    public enum State {
        NO_NEARYBY_STOPS, LOADING_STOPS
    }

    /**
     * The last bottom sheet state, starting at 3. onViewCreated applies it again, and because
     * fields outlive the view, a recreated view returns to the state the sheet last settled in.
     */
    private int mPanelState = 3;

    /**
     * Emits a single tick, which the onCameraIdle debounce turns into a delayed reload.
     */
    private static void emitOne(ObservableEmitter<Integer> e) throws Exception {
        e.onNext(1);
    }

    /**
     * The emitted value is ignored. Stops and address are refreshed for the bounds at the moment
     * the delay ends, not the bounds from when the camera went idle.
     */
    private void reloadStopsForBounds(Integer x) throws Exception {
        presenter.refreshStopsAndAddress(getVisibleBounds());
    }

    /**
     * Logs the removal before the presenter toggles the preference for the given route pair.
     */
    public void removeFavourite(String route, String route2) {
        Analytic.logEvent(SCREEN_NAME, "StopsAroundYou_RemoveFromFavourites");
        presenter.togglePreferredRoute(route, route2);
    }

    public interface Listener extends StopRouteListener, CommonContract.PreferenceListener {
        void onPlaceSelected(PlaceModel placeModel);

        void onNearbyStopsRequested(Location location, int cityId);
    }

    /**
     * Stores the city id in the arguments, where onCreate reads it back and passes it to the
     * presenter.
     */
    public static NearbyStopsFragment newInstance(int cityId) {
        NearbyStopsFragment f = new NearbyStopsFragment();
        Bundle args = new Bundle();
        args.putInt("cityId", cityId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads stops whenever the fragment becomes visible again after being hidden.
        if (!hidden) {
            this.presenter.reloadStops();
        }
    }

    private void onSearchClicked(View v) {
        this.presenter.moveToCurrentLocation();
    }

    /**
     * The focus button is disabled while checked, so the user can only turn it on. Turning it on
     * asks the presenter to show the current location. A gesture or centerMapOn unchecks the
     * button, which enables it again.
     */
    private void onFocusToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.presenter.showCurrentLocation();
            buttonView.setEnabled(false);
        } else
            buttonView.setEnabled(true);
    }

    private void clearSelectedStopEntranceExitMarkers() {
        for (Marker marker : mSelectedStopEntranceExitMarkers) {
            marker.remove();
        }
        mSelectedStopEntranceExitMarkers.clear();
        isSelectedStopEntranceExitMarkersAdded = false;
    }

    /**
     * Markers are removed only if a stop was selected, but the options list is always emptied so
     * the next selection does not add to leftover options.
     */
    private void clearSelectedTrainStop() {
        if (mSelectedTrainStop != null) {
            clearSelectedStopEntranceExitMarkers();
        }
        mSelectedTrainStop = null;
        mSelectedStopEntranceExitMarkerOptionsList.clear();
    }

    /**
     * Pads the top and bottom equally so the map's visible centre lines up with the centre pin.
     * Example: mYCentre 1000, a mini height of 600 and a 48dp offset of 144px give (1000 - 300) +
     * 144 = 844px of padding on each side.
     */
    private void updateMapPadding() {
        int height = mMode == MAP_MINI_MODE ? mEffectiveMapHeightMini : mEffectiveMapHeightMaxi;
        int halfHeight = (int)(mYCentre - height  / 2);

        int offset = BitmapUtils.toPixels(48.0f, getContext());
        halfHeight += offset;
        map.setPadding(0,halfHeight,0,halfHeight);
    }

    /**
     * With status true, the list is emptied and a card offering to turn on location replaces it.
     * With false, only the card is hidden and the list stays as it was.
     */
    private void updateNoLocationView(boolean status) {
        if (status) {
            mAdapter.setStopList(new ArrayList<StopModel>());
            mLayoutErrorView.setContentWithAction(R.drawable.ic_img_no_gps, R.string.placeholder_card_no_location_title, R.string.placeholder_card_no_location_message, R.string.enable_location_detection, turnOnLocationListener);
            mLayoutErrorView.setVisibility(View.VISIBLE);
        }
        else {
            mLayoutErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates and attaches the map only once per fragment instance. getMapAsync later delivers the
     * map to onMapReady.
     */
    private void addMapFragment() {
        if (null == mMapFragment) {
            this.mMapFragment = SupportMapFragment.newInstance();
            this.mMapFragment.getMapAsync(this);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.mapView, this.mMapFragment)
                    .commit();

        }
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    @Override
    public void setPresenter(NearbyStopsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int cityId = getArguments().getInt("cityId");
        PreferenceRepository preferenceRepository = PreferenceRepository.Shared.getRepository(getContext());
        setHasOptionsMenu(false);
        // The composite must exist before the adapter is built, because the adapter receives this
        // same instance.
        mCompositeDisposable = new CompositeDisposable();
        addMapFragment();
        // The presenter built here is not kept. The presenter field is filled only through
        // setPresenter.
        new NearbyStopsPresenter(getContext(), this, preferenceRepository,cityId);
        this.mAdapter = new StopRouteAdapter(preferenceRepository, this, mCompositeDisposable, getContext());
        this.mAdapter.loadRoutes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_stops, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates start only with permission. Without it, the no-location card is shown
        // and nothing listens for fixes.
        if (NetworkUtils.hasLocationPermission(getContext())) {
            updateNoLocationView(false);
            startLocationUpdates(this);
            mIconCenter.setVisibility(View.VISIBLE);
        }
        else {
            updateNoLocationView(true);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix reaches the presenter on the main thread after a 250 ms debounce. The
        // subscription is held in the composite so onPause can cancel deliveries that are still
        // pending.
        if (mLocationDebounceDisposable != null) {
            mCompositeDisposable.remove(mLocationDebounceDisposable);
        }
        Disposable debounceDisposable = Observable.create((ObservableOnSubscribe<Location>) e -> emitLocation(location, e)).
                debounce(250, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loc -> this.onLocationDebounced(loc));
        mLocationDebounceDisposable = debounceDisposable;
        mCompositeDisposable.add(debounceDisposable);
    }

    private static void emitLocation(Location location, ObservableEmitter<Location> e) throws Exception {
        e.onNext(location);
    }

    private void onLocationDebounced(Location location) throws Exception {
        this.presenter.onLocationChanged(location);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NetworkUtils.hasLocationPermission(getContext())) {
            stopLocationUpdates(this);
        }
        // clear cancels pending debounced work but keeps the composite usable for the next
        // onResume.
        mCompositeDisposable.clear();
    }

    /**
     * Retries both data sources after a stop-loading error: the adapter's routes, and the stops
     * within the current visible bounds, which needs the map to be ready.
     */
    private View.OnClickListener tryAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.loadRoutes();
            presenter.onBoundsChanged(getVisibleBounds());
        }
    };

    /**
     * Handles the first missing requirement. It asks for permission first. If there is no last fix
     * and location is off, it opens the location settings. Otherwise it starts updates right away.
     */
    private View.OnClickListener turnOnLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!NetworkUtils.hasLocationPermission(v.getContext()))
                NearbyStopsFragment.this.requestLocationPermission();
            else if(NearbyStopsFragment.this.getLastLocation() == null && !NetworkUtils.isLocationEnabled(v.getContext()))
                NearbyStopsFragment.this.showLocationSettings();
            else
                NearbyStopsFragment.this.startLocationUpdates(NearbyStopsFragment.this::onLocationChanged);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.stop2();
        // After dispose the composite cannot take new work, which is why onPause uses clear
        // instead.
        mCompositeDisposable.dispose();
    }

    @Override
    public void showNearbyStopsAt(Location location, int cityId) {
        mCallback.onNearbyStopsRequested(location, cityId);
    }

    @Override
    public void showAddress(String address) {
        // Showing the description also enables the layoutNearby click, which does nothing while
        // the description is hidden.
        mMapCenterLocationDesc.setVisibility(View.VISIBLE);
        mMapCenterLocation.setText(address);
        mMapCenterLocation.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void showAddressLoading() {
        // Hides the description so the placeholder text cannot be sent as a place while the
        // address loads.
        mMapCenterLocationDesc.setVisibility(View.GONE);
        mMapCenterLocation.setText(R.string.fragment_nearby_stops_all_nearby_stops_getting_location);
        mMapCenterLocation.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
    }

    @Override
    public void showEtas(HashMap<String, List<PatternETAModel>> stopETAs) {
        // Hands each stop's estimates to the adapter, then refreshes the whole list once at the
        // end rather than once per stop.
        for (Map.Entry<String, List<PatternETAModel>> entry : stopETAs.entrySet()) {
            mAdapter.setPatternEtas(entry.getKey(), entry.getValue());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStops(List<StopModel> stops) {
        // Markers are rebuilt before the list so both reflect the same stops. An empty list swaps
        // in the no-stops card, which has no action button.
        updateStopMarkers(stops);
        this.mAdapter.setStopList(stops);
        if (!stops.isEmpty()) {
            mLayoutErrorView.setVisibility(View.GONE);
        } else {
            mLayoutErrorView.setVisibility(View.VISIBLE);
            mLayoutErrorView.setContent(R.drawable.img_no_nearby_stop, R.string.fragment_nearby_stops_message_no_stops_title, R.string.fragment_nearby_stops_message_no_stops);
        }
    }

    public void onStopsCleared() {
    }

    public void hideEmptyState() {
    }

    @Override
    public void showStopsError() {
        // Clears the list so old stops are not shown beside the error card, which offers a retry
        // through tryAgainListener.
        this.mAdapter.setStopList(new ArrayList<StopModel>());
        this.mLayoutErrorView.setVisibility(View.VISIBLE);
        mLayoutErrorView.setContentWithAction(
                R.drawable.ic_img_technical_issue_1,
                R.string.fragment_nearby_stops_all_nearby_stops_errorview_title,
                R.string.fragment_nearby_stops_all_nearby_stops_errorview_message,
                R.string.fragment_nearby_stops_all_nearby_stops_errorview_button_title,
                tryAgainListener);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fragment_nearby_stops_action_bar_title);
        applyToolbarTheme(toolbar, FragmentCategory.LUGO);
        toolbar.setTitle(R.string.fragment_nearby_stops_action_bar_title);
        final ConstraintLayout searchLayout = toolbar.findViewById(R.id.layoutSearch);
        // Both the search bar and the all-stops action move the presenter to the current location.
        searchLayout.setOnClickListener(this::onSearchClicked);

        this.mRecyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(this.mAdapter);

        mLayoutErrorView = view.findViewById(R.id.errorView);
        mLayoutErrorView.setVisibility(View.GONE);
        mLayoutMap = view.findViewById(R.id.mapView);
        mLayoutMap.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                System.out.println("Relative Layout cliked");
            }
        });
        mMapContainer = view.findViewById(R.id.mapContainer);

        //contains mapView w/in
        mIconCenter = view.findViewById(R.id.iconCenter);
        mMapCenterLocation = view.findViewById(R.id.textViewMapCenterLocation);
        mMapCenterLocationDesc = view.findViewById(R.id.textViewCenterLocationDescription);
        mLayoutNearby = view.findViewById(R.id.layoutNearby);
        mLayoutNearby.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Acts only once an address has arrived, using the camera target as the place's
                // coordinates and the address text as both name and address.
                if (mMapCenterLocationDesc.getVisibility() != View.VISIBLE) {
                    return;
                }
                PlaceModel place = new PlaceModel();
                place.Name = mMapCenterLocation.getText().toString();
                place.Address = place.Name;
                place.Latitude = map.getCameraPosition().target.latitude;
                place.Longitude = map.getCameraPosition().target.longitude;

                mCallback.onPlaceSelected(place);
            }
        });
        mFocusButton = view.findViewById(R.id.focus);

        // The rest of this method turns screen and bar sizes into map geometry: where the map
        // centre sits for each bottom sheet position, and how tall the map container must be.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = 0;
        // The status bar height comes from the platform's dimension resource. If that resource is
        // not found, the height is taken as 0.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height","dimen","android");
        if (statusBarHeightId > 0) {
            x = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        int peekHeight = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height_default);
        int anchorPointTop = getResources().getDimensionPixelSize(R.dimen.nearby_stops_anchor_point);

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.dp_nearby_stops_header_height);

        // yMaxCentre is the centre y when the sheet sits at its peek height, and yMinCentre is the
        // centre y at the anchor point. Example: a 2000px screen with a status bar of 60, toolbar
        // 150, peek 200, header 100 and anchor 800 gives yMaxCentre = 100 + 150 + 1590 / 2 = 1045
        // and yMinCentre = 100 + 400 = 500.
        int yMaxCentre = headerHeight + toolbarHeight + (dm.heightPixels - x - toolbarHeight - peekHeight) / 2;
        int yMinCentre = headerHeight + anchorPointTop / 2;
        // The fraction of the screen below the anchor point, and the slide offset at which onSlide
        // puts the centre at yMinCentre. With the example numbers it is (2000 - 800) / 2000 = 0.6.
        float anchorPointRatio = (dm.heightPixels - anchorPointTop) / (1f * dm.heightPixels);
        mYCentreSlideOffsetAnchor = anchorPointTop / 2;
        // The visible map height in each mode, used by updateMapPadding. With the example numbers
        // they are 700 and 1590 pixels.
        mEffectiveMapHeightMini = anchorPointTop - headerHeight ;
        mEffectiveMapHeightMaxi = dm.heightPixels - x - toolbarHeight - peekHeight;

        {
            int slideExpandedState = dm.heightPixels - x - toolbarHeight - peekHeight;
            int slideCollapsedState = (slideExpandedState + headerHeight) / 2;
            float slideOffsetAnchor = 1 - anchorPointTop / (1f * slideExpandedState);
            BottomSheetBehaviorGoogleMapsLike bottomSheetBehavior = BottomSheetBehaviorGoogleMapsLike.from(view.findViewById(R.id.bottomSheet));
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // A linear mapping: offset 0 gives yMaxCentre, an offset equal to
                    // anchorPointRatio gives yMinCentre, and larger offsets move the centre above
                    // yMinCentre. Example: offset 0.3 with ratio 0.6 gives 500 + 0.5 * 545 =
                    // 772.5.
                    float st = yMinCentre + (1 - slideOffset / anchorPointRatio) * (yMaxCentre - yMinCentre);
                    translateMapView(st);
                    setIconCenterMargin((int)st);
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only states 3 and 5 change the map mode. Any other state is just recorded in
                    // mPanelState.
                    mPanelState = newState;
                    switch (newState) {
                        case 3: {
                            setMapMode(MAP_MINI_MODE);
                        }
                        break;
                        case 5: {
                            setMapMode(MAP_MAXI_MODE);
                        }
                        break;
                    }
                }
            });
            int paddingBottom = mYCentreSlideOffsetAnchor;
            bottomSheetBehavior.setState(mPanelState);
            ViewGroup.LayoutParams lp = mMapContainer.getLayoutParams();

            // The y of the map container's centre; the container is made twice this tall so its
            // middle lands here. With the example numbers, slideExpandedState is 1590,
            // slideCollapsedState 845 and slideOffsetAnchor about 0.497. That gives 1790 - (400 -
            // 450.6), about 1840.6, so the height is 3681 and mYCentre is 1840.5.
            float yMapCenter = dm.heightPixels - x - toolbarHeight - (paddingBottom + (slideOffsetAnchor - 1) / slideOffsetAnchor * (slideCollapsedState - paddingBottom));
            lp.height = (int) (yMapCenter * 2);
            mMapContainer.setLayoutParams(lp);

            // This must be set before the translateMapView call below, because that method
            // measures shifts from this value.
            mYCentre = lp.height / 2.0f;
            mMapView = mMapContainer.findViewById(R.id.mapView);

            // These views are reused for every info window, so getInfoContents refills one view
            // instead of building a new one per marker.
            markerStopDetailedView = new MarkerStopDetailedView(getContext());
            markerDescView = new MarkerDescView(getContext());

            // The button starts checked and disabled. Its listener is attached after setChecked,
            // so this initial state does not call the presenter.
            mFocusButton.setChecked(true);
            mFocusButton.setEnabled(false);
            mFocusButton.setOnCheckedChangeListener(this::onFocusToggled);
            // Places the map and pin for slide offset 1. With the example numbers this is 500 + (1
            // - 1 / 0.6) * 545, about 136.7.
            float st = yMinCentre + (1 - 1 / anchorPointRatio) * (yMaxCentre - yMinCentre);
            translateMapView(st);
            setIconCenterMargin((int)st);
            mIconCenter.setVisibility(View.VISIBLE);
        }
    }

    private void setIconCenterMargin(int top) {
        // The cast needs the pin's parent to be a CoordinatorLayout; any other parent throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams)this.mIconCenter.getLayoutParams();
        int offset = BitmapUtils.toPixels(42, getContext());
        // Puts the pin's top edge 42dp above the given y and leaves its other margins unchanged.
        lp.setMargins(lp.leftMargin, top - offset,lp.rightMargin, 0);
        mIconCenter.setLayoutParams(lp);
    }

    @Override
    public void showPreferredRoutes(List<PreferenceRoute> prefRoutes) {
        mAdapter.setPreferenceRoutes(prefRoutes);
    }

    public void translateMapView(float y) {
        // A y equal to mYCentre leaves the map view untranslated. Smaller values move it up.
        float delta = y - mYCentre;
        mMapView.setTranslationY(delta);
    }

    public void setMapMode(int mode) {
        // Without a map only the mode is stored, and moveMapToLocation and updateMapPadding read
        // it later. The camera keeps its target; only the zoom changes.
        mMode = mode;
        if (map != null) {
            if (mode == MAP_MINI_MODE) {
                GoogleMapHelper.animateCameraToZoom(map, map.getCameraPosition().target, MINI_ZOOM_LEVEL);
            } else {
                GoogleMapHelper.animateCameraToZoom(map, map.getCameraPosition().target, MAXI_ZOOM_LEVEL);
                mFocusButton.setVisibility(View.VISIBLE);
            }
            updateMapPadding();
        }
    }

    public void refreshAll() {
        this.hideEmptyState();
        // Reloads only the adapter's data. Stops and markers are not requested again.
        this.mAdapter.loadRoutes();
    }

    @Override
    public void onLinkClicked() {
        this.presenter.moveToCurrentLocation();
        Analytic.logEvent(SCREEN_NAME, "StopsAroundYou_AllNearbyStops");
    }

    @Override
    public void onRouteSelected(RouteModel route, String serviceCode) {
        mCallback.onRouteChanged(route, serviceCode);
        Analytic.logRouteEvent(SCREEN_NAME, "StopsAroundYou_RouteSelected", route);
    }

    @Override
    public void onStopClicked(StopModel stop) {
        mCallback.onStopSelected(stop);
        Analytic.logStopEvent(SCREEN_NAME, "StopsAroundYou_StopSelected", stop);
    }

    @Override
    public void onRouteRemoved(String routeId, String routeName) {
        // A route removed in the list is reported to the host as a saved preference.
        this.mCallback.onPreferenceSaved(routeId, routeName);
    }

    @Override
    public void onEditStarted() {
    }

    @Override
    public void onEditFinished() {
    }

    @Override
    public void onFavouriteRouteAdded() {
        // The new favourite's preference id is needed to remove it again from its star.
        mAdapter.loadRoutes();
    }

    private void requestLocationPermission() {
        ((BaseActivity) getActivity()).ensureLocationPermission();
    }

    private Location getLastLocation() {
        return getLocation();
    }

    private void showLocationSettings() {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onRefresh() {
        this.presenter.reloadStops();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.markerManager = new MarkerManager(this.map);
        // Marker listeners and the info window adapter are set on the collection, so they only see
        // markers added through markerCollection, which is how every marker here is added. Camera
        // listeners go on the map itself.
        this.markerCollection = this.markerManager.newCollection();
        this.markerCollection.setInfoWindowAdapter(this);
        this.markerCollection.setOnMarkerClickListener(this);
        this.markerCollection.setOnInfoWindowClickListener(this);
        this.map.setOnCameraIdleListener(this);
        this.map.setOnCameraMoveStartedListener(this);
        this.map.setOnCameraMoveListener(this);
        // The presenter is told last, after every listener is in place.
        presenter.onMapReady();
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Only gesture moves count as user moves. Camera animations started by this fragment leave
        // mMapMovedByUser false, so their idle event calls the presenter at once.
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mFocusButton.setChecked(false);
            mMapMovedByUser = true;
        }
    }

    @Override
    public void onCameraMove() {
        if (mMapMovingTimeStamp == -1) {
            mMapMovingTimeStamp = System.currentTimeMillis();
            mIconCenter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraIdle() {
        if (mMapMovedByUser) {
            mMapMovedByUser = false;
            // After a user drag, the reload waits 1 s. Its disposable goes into the composite so
            // onPause drops a pending reload.
            Disposable debounceDisposable = Observable.create((ObservableOnSubscribe<Integer>) e -> emitOne(e)).debounce(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> this.reloadStopsForBounds(i));
            mCompositeDisposable.add(debounceDisposable);
        } else {
            this.presenter.onCameraMoved(getVisibleBounds());
        }
    }

    private LatLngBounds getVisibleBounds() {
        LatLngBounds bds = this.map.getProjection().getVisibleRegion().latLngBounds;
        // a visible region larger than the range in both directions is replaced by a box around the camera target
        if ((bds.northeast.latitude-bds.southwest.latitude) <= MAX_LATLNG_RANGE_STOP_BOUNDS || (bds.northeast.longitude-bds.southwest.longitude) <= MAX_LATLNG_RANGE_STOP_BOUNDS) {
            return bds;
        } else {
            // Example: a visible span of 0.02 by 0.015 degrees exceeds 0.009 on both axes, so the
            // result is the camera target plus or minus 0.0045 on each axis. A span of 0.008 by
            // 0.03 is returned unchanged because one axis is within range.
            LatLng cameraLatLng = this.map.getCameraPosition().target;
            bds = new LatLngBounds(new LatLng(cameraLatLng.latitude - MAX_LATLNG_RANGE_STOP_BOUNDS/2, cameraLatLng.longitude-MAX_LATLNG_RANGE_STOP_BOUNDS/2),
                                    new LatLng(cameraLatLng.latitude + MAX_LATLNG_RANGE_STOP_BOUNDS/2, cameraLatLng.longitude+MAX_LATLNG_RANGE_STOP_BOUNDS/2));
        }
        return bds;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles the info window directly. Returning true below tells the Maps library the click
        // is handled, so its default camera move and info window do not also run.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        else {
            marker.showInfoWindow();
        }
        if (marker.getTag() != null && marker.getTag() instanceof StopModel) {
            // At zoom 17 or more, a tapped stop replaces the previous selection and its entrances
            // are drawn right away. A non-rail stop yields no options, so it draws nothing, but it
            // still becomes the selection.
            if (getZoomLevel() >= MINIMUM_ZOOMLEVEL_TO_SHOW_BIG_STOP_MARKERS) {
                clearSelectedTrainStop();
                mSelectedTrainStop = (StopModel) marker.getTag();
                mSelectedStopEntranceExitMarkerOptionsList.addAll(createEntranceExitMarkerOptions((StopModel)marker.getTag()));
                addSelectedStopEntranceExitMarkers();
            }
        }
        
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, with getInfoContents supplying the body.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Stop markers get the detailed stop view. Entrance markers tagged with MarkerDescViewData
        // get their title. Any other marker falls back to the default contents.
        if (marker.getTag() != null && marker.getTag() instanceof StopModel) {
            markerStopDetailedView.setInfo((StopModel) marker.getTag());
            return markerStopDetailedView;
        }
        if (marker.getTag() != null && marker.getTag() instanceof MarkerDescViewData) {
            MarkerDescViewData mdvd = (MarkerDescViewData)marker.getTag();
            markerDescView.setInfo(mdvd.description);
            return markerDescView;
        }
        return null;
    }

    @Override
    public void showPreferenceSaved(String route) {
        MiscUtils.showSnackbar(getView(), String.format( getString(R.string.nearby_stop_card_favourite_removed), route));
    }

    @Override
    public void showPreferenceFailure() {
        MiscUtils.showSnackbar(getView(), getString(R.string.nearby_stop_card_favourite_removed_failed));
    }

    public boolean isFocusChecked() {
        return mFocusButton.isChecked();
    }

    public void centerMapOn(LatLng latLng) {
        if (map != null) {
            // Unchecking focus enables the button again so the user can return to their location.
            // Without a map, the method does nothing.
            mFocusButton.setChecked(false);
            GoogleMapHelper.moveCameraTo(this.map, latLng);
        }
    }

    @Override
    public void moveMapToLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Uses the zoom of the current mode, the same pairing that setMapMode uses.
        if (mMode == MAP_MINI_MODE) {
            GoogleMapHelper.animateCameraToZoom(map, latLng, MINI_ZOOM_LEVEL);
        } else {
            GoogleMapHelper.animateCameraToZoom(map, latLng, MAXI_ZOOM_LEVEL);
            mFocusButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only stop markers open the stop. Clicking an entrance marker's window does nothing.
        if (marker.getTag() != null && marker.getTag() instanceof StopModel) {
            mCallback.onStopSelected((StopModel)marker.getTag());
            Analytic.logEvent(SCREEN_NAME, "StopsAroundYou_StopMarker");
        }
    }

    private void removeMarkers(Collection<Marker> markers) {
        for (Marker marker : markers) {
            marker.remove();
        }
    }

    private void clearEntranceExitMarkers() {
        // Removes the per-stop entrance markers. Their options in mEntranceExitMarkerOptionsMap
        // stay, so a later zoom in can redraw them.
        for (ArrayList<Marker> markers : mEntranceExitMarkersMap.values()) {
            removeMarkers(markers);
        }
        mEntranceExitMarkersMap.clear();
    }

    private void addSelectedStopEntranceExitMarkers() {
        mSelectedStopEntranceExitMarkers.clear();
        for (MarkerOptions markerOptions : mSelectedStopEntranceExitMarkerOptionsList) {
            Marker m = markerCollection.addMarker(markerOptions);
            mSelectedStopEntranceExitMarkers.add(m);
        }
        // The flag is set even when the list is empty, which still keeps the tap branch of
        // updateEntranceExitMarkers from running again.
        isSelectedStopEntranceExitMarkersAdded = true;
    }

    private ArrayList<MarkerOptions> createEntranceExitMarkerOptions(StopModel stop) {
        ArrayList<MarkerOptions> eemo = new ArrayList<>();

        ModeOfTransport mode = TransportModeUtils.toModeOfTransport(stop.StopType);
        boolean isTrain = TransportModeUtils.isRailMode(mode);
        // Returns an empty list for anything other than a rail stop with at least one entrance.
        // Each option carries the entrance name as its title, which becomes the marker's
        // description tag when the marker is drawn.
        if (stop.StopType != null && isTrain && stop.Entrances != null && !stop.Entrances.isEmpty()) {
            for (EntranceExit ee : stop.Entrances) {
                MarkerOptions newMarkerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_exit_small))
                        .position(new LatLng(ee.latitude, ee.longitude))
                        .title(ee.name)
                        .anchor(0.5f, 0.85f);
                eemo.add(newMarkerOptions);
            }
        }
        return eemo;
    }

    private void updateEntranceExitMarkers(List<StopModel> stops, boolean reuseExisting) {
        // Reconciles entrance markers with a new stop list in three steps. It drops state for rail
        // stops that have left the list, builds options for newly listed rail stops, then draws or
        // clears markers according to zoom.
        HashMap<String, StopModel> stopMap = new HashMap<>();
        ArrayList<StopModel> stopsAdded = new ArrayList<>();
        // Only rail stops are considered. By the end of the next step, stopMap holds only the
        // stops that still need options.
        for (StopModel stop : stops) {
            final boolean trainStop = TransportModeUtils.isRailMode(TransportModeUtils.toModeOfTransport(stop.StopType));
            if (trainStop) {
                stopMap.put(stop.Id, stop);
            }
        }
        ArrayList<Marker> markersToRemove = new ArrayList<>();
        if (!mEntranceExitMarkerOptionsMap.isEmpty()) {
            // With reuse, stops still present are taken out of stopMap so their options and
            // markers stay as they are. Stops that are gone lose both. updateStopMarkers always
            // passes true.
            if (reuseExisting) {
                // update existing markers
                // find stops to remove which aren't existing in latest stops
                ArrayList<String> existingStops = new ArrayList<>(mEntranceExitMarkerOptionsMap.keySet());
                for (String stopId : existingStops) {
                    if (stopMap.containsKey(stopId)) {
                        stopMap.remove(stopId);
                    }
                    else {
                        // remove markers for this stop
                        if (mEntranceExitMarkersMap.containsKey(stopId)) {
                            ArrayList<Marker> markers = mEntranceExitMarkersMap.get(stopId);
                            markersToRemove.addAll(markers);
                            mEntranceExitMarkersMap.remove(stopId);
                        }
                        // remove options for this stop
                        mEntranceExitMarkerOptionsList.removeAll(mEntranceExitMarkerOptionsMap.get(stopId));
                        mEntranceExitMarkerOptionsMap.remove(stopId);
                    }
                }
                removeMarkers(markersToRemove);
            }
            else {
                clearAllEntranceExitMarkers();
            }
        }

        // create new entrance marker options from new stops
        for (StopModel stop : stopMap.values()) {
            ArrayList<MarkerOptions> eeMarkerOptions = createEntranceExitMarkerOptions(stop);
            if (!eeMarkerOptions.isEmpty()) {
                mEntranceExitMarkerOptionsMap.put(stop.Id, eeMarkerOptions);
                mEntranceExitMarkerOptionsList.addAll(eeMarkerOptions);
            }
        }

        double zoomLevel = this.map.getCameraPosition().zoom;
        // Example: at zoom 19, every stop in the options map that has no drawn markers gets them.
        // At 17.5, only a tapped stop whose markers are not yet shown is drawn. At 16, all
        // entrance markers are removed and the selection is dropped.
        if (zoomLevel >= ZOOM_LEVEL_FORCE_SHOW_ENTRANCE_EXIT_MARKERS) {
            for (String key : mEntranceExitMarkerOptionsMap.keySet()) {
                if (mEntranceExitMarkersMap.containsKey(key)) {
                    continue;
                }
                ArrayList<Marker> markers = new ArrayList<>();
                for (MarkerOptions markerOptions : mEntranceExitMarkerOptionsMap.get(key)) {
                    Marker m = markerCollection.addMarker(markerOptions);
                    // The tag sends this marker's info window through markerDescView, showing the
                    // entrance name.
                    m.setTag(new MarkerDescViewData(markerOptions.getTitle()));
                    markers.add(m);
                }
                mEntranceExitMarkersMap.put(key, markers);
            }
        }
        else if (zoomLevel >= ZOOM_LEVEL_TAP_SHOW_ENTRANCE_EXIT_MARKERS && !isSelectedStopEntranceExitMarkersAdded && mSelectedTrainStop != null) {
            // Entering the tap range from above first removes the all-stops markers, leaving only
            // the selected stop's.
            clearEntranceExitMarkers();
            mSelectedStopEntranceExitMarkerOptionsList.addAll(createEntranceExitMarkerOptions(mSelectedTrainStop));
            addSelectedStopEntranceExitMarkers();
        }
        else {
            clearAllEntranceExitMarkers();
            mSelectedTrainStop = null;
        }
    }

    /**
     * A marker's icon depends on the zoom when it is created, so a stop keeps its icon until
     * updateStopMarkers rebuilds the set.
     */
    public void addStopMarkers(List<StopModel> busStops) {
        synchronized (mStopMarkers) {
            List<Marker> markersToAdd = new ArrayList<>();
            for (StopModel stop : busStops) {
                int color = StopFragment.ACCENT_COLOR;
                Bitmap bitmap;
                Marker m;

                final ModeOfTransport mode = TransportModeUtils.toModeOfTransport(stop.StopType);
                final boolean isTrain = TransportModeUtils.isRailMode(mode);

                // Rail stops take the first route's Color_2 when present. Every other stop keeps
                // the accent colour.
                if (stop.StopType != null && isTrain && stop.Routes != null && !stop.Routes.isEmpty() && stop.Routes.get(0).Colour != null) {
                    try {
                        color = stop.Routes.get(0).Colour;
                    } catch (Exception e) {
                        //Will use default color
                    }
                }
                float anchorHeight = 0.5f;
                // Below zoom 17 the marker is a plain coloured dot anchored at its centre. At 17
                // or more it is the mode icon, anchored near its bottom edge.
                if (getZoomLevel() < MINIMUM_ZOOMLEVEL_TO_SHOW_BIG_STOP_MARKERS) {
                    bitmap = BitmapUtils.createColorBitmap(getContext().getResources(), color);
                }
                else {
                    bitmap = BitmapUtils.createModeBitmap(getContext(), mode);
                    anchorHeight = 0.85f;
                }
                // A stop id already in the map is skipped, so duplicate ids in the input produce
                // one marker.
                if (this.mStopMarkers.get(stop.Id) == null) {
                    LatLng latLng = new LatLng(stop.Lat, stop.Lon);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .position(latLng)
                            .anchor(0.5f, anchorHeight);
                    m = this.markerCollection.addMarker(markerOptions);
                    m.setTag(stop);
                    markersToAdd.add(m);
                    this.mStopMarkers.put(stop.Id, m);
                    this.mStopDetails.put(stop.Id, stop);
                }
            }
        }
    }

    public void updateStopMarkers(List<StopModel> busStops) {
        // Before the map is ready, stops are not drawn at all.
        if (this.map == null) {
            return;
        }
        // Every stop marker is removed and recreated, which also refreshes the icons for the
        // current zoom. A null list clears the stop markers and leaves the entrance markers
        // untouched.
        removeMarkers(this.mStopMarkers.values());
        mStopMarkers.clear();
        mStopDetails.clear();
        if (busStops != null) {
            addStopMarkers(busStops);
            updateEntranceExitMarkers(busStops, true);
        }
    }

    public double getZoomLevel() {
        // Returns 0 without a map, which is below every zoom threshold.
        return this.map != null ? this.map.getCameraPosition().zoom : 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement Listener. Otherwise attaching fails with a message
            // naming the required interface.
            this.mCallback = (NearbyStopsFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }
}
