/*
 * Wraps a Google Maps MapView in the app's MapFragment contract, turning the app's own LatLng,
 * marker option and bounds types into Google map calls and camera updates. The fragment forwards
 * its lifecycle to the MapView and asks for the map in onViewCreated; onMapReady then builds the
 * MarkerManager collection, the cluster manager and renderer, wires camera, click and info-window
 * callbacks, and places the initial camera. Markers are tracked in a map keyed by the hash of
 * their position, which the info window adapter, click handling and removal all share. Most public
 * methods dereference mGoogleMap, so they must not run before onMapReady has assigned it.
 */
package com.garnelor.manjago.manjagomapview.google;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.manjago.R;
import com.garnelor.manjago.manjagomapview.MapFragment;
import com.garnelor.manjago.manjagomapview.MapHelper;
import com.garnelor.manjago.manjagomapview.MjgMarkerInterface;
import com.garnelor.manjago.manjagomapview.Polyline;
import com.garnelor.manjago.manjagomapview.annotations.MarkerOptions;
import com.garnelor.manjago.manjagomapview.listeners.OnMapClickListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMapInitializedListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMapMoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleMapFragment extends MapFragment implements OnMapReadyCallback {
    private MapView mMapView;
    private GoogleMap mGoogleMap;

    private MarkerManager mMarkerManager;
    private MarkerManager.Collection mMarkerManagerCollection;

    /**
     * Wrapper markers keyed by their LatLng position hashCode; two markers at the same position
     * share a key, so the later put replaces the earlier entry.
     */
    private HashMap<Integer, GoogleMapMarker> mMarkerMap = new HashMap<>();

    /**
     * Markers that were also handed to the cluster manager, kept so removeMarkers knows which ones
     * to remove from it as well.
     */
    private ArrayList<MjgMarkerInterface> mClusterMarkerList = new ArrayList<>();

    /**
     * Initial camera target, filled from the fragment arguments or by animateCameraTo while the
     * map is still null, and read once in onMapReady.
     */
    private LatLng mInitialLatLng;
    /**
     * Starts at -1 so the first camera move always counts as a zoom change in handleCameraMove.
     */
    private float previousZoomLevel = -1f;

    private OnMapMoveListener mOnMapMoveListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapInitializedListener mOnMapReadyListener;

    private GoogleMapClusterManager mClusterManager;
    private GoogleMapMarkerClusterRenderer mGoogleMapMarkerClusterRenderer;

    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";
    private static final String ARG_ZOOM_LEVEL = "zoomLevel";

    /**
     * True only between onMapReady and onDestroyView; onViewCreated and onDestroyView both reset
     * it.
     */
    private boolean mIsMapReady = false;

    /**
     * Stays -1 unless the arguments or animateCameraTo set it; it is only used together with a
     * non-null mInitialLatLng.
     */
    private float mInitialZoomLevel = -1;

    /**
     * Once setOnMarkerClickListener has run, a later onMapReady no longer installs the cluster
     * manager as marker click handler or the selection-clearing map click.
     */
    private boolean isOnMarkerClickListenerSet = false;

    public static GoogleMapFragment newInstance() {
        return new GoogleMapFragment();
    }

    /**
     * Stores the position and zoom as separate primitives in the arguments bundle so onCreate can
     * rebuild the initial camera.
     */
    public static GoogleMapFragment newInstance(com.garnelor.manjago.manjagomapview.model.LatLng latLng, float zoomLevel) {
        GoogleMapFragment fragment = new GoogleMapFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_LATITUDE, latLng.latitude);
        args.putDouble(ARG_LONGITUDE, latLng.longitude);
        args.putFloat(ARG_ZOOM_LEVEL, zoomLevel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null with the no-argument newInstance, which leaves mInitialLatLng null,
        // so onMapReady then animates to a density-based zoom instead.
        Bundle bundle = getArguments();
        if(bundle != null) {
            // getDouble and getFloat return 0 for missing keys, so a bundle without these keys
            // yields position 0,0 at zoom 0.
            Double latitude = bundle.getDouble(ARG_LATITUDE);
            Double longitude = bundle.getDouble(ARG_LONGITUDE);

            mInitialLatLng = new LatLng(latitude, longitude);
            mInitialZoomLevel = bundle.getFloat(ARG_ZOOM_LEVEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_googlemap, container, false);
        mMapView = (MapView)rootView.findViewById(R.id.map);
        // The MapView must receive onCreate and the other lifecycle calls forwarded below, or it
        // will not render.
        mMapView.onCreate(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before the view is destroyed so isMapReady reports false until the next
        // onMapReady.
        mIsMapReady = false;
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsMapReady = false;
        // Requests the map asynchronously; onMapReady runs once it is available and performs all
        // map setup.
        mMapView.getMapAsync(this);
    }

    /**
     * Shared by addMarkers and addClusteredMarkers; the clustered path needs mClusterManager,
     * which exists only after onMapReady.
     */
    private List<MjgMarkerInterface> addMarkers(List<MarkerOptions> markersOptionsList, boolean withCluster) {
        ArrayList<MjgMarkerInterface> markerList = new ArrayList<>();
        for(int i = 0; i < markersOptionsList.size(); i++) {
            MarkerOptions markerOptions = markersOptionsList.get(i);
            GoogleMapMarker mjgMarker = new GoogleMapMarker(this, markerOptions, withCluster);

            // The marker title is set to the option's id.
            mjgMarker.setTitle(markerOptions.getId());

            if(markerOptions.getMarkerClickListener() != null) {
                mjgMarker.setOnMarkerClickListener(markerOptions.getMarkerClickListener());
            }

            if(markerOptions.getInfoWindowStateListener() != null) {
                mjgMarker.setOnInfoWindowStateListener(markerOptions.getInfoWindowStateListener());
            }

            markerList.add(mjgMarker);

            if(withCluster) {
                mClusterManager.addItem(mjgMarker);
                mClusterMarkerList.add(mjgMarker);
            }
        }

        // Clustering runs once after the whole batch instead of after each added item.
        if(withCluster) {
            mClusterManager.cluster();
        }

        return markerList;
    }

    @Override
    public void setOnMapTouchListener(View.OnTouchListener onTouchListener) {
    }

    /**
     * Reports onMoveCancel on every camera move, then switches clustering by zoom: at 16 or 17
     * clustering is on, at 17.5 it is off, matching getMaxClusterZoomLevel.
     */
    private void handleCameraMove() {
        if(mOnMapMoveListener != null) {
            mOnMapMoveListener.onMoveCancel();
        }

        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        // The renderer is only told again when the zoom differs from the last move, so panning at
        // a fixed zoom does not reset it.
        if(mGoogleMapMarkerClusterRenderer != null && previousZoomLevel != cameraPosition.zoom ) {
            mGoogleMapMarkerClusterRenderer.setShouldCluster(cameraPosition.zoom <= 17);
        }
        previousZoomLevel = cameraPosition.zoom;
    }

    /**
     * Gesture-driven moves report onMoving; moves started by any other reason report onMoveEnd.
     */
    private void handleCameraMoveStarted(int reason) {
        if(mOnMapMoveListener != null) {
            if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                mOnMapMoveListener.onMoving();
            } else {
                mOnMapMoveListener.onMoveEnd();
            }
        }
    }

    /**
     * Reports onMoveStart when handed the camera-idle callback in onMapReady.
     */
    private void handleCameraIdle() {
        if(mOnMapMoveListener != null) {
            mOnMapMoveListener.onMoveStart();
        }
    }

    private void handleInfoWindowClick(Marker marker) {
        // Looks up the wrapper by the same position hash used when it was registered; markers not
        // in mMarkerMap are ignored.
        GoogleMapMarker googleMapMarker = mMarkerMap.get(marker.getPosition().hashCode());
        if(googleMapMarker != null && googleMapMarker.getInfoView() != null) {
            googleMapMarker.getInfoView().notifyListener();
        }
    }

    /**
     * Drops the cluster manager's selection on a map tap; the tapped position itself is not used.
     */
    private void clearSelectionOnMapClick(LatLng latLng) {
        if(getSelectedMarker() != null) {
            mClusterManager.releaseSelectedMarker();
        }
    }

    /**
     * Converts the Google LatLng back to the app's LatLng type for the listener.
     */
    private void notifyMapClick(LatLng latLng) {
        mOnMapClickListener.onMapClick(new com.garnelor.manjago.manjagomapview.model.LatLng(latLng.latitude, latLng.longitude));
    }

    /**
     * Builds bounds over every item in the tapped cluster and animates the camera to fit them,
     * inset by the shared bounds margin dimension.
     */
    private boolean zoomToCluster(Cluster<GoogleMapMarker> cluster) {
        LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
        for(ClusterItem clusterItem : cluster.getItems()) {
            latLngBoundsBuilder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = latLngBoundsBuilder.build();
        float padding = getResources().getDimension(R.dimen.mapbox_coordinatebounds_margin);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) padding);
        mGoogleMap.animateCamera(cameraUpdate);

        // Returning true marks the cluster click as handled.
        return true;
    }

    /**
     * Forwards a tap on a single clustered marker to the wrapper's own click dispatch and marks it
     * handled.
     */
    private static boolean onClusterItemClicked(GoogleMapMarker googleMapMarker) {
        googleMapMarker.dispatchClick();
        return true;
    }

    /**
     * Needs mGoogleMap and mMarkerManager, so it is only called from onMapReady after both are
     * set.
     */
    private void initClusterManager() {
        mClusterManager = new GoogleMapClusterManager(getContext(), mGoogleMap, mMarkerManager);
        mGoogleMapMarkerClusterRenderer = new GoogleMapMarkerClusterRenderer(getContext(), mGoogleMap, mClusterManager);
        mClusterManager.setRenderer(mGoogleMapMarkerClusterRenderer);

        mClusterManager.setOnClusterClickListener((cluster) ->
                zoomToCluster(cluster));

        mClusterManager.setOnClusterItemClickListener((item) ->
                onClusterItemClicked((GoogleMapMarker) item));
    }

    /**
     * Removes each wrapper, clears the map and all tracking collections; requires mGoogleMap, so
     * it cannot run before onMapReady.
     */
    @Override
    public void clearMap() {
        for(GoogleMapMarker marker : mMarkerMap.values() ) {
            marker.remove();
        }

        mGoogleMap.clear();
        mMarkerMap.clear();

        if(mClusterManager != null) {
            mClusterManager.clearItems();
        }

        mClusterMarkerList.clear();
    }

    /**
     * Registers a rendered marker under its position hash and, once the cluster manager exists,
     * also links the Google marker to the wrapper there.
     */
    public void registerClusterMarker(Marker marker, GoogleMapMarker mjgMarker) {
        mMarkerMap.put(marker.getPosition().hashCode(), mjgMarker);

        if(mClusterManager != null) {
            mClusterManager.putMarker(marker, mjgMarker);
        }
    }

    @Override
    public Polyline addPolyline(ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> latLngList) {
        // Draws the route in a fixed grey and applies the dashed style on top.
        GoogleMapPolyline mjgPolyline = new GoogleMapPolyline(mGoogleMap, latLngList, Color.parseColor("#525252"));
        mjgPolyline.applyDashedStyle();
        return mjgPolyline;
    }

    /**
     * Uses the wrapper's current position as the key, so later lookups must use the same position
     * to find it.
     */
    public void putMarkerInMap(GoogleMapMarker marker) {
        mMarkerMap.put(marker.getPosition().hashCode(), marker);
    }

    @Override
    public MjgMarkerInterface addMarker(int drawable, com.garnelor.manjago.manjagomapview.model.LatLng latLng, String contentDescription) {
        // Passes a null snippet and false for clustering, so the marker is added directly rather
        // than through the cluster manager.
        return new GoogleMapMarker(this, drawable, latLng, contentDescription, null, false);
    }

    @Override
    public MjgMarkerInterface addMarkerWithSnippet(int drawable, com.garnelor.manjago.manjagomapview.model.LatLng latLng, String contentDescription, String infoSnippet) {
        return new GoogleMapMarker(this, drawable, latLng, contentDescription, infoSnippet);
    }

    @Override
    public double getCameraZoom() {
        return mGoogleMap.getCameraPosition().zoom;
    }

    public GoogleMap getGoogleMap() {
        return mGoogleMap;
    }

    @Override
    public double getCameraLatitude() {
        return mGoogleMap.getCameraPosition().target.latitude;
    }

    @Override
    public double getCameraLongitude() {
        return mGoogleMap.getCameraPosition().target.longitude;
    }

    @Override
    public double getCameraTilt() {
        return mGoogleMap.getCameraPosition().tilt;
    }

    @Override
    public float getCameraBearing() {
        return mGoogleMap.getCameraPosition().bearing;
    }

    @Override
    public MjgMarkerInterface addBitmapMarker(Bitmap bitmap, com.garnelor.manjago.manjagomapview.model.LatLng latLng, String contentDescription, String infoSnippet) {
        return new GoogleMapMarker(this, bitmap, latLng, contentDescription, infoSnippet);
    }

    /**
     * Same as one item of addMarkers without clustering, except the title is not set from the
     * option id.
     */
    @Override
    public MjgMarkerInterface addMarkerFromOptions(MarkerOptions options) {
        GoogleMapMarker marker = new GoogleMapMarker(this, options, false);

        if(options.getMarkerClickListener() != null) {
            marker.setOnMarkerClickListener(options.getMarkerClickListener());
        }

        if(options.getInfoWindowStateListener() != null) {
            marker.setOnInfoWindowStateListener(options.getInfoWindowStateListener());
        }

        return marker;
    }

    public GoogleMapMarker findMarker(Marker marker) {
        return mMarkerMap.get(marker.getPosition().hashCode());
    }

    public MarkerManager.Collection getMarkerManagerCollection() {
        return mMarkerManagerCollection;
    }

    @Override
    public List<MjgMarkerInterface> addMarkers(List<MarkerOptions> markersOptionsList) {
        return addMarkers(markersOptionsList, false);
    }

    @Override
    public List<MjgMarkerInterface> addClusteredMarkers(List<MarkerOptions> markersOptionsList, boolean withCluster) {
        return addMarkers(markersOptionsList, withCluster);
    }

    @Override
    public Polyline addGeodesicPolyline(ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> latLngList) {
        // Builds the polyline from the MapView as well as the map, unlike the other polyline
        // methods.
        return new GoogleMapPolyline(mMapView, mGoogleMap, latLngList);
    }

    @Override
    public Polyline addColoredPolyline(ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> latLngList, int color) {
        return new GoogleMapPolyline(mGoogleMap, latLngList, color);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        mGoogleMap.setMyLocationEnabled(enabled);
    }

    /**
     * Enables the my-location layer only when fine or coarse location is granted; without either
     * permission it does nothing.
     */
    @Override
    public void recenterMap() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public com.garnelor.manjago.manjagomapview.model.LatLngBounds getBounds() {
        // Converts the visible region's south-west and north-east corners into the app's bounds
        // type.
        VisibleRegion visibleRegion = mGoogleMap
                .getProjection()
                .getVisibleRegion();

        LatLngBounds googleBound = visibleRegion.latLngBounds;
        return new com.garnelor.manjago.manjagomapview.model.LatLngBounds(
                new com.garnelor.manjago.manjagomapview.model.LatLng(googleBound.southwest.latitude, googleBound.southwest.longitude),
                new com.garnelor.manjago.manjagomapview.model.LatLng(googleBound.northeast.latitude, googleBound.northeast.longitude)
        );
    }

    @Override
    public com.garnelor.manjago.manjagomapview.model.LatLng getCenter() {
        return new com.garnelor.manjago.manjagomapview.model.LatLng(mGoogleMap.getCameraPosition().target.latitude,
                mGoogleMap.getCameraPosition().target.longitude);
    }

    @Override
    public void setCenterLatitude(double tilt) {
    }

    @Override
    public double getMaxZoom() {
        // Returns the camera's current zoom, the same value as getCameraZoom.
        return mGoogleMap.getCameraPosition().zoom;
    }

    @Override
    public double getMaxClusterZoomLevel() {
        // Matches the threshold in handleCameraMove above which clustering is switched off.
        return 17.0;
    }

    @Override
    public double getDefaultZoomLevel() {
        return 16.0;
    }

    @Override
    public MjgMarkerInterface getSelectedMarker() {
        if(mClusterManager != null) {
            return mClusterManager.getSelectedMarker();
        } else {
            return null;
        }
    }

    @Override
    public ViewGroup getMapContainer() {
        // Finds the view tagged as the my-location button and returns its parent; if no view has
        // that tag the lookup returns null and getParent fails.
        return (ViewGroup) mMapView.findViewWithTag("GoogleMapMyLocationButton").getParent();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The marker manager and its collection are created before initClusterManager, which needs
        // the manager, and before the adapter and click setup below, which need the collection.
        mGoogleMap = googleMap;

        mMarkerManager = new MarkerManager(googleMap);
        mMarkerManagerCollection = mMarkerManager.newCollection();

        recenterMap();

        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        mGoogleMap.setOnCameraMoveListener(this::handleCameraMove);
        mGoogleMap.setOnCameraMoveStartedListener(this::handleCameraMoveStarted);
        mGoogleMap.setOnCameraIdleListener(this::handleCameraIdle);

        // A stored initial position jumps there at once; otherwise the camera animates over 2000
        // ms to a zoom from MapHelper.getZoomForDensity.
        if(mInitialLatLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mInitialLatLng, mInitialZoomLevel);
            mGoogleMap.moveCamera(cameraUpdate);
        } else {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(MapHelper.getZoomForDensity(getActivity()));
            mGoogleMap.animateCamera(cameraUpdate, 2000, null);
        }

        // The cluster manager is made before the ready flag is set and the listener notified, so
        // clustered adds during onMapInitialized have it.
        initClusterManager();

        mIsMapReady = true;
        if(mOnMapReadyListener != null) {
            mOnMapReadyListener.onMapInitialized();
        }

        mMarkerManagerCollection.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returns the wrapper's info window view for known positions and null for any
                // marker not in mMarkerMap.
                GoogleMapMarker mjgMarker = mMarkerMap.get(marker.getPosition().hashCode());
                if(mjgMarker != null) {
                    return mjgMarker.getInfoView();
                } else {
                    return null;
                }
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        mMarkerManagerCollection.setOnInfoWindowClickListener((marker) ->
                handleInfoWindowClick(marker)
        );

        // When no custom marker click listener was set, the cluster manager handles marker taps
        // and map taps clear the selection.
        if(!isOnMarkerClickListenerSet) {
            mMarkerManagerCollection.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnMapClickListener((LatLng latLng) ->
                    clearSelectionOnMapClick(latLng)
            );
        }

        // mOnMapClickListener is only read here, so it must be set before onMapReady to be wired.
        if(mOnMapClickListener != null) {
            mGoogleMap.setOnMapClickListener((LatLng latLng) ->
                    notifyMapClick(latLng)
            );
        }
    }

    /**
     * Each marker removes itself first; the cluster manager is only touched for markers that were
     * added with clustering.
     */
    @Override
    public void removeMarkers(List<MjgMarkerInterface> markersList) {
        for(MjgMarkerInterface marker : markersList) {
            marker.remove();

            if(mClusterMarkerList.contains(marker)) {
                mClusterManager.removeItem((GoogleMapMarker) marker);
                mClusterMarkerList.remove(marker);
            }
        }
    }

    /**
     * Fits the points into the view size minus the horizontal and vertical padding, with no extra
     * margin. For a 1080x1920 view with left and right 100, top 200 and bottom 300, the fit area
     * is 880x1420.
     */
    @Override
    public void fitBoundsWithPadding(ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> latLngPoints, Rect padding) {
        // An empty point list leaves the builder with no points, and build then throws.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(com.garnelor.manjago.manjagomapview.model.LatLng latLng : latLngPoints) {
            LatLng googleMapLatLng = new LatLng(latLng.latitude, latLng.longitude);
            builder.include(googleMapLatLng);
        }

        LatLngBounds latLngBounds = builder.build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, mMapView.getWidth() - (padding.left + padding.right), mMapView.getHeight() - (padding.top + padding.bottom), 0);

        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * Treats the rectangle as symmetric, subtracting twice its left and twice its top: a 1080 wide
     * view with left 40 gives a fit width of 1000.
     */
    @Override
    public void fitBoundsInRect(ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> latLngPoints, RectF paddingRect) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(com.garnelor.manjago.manjagomapview.model.LatLng latLng : latLngPoints) {
            LatLng googleMapLatLng = new LatLng(latLng.latitude, latLng.longitude);
            builder.include(googleMapLatLng);
        }

        LatLngBounds latLngBounds = builder.build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) (mMapView.getWidth() - 2 * paddingRect.left), (int) (mMapView.getHeight() - 2 * paddingRect.top), 0);

        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * Skipped when the fragment is not attached; width, height and padding go straight to the
     * camera update, and animate chooses animateCamera or moveCamera.
     */
    @Override
    public void fitBoundsWithInsets(List<com.garnelor.manjago.manjagomapview.model.LatLng> latLngPoints, int width, int height, int padding, boolean animate) {
        if (isAdded()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (com.garnelor.manjago.manjagomapview.model.LatLng latLng : latLngPoints) {
                LatLng googleMapLatLng = new LatLng(latLng.latitude, latLng.longitude);
                builder.include(googleMapLatLng);
            }

            LatLngBounds latLngBounds = builder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding);

            if (animate) {
                mGoogleMap.animateCamera(cameraUpdate);
            } else {
                mGoogleMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Same as fitBoundsWithInsets but lets the camera update size itself to the map, with a single
     * padding on all sides.
     */
    @Override
    public void moveCameraToPoints(List<com.garnelor.manjago.manjagomapview.model.LatLng> latLngPoints, int padding, boolean animate) {
        if (isAdded()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (com.garnelor.manjago.manjagomapview.model.LatLng latLng : latLngPoints) {
                LatLng googleMapLatLng = new LatLng(latLng.latitude, latLng.longitude);
                builder.include(googleMapLatLng);
            }
            LatLngBounds latLngBounds = builder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);

            if (animate) {
                mGoogleMap.animateCamera(cameraUpdate);
            } else {
                mGoogleMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Uses the same margin dimension as zoomToCluster and always goes through the isAdded check in
     * moveCameraToPoints.
     */
    @Override
    public void fitPoints(List<com.garnelor.manjago.manjagomapview.model.LatLng> latLngPoints, boolean animate) {
        moveCameraToPoints(latLngPoints, (int) getResources().getDimension(R.dimen.mapbox_coordinatebounds_margin), animate);
    }

    /**
     * Keeps mapScrollCenterLatLng centred while fitting contentCenterLatLng, by including it and
     * its mirror on the far side so the bounds stay symmetric around the centre.
     */
    @Override
    public void fitBetween(com.garnelor.manjago.manjagomapview.model.LatLng mapScrollCenterLatLng, com.garnelor.manjago.manjagomapview.model.LatLng contentCenterLatLng, RectF paddingRect) {
        LatLng mapCenterLatLng = new LatLng(mapScrollCenterLatLng.latitude, mapScrollCenterLatLng.longitude);
        Point screenCenter = mGoogleMap.getProjection().toScreenLocation(mapCenterLatLng);

        LatLng currentLatLng = new LatLng(contentCenterLatLng.latitude, contentCenterLatLng.longitude);
        // With the centre at screen 540,960 and the content at 700,1100, the mirrored point below
        // is 380,820.
        Point createdCarBoundaryPoint = mGoogleMap.getProjection().toScreenLocation(currentLatLng);

        // Screen point mirrored from the content centre across the map centre
        Point oppositeSide = new Point(screenCenter.x + (screenCenter.x - createdCarBoundaryPoint.x), screenCenter.y + (screenCenter.y - createdCarBoundaryPoint.y));
        LatLng oppositeSideLatLng = mGoogleMap.getProjection().fromScreenLocation(oppositeSide);

        // If the mirrored point wraps around by more than 180 degrees of longitude
        // OR
        // the map centre does not lie between the two points in longitude,
        // only move the camera to the map centre
        if((Math.abs(currentLatLng.longitude - oppositeSideLatLng.longitude) > 180.0D) ||
                !((mapCenterLatLng.longitude >= currentLatLng.longitude && mapCenterLatLng.longitude <= oppositeSideLatLng.longitude) ||
                    (mapCenterLatLng.longitude <= currentLatLng.longitude && mapCenterLatLng.longitude >= oppositeSideLatLng.longitude))) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(mapCenterLatLng).build());
            mGoogleMap.animateCamera(cameraUpdate);
        } else {
            // The bounds hold the centre, the content point and its mirror, sized to the view
            // minus twice the left and top padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(mapCenterLatLng);
            builder.include(currentLatLng);
            builder.include(oppositeSideLatLng);
            LatLngBounds latLngBounds = builder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) (mMapView.getWidth() - 2 * paddingRect.left), (int) (mMapView.getHeight() - 2 * paddingRect.top), 0);
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Keeps the largest value c returns between start and any point, then collects f results from
     * start at that value for headings 0 to 360 in steps of 45, and fits the camera to them with
     * animation.
     */
    @Override
    public void zoomToPath(com.garnelor.manjago.manjagomapview.model.LatLng startLocation, ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> latLngPoints) {
        LatLng start = new LatLng(startLocation.latitude, startLocation.longitude);

        double maxDistanceFromStart = 0;
        for(com.garnelor.manjago.manjagomapview.model.LatLng point : latLngPoints) {
            double distanceFromStart = SphericalUtil.computeDistanceBetween(start, new LatLng(point.latitude, point.longitude));
            if(maxDistanceFromStart < distanceFromStart) {
                maxDistanceFromStart = distanceFromStart;
            }
        }

        ArrayList<com.garnelor.manjago.manjagomapview.model.LatLng> circleLocations = new ArrayList<>();
        // The loop includes both 0 and 360, giving nine points.
        for(int i = 0; i <= 360; i= i+45) {
            LatLng locOnCircle = SphericalUtil.computeOffset(start, maxDistanceFromStart, i);
            circleLocations.add(new com.garnelor.manjago.manjagomapview.model.LatLng(locOnCircle.latitude, locOnCircle.longitude));
        }

        fitPoints(circleLocations, true);
    }

    /**
     * Keeps the current camera target and uses the zoomLevel argument as the new zoom.
     */
    @Override
    public void setCenterLongitude(double zoomLevel, boolean animate) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mGoogleMap.getCameraPosition().target, (float) zoomLevel);

        if (animate) {
            mGoogleMap.animateCamera(cameraUpdate);
        } else {
            mGoogleMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void moveCamera(com.garnelor.manjago.manjagomapview.model.LatLng latLng) {
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latLng.latitude, latLng.longitude)));
    }

    @Override
    public void setZoom(float tilt) {
    }

    @Override
    public void animateCameraTo(com.garnelor.manjago.manjagomapview.model.LatLng latLng, double zoomLevel, boolean animate) {
        // Before onMapReady the request is only stored as the initial camera, which onMapReady
        // applies without animation; a null latLng keeps the stored target.
        if (mGoogleMap == null) {
            if (latLng != null) {
                mInitialLatLng = new LatLng(latLng.latitude, latLng.longitude);
            }
            mInitialZoomLevel = (float) zoomLevel;
        } else {
            CameraUpdate cameraUpdate;
            // A null latLng keeps the current target and only changes the zoom.
            if (latLng != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), (float) zoomLevel);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(mGoogleMap.getCameraPosition().target, (float) zoomLevel);
            }

            if (animate) {
                mGoogleMap.animateCamera(cameraUpdate);
            } else {
                mGoogleMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Turns clustering on or off through the renderer; the next camera move with a different zoom
     * sets it again from the zoom threshold.
     */
    @Override
    public void setScrollEnabled(boolean enabled) {
        if(mClusterManager != null && mGoogleMapMarkerClusterRenderer != null) {
            mGoogleMapMarkerClusterRenderer.setShouldCluster(enabled);
        }
    }

    @Override
    public boolean isMapReady() {
        return mIsMapReady;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        mOnMapClickListener = onMapClickListener;
    }

    @Override
    public void setOnMapMoveListener(OnMapMoveListener onMapMoveListener) {
        mOnMapMoveListener = onMapMoveListener;
    }

    @Override
    public void setOnMapInitializedListener(OnMapInitializedListener onMapInitializedListener) {
        mOnMapReadyListener = onMapInitializedListener;
    }

    /**
     * Needs mMarkerManagerCollection, which exists only after onMapReady; the flag stops a later
     * onMapReady from replacing this listener with the cluster manager.
     */
    @Override
    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener gMapsOnMarkerCLickListener) {
        isOnMarkerClickListenerSet = true;
        mMarkerManagerCollection.setOnMarkerClickListener(gMapsOnMarkerCLickListener);
    }

    @Override
    public void setMapPadding(Rect padding) {
        mGoogleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * Removes by the marker's current position hash, so it only finds entries whose position has
     * not changed since they were put.
     */
    public void removeMarkerFromMap(Marker marker) {
        mMarkerMap.remove(marker.getPosition().hashCode());
    }

    @Override
    public Point toScreenPoint(com.garnelor.manjago.manjagomapview.model.LatLng latLng) {
        return mGoogleMap.getProjection().toScreenLocation(new LatLng(latLng.latitude, latLng.longitude));
    }
}
