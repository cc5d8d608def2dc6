/*
 * Hosts a map view inside a fragment and implements MapFragment's marker, shape and camera
 * operations on top of the map object delivered to onMapReady. A factory method stores the initial
 * camera and MapSettings in the arguments, onCreate reads them, onViewCreated requests the map
 * asynchronously, and onMapReady applies the settings, wires camera, click and info-window
 * listeners and builds the cluster manager and renderer. Markers are tracked in mMarkerMap by id,
 * and a map Marker's tag is used as the key to find its GoogleMapMarker; clustered markers are
 * also kept in mClusterMarkerList. The marker-sync methods build lists of stale markers and pass
 * them to setMarkers, which removes them from the map, the cluster and mMarkerMap. Most methods
 * dereference mGoogleMap, mClusterManager or mMapView without a check, so they must run between
 * onMapReady and onDestroyView.
 */
package com.garnelor.functionalscreen.view.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.GridBasedAlgorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.collections.MarkerManager;
import com.garnelor.functionalscreen.R;
import com.garnelor.functionalscreen.SDUHelper;
import com.garnelor.functionalscreen.model.InfoWindow;
import com.garnelor.functionalscreen.model.MapMarker;
import com.garnelor.functionalscreen.model.MapPolygon;
import com.garnelor.functionalscreen.model.MapPolyline;
import com.garnelor.functionalscreen.model.StartAnimationState;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.util.BitmapUtils;
import com.garnelor.functionalscreen.view.map.annotation.MarkerOptions;
import com.garnelor.functionalscreen.view.map.listener.OnClusterMarkerClickListener;
import com.garnelor.functionalscreen.view.map.listener.OnMapClickListener;
import com.garnelor.functionalscreen.view.map.listener.OnMapInitializedListener;
import com.garnelor.functionalscreen.view.map.listener.OnMapMoveListener;
import com.garnelor.functionalscreen.view.map.model.MapSettings;
import com.garnelor.functionalscreen.view.map.model.PolylineValues;
import com.garnelor.functionalscreen.view.map.view.MarkerInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

// fragment for google map
public class GoogleMapFragment extends MapFragment implements OnMapReadyCallback {

    /**
     * Argument keys shared by the factory methods and onCreate. Only newInstanceAtLocation writes
     * the latitude, longitude and zoom keys.
     */
    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";
    private static final String ARG_ZOOM_LEVEL = "zoomLevel";
    private static final String ARG_MAP_SETTINGS = "mapSettings";

    /**
     * Null until onMapReady assigns it. Methods that use it without a null check must not be
     * called earlier.
     */
    private GoogleMap mGoogleMap;
    /**
     * Created by setupClusterManager. onMapReady calls that only after it has notified
     * mOnMapReadyListener, so the field is still unset during that callback on first creation.
     */
    private GoogleMapClusterManager mClusterManager;

    /**
     * Read from the arguments in onCreate. onMapReady and configureClusterRenderer dereference it,
     * so the fragment must be built through a factory method that supplies settings.
     */
    private MapSettings mapSettings;

    /**
     * Assigned in onCreateView and set to null in onDestroyView. Code that uses it must run while
     * the view exists.
     */
    private MapView mMapView;

    /**
     * Built in onMapReady and shared with the cluster manager, so both can receive events for
     * markers in the collection below.
     */
    private MarkerManager mMarkerManager;

    /**
     * Receives the info-window adapter, the info-window click listener and the marker click
     * listener in onMapReady.
     */
    private MarkerManager.Collection mMarkerManagerCollection;

    /**
     * onCameraMove and setZoomGesturesEnabled toggle its clustering flag.
     */
    private GoogleMapMarkerClusterRenderer mGoogleMapMarkerClusterRenderer;

    // markers that were added to the cluster manager
    private ArrayList<MjgMarkerInterface> mClusterMarkerList = new ArrayList<>();

    /**
     * Stays -1 until the first camera move, then holds the zoom of the latest move.
     */
    private float previousZoomLevel = -1;
    /**
     * Zoom threshold for clustering, which configureClusterRenderer overwrites from the settings.
     * At zoom 17.5 with the default 17, onCameraMove turns clustering off; at exactly 17 it stays
     * on.
     */
    private int clusterMaxZoom=17;

    /**
     * Keyed by marker id. The info-window and lookup code index it with a map Marker's tag, so
     * that tag has to equal the GoogleMapMarker id for lookups to succeed.
     */
    private HashMap<String, GoogleMapMarker> mMarkerMap = new HashMap<>();

    /**
     * Target of the first camera move in onMapReady. It is set from the arguments in onCreate, or
     * by animateCamera when the map is not ready yet.
     */
    private LatLng mInitialLatLng;

    /**
     * Stays -1 unless onCreate or animateCamera stores a zoom level.
     */
    private float mInitialZoomLevel = -1;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Set by setOnMarkerClickListener. When true, onMapReady neither makes the cluster manager the
     * marker click listener nor installs the selection-clearing map click listener.
     */
    private boolean isOnMarkerClickListenerSet = false;

    private OnClusterMarkerClickListener mOnClusterMarkerClickListener;

    private OnClickListener mOnClickListener;

    private OnMapInitializedListener mOnMapReadyListener;

    /**
     * True from the end of onMapReady until the view is recreated or destroyed.
     */
    private boolean mIsMapReady = false;

    private OnMapClickListener mOnMapClickListener;

    private OnMapMoveListener mOnMapMoveListener;


    /**
     * Builds one GoogleMapMarker per non-null option and skips null entries. When shouldCluster is
     * true, each marker is added to the cluster manager and to mClusterMarkerList, and the
     * clusters are refreshed once after the whole batch instead of once per marker.
     * mClusterManager must exist when shouldCluster is true.
     */
    private List<MjgMarkerInterface> createMarkers(List<MarkerOptions> markerOptionsList, boolean shouldCluster) {
        ArrayList<MjgMarkerInterface> currentMarkers = new ArrayList<>();
        for (int i = 0; i < markerOptionsList.size(); i++) {
            MarkerOptions markerOptions = markerOptionsList.get(i);

            if (markerOptions != null) {
                GoogleMapMarker googleMapMarker = new GoogleMapMarker(this, markerOptions, shouldCluster,
                        markerOptions.getId(), markerOptions.getEvents(), markerOptions.getInfoWindow(),
                        markerOptions.getMarker().getAnimation(),markerOptions.getClusterValue());

                googleMapMarker.setRawMarkerData(markerOptions.getMarker());
                // The centre-on-click flag is copied only when it is true, so otherwise the marker
                // keeps whatever value its constructor gave it.
                if (markerOptions.isCenterMapOnClicked()){
                    googleMapMarker.setCenterMapOnClicked(markerOptions.isCenterMapOnClicked());
                }

                currentMarkers.add( googleMapMarker);

                if (shouldCluster) {
                    mClusterManager.addItem(googleMapMarker);
                    mClusterMarkerList.add(googleMapMarker);
                }

                // An info window marked as shown by default is opened at once, with its anchor
                // derived from the option's rotation.
                if (markerOptions.getInfoWindow() != null && markerOptions.getInfoWindow().getDefaultShow()) {
                    showInfoWindow(googleMapMarker, markerOptions.getRotation());
                }
            }
        }
        if (shouldCluster) {
            refreshClusters();
        }
        return currentMarkers;
    }

    /**
     * Replaces any tracked marker with the same id: the old one's remove() is called before the
     * new entry is stored. Registration with the cluster manager is skipped while it does not
     * exist yet.
     */
    public void addMarker(Marker marker, GoogleMapMarker googleMapMarker) {
        if (mMarkerMap.containsKey(googleMapMarker.getId())) {
            mMarkerMap.get(googleMapMarker.getId()).remove();
        }
        mMarkerMap.put(googleMapMarker.getId(), googleMapMarker);
        if (mClusterManager != null) {
            mClusterManager.registerMarker(marker,googleMapMarker);
        }
    }

    /**
     * Same replacement as addMarker, but the marker is never registered with the cluster manager.
     */
    public void putMarker(GoogleMapMarker googleMapMarker) {
        if (mMarkerMap.containsKey(googleMapMarker.getId())) {
            mMarkerMap.get(googleMapMarker.getId()).remove();
        }
        mMarkerMap.put(googleMapMarker.getId(), googleMapMarker);
    }


    /**
     *  @return infoWindow view
     * */
    private View createInfoWindowView(Marker marker) {

        // Returns null when the tag maps to no GoogleMapMarker, when the marker has no raw data or
        // InfoWindow, or when the fragment has no context. Otherwise it builds a new
        // MarkerInfoView on every call and stores it on the marker, so the info-window click
        // listener in onMapReady can call triggerOnClick on the view the user actually saw.
        GoogleMapMarker googleMapMarker = mMarkerMap.get(marker.getTag());

        if (googleMapMarker != null && googleMapMarker.getRawMarkerData() != null && googleMapMarker.getRawMarkerData().getInfoWindow() != null) {

            String debug = "getCustomInfoWindow: marker id - " + googleMapMarker.getId();
            InfoWindow infoWindow = googleMapMarker.getRawMarkerData().getInfoWindow();
            if (getContext() != null) {
                MarkerInfoView markerInfoView = new MarkerInfoView(getContext());
                markerInfoView.bindInfoWindow(infoWindow, mOnClickListener, marker);
                googleMapMarker.setMarkerInfoView(markerInfoView);
                return markerInfoView;
            }
        }

        return null;
    }


    /**
     * @return true if the new marker equals the old marker's data
     *
     * */
    private Boolean isSameMarker(MapMarker newMarker, GoogleMapMarker oldMarker) {
        // The sync methods treat markers as unchanged exactly when MapMarker.equals says so, so
        // the fields that equals compares decide which markers get replaced.
        return newMarker.equals(oldMarker.getRawMarkerData());
    }

    /**
     * Flattens the app's LatLng into two doubles, because the arguments bundle stores primitives
     * and parcelables.
     */
    public static GoogleMapFragment newInstanceAtLocation(com.garnelor.functionalscreen.view.map.model.LatLng initialLatLng, float initalZoomLevel, MapSettings mapSettings) {
        GoogleMapFragment fragment = new GoogleMapFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_LATITUDE, initialLatLng.latitude);
        args.putDouble(ARG_LONGITUDE, initialLatLng.longitude);
        args.putFloat(ARG_ZOOM_LEVEL, initalZoomLevel);
        args.putParcelable(ARG_MAP_SETTINGS, mapSettings);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Stores only the settings. onCreate still reads the latitude, longitude and zoom keys, and
     * Bundle.getDouble and getFloat return 0 for absent keys, so the initial camera becomes (0, 0)
     * at zoom 0.
     */
    public static GoogleMapFragment newInstance(MapSettings mapSettings) {
        GoogleMapFragment fragment = new GoogleMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MAP_SETTINGS, mapSettings);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * clear all markers
     * */
    @Override
    public void clearMap() {
        // Every tracked marker is removed before the map is emptied. mClusterMarkerList is cleared
        // as well, so setMarkers never later finds stale cluster entries.
        for (GoogleMapMarker marker : mMarkerMap.values()) {
            marker.remove();

        }
        mMarkerMap.clear();
        if (mClusterManager!=null) {
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }
        mClusterMarkerList.clear();
    }

    /**
     * Unlike clearMap, this does not check mClusterManager, so it must run after
     * setupClusterManager.
     */
    public void refreshClusters() {
        mClusterManager.cluster();
    }

    /**
     * setup cluster manager
     * */
    private void setupClusterManager() {
        // The cluster manager shares mMarkerManager. The renderer is configured from the settings
        // before being installed, so the first render already uses the chosen algorithm and style.
        mClusterManager = new GoogleMapClusterManager(getContext(), mGoogleMap, mMarkerManager);
        mGoogleMapMarkerClusterRenderer = new GoogleMapMarkerClusterRenderer(getContext(), mGoogleMap, mClusterManager);

        configureClusterRenderer(mClusterManager, mGoogleMapMarkerClusterRenderer);
        mClusterManager.setRenderer(mGoogleMapMarkerClusterRenderer);

        // zoom to the bounds of the markers inside the cluster
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<GoogleMapMarker>() {
            @Override
            public boolean onClusterClick(Cluster<GoogleMapMarker> cluster) {
                // Zooms to the bounds of every item in the tapped cluster. The margin dimension is
                // truncated to whole pixels, and returning true consumes the tap.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (ClusterItem item : cluster.getItems()) {
                    builder.include(item.getPosition());
                }

                final LatLngBounds bounds = builder.build();

                float padding=getResources().getDimension(R.dimen.mapbox_coordinatebounds_margin);

                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,(int) padding));

                return true;
            }
        });


        // Forwards taps on single clustered items. setOnClusterMarkerClickListener must have been
        // called before such a tap, because the field is used without a null check.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<GoogleMapMarker>() {
            @Override
            public boolean onClusterItemClick(GoogleMapMarker googleMapMarker) {

                mOnClusterMarkerClickListener.onClusterMarkerClick(googleMapMarker);

                return true;
            }
        });

    }

    /**
     * Does nothing when the settings hold no cluster block, which leaves the renderer defaults and
     * a clusterMaxZoom of 17. The animation duration is given in seconds and converted to
     * milliseconds, so 0.3 becomes 300. A null algorithm name would throw in the string switch.
     */
    private void configureClusterRenderer(GoogleMapClusterManager clusterManager, GoogleMapMarkerClusterRenderer googleMapMarkerClusterRenderer) {
        com.garnelor.functionalscreen.model.Cluster clusterSettings = mapSettings.getCluster();
        if (clusterSettings != null) {
            googleMapMarkerClusterRenderer.setAnimation(clusterSettings.getAnimatesClusters());
            googleMapMarkerClusterRenderer.setAnimationDuration((long) (clusterSettings.getAnimationDuration() * 1000));
            googleMapMarkerClusterRenderer.setMinClusterSize(clusterSettings.getMinimumClusterSize());
            clusterMaxZoom=clusterSettings.getMaximumClusterZoom();

            String algorithm = clusterSettings.getAlgorithm();
            // Only "GridAlgorithm" selects the grid-based algorithm. "SimpleAlgorithm" and any
            // other name fall back to the distance-based one.
            switch (algorithm) {
                case "SimpleAlgorithm":
                    clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<GoogleMapMarker>());
                    break;
                case "GridAlgorithm":
                    clusterManager.setAlgorithm(new GridBasedAlgorithm<GoogleMapMarker>());
                    break;
                default:
                    clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<GoogleMapMarker>());
                    break;
            }

            // The icon is loaded asynchronously, and the renderer receives the bitmap only when
            // the load completes, so clusters drawn earlier use the renderer's default look. Size
            // and zIndex are captured as finals for that later callback.
            String clusterIcon = clusterSettings.getIcon();
            final Double iconHeight = clusterSettings.getIconHeight();
            final Double iconWidth = clusterSettings.getIconWidth();
            final int zIndex = clusterSettings.getZIndex();

            // The load is skipped for a null or empty icon, or when the fragment is not attached
            // to an activity.
            if (clusterIcon != null && !clusterIcon.isEmpty()) {
                try {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).asBitmap().load(clusterIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                googleMapMarkerClusterRenderer.setClusterBitmap(resource, iconHeight, iconWidth, zIndex);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                    }
                } catch (Exception e) {
                    String exc = "setupClusterManager - setClusterIcon exception - " + e.getMessage();
                }
            }

            // The text style is applied immediately, independent of whether the icon load has
            // finished.
            googleMapMarkerClusterRenderer.setClusterTextStyle(clusterSettings.getTextColor(), clusterSettings.getTextSize(), clusterSettings.getShowClusterValue());

        }
    }


    /**
     * @param rotatedBearingDegrees - the rotation from overall marker ie from marker raw data
     * @param googleMapMarker - the marker to show its infoWindow
     *
     * */
    private void showInfoWindow(GoogleMapMarker googleMapMarker, float rotatedBearingDegrees) {

        // Converts the rotation to radians with its sign flipped. The resulting point lies on a
        // circle of radius 0.5 around the icon centre: 0° gives (0.5, 0), 90° gives u = -π/2 and
        // (0, 0.5), and 180° gives (0.5, 1).
        double anchorU = -rotatedBearingDegrees * Math.PI / 180;

        double xAnchor = 0.5 * Math.sin(anchorU) + 0.5;
        double yAnchor = -(0.5 * Math.cos(anchorU) - 0.5);

        googleMapMarker.setAnchor((float) xAnchor, (float) yAnchor);
        googleMapMarker.showInfoWindow();

        String debug = "showInfoWindow - id: " + googleMapMarker.getId() + " rotation: " + rotatedBearingDegrees
                + " InfoWdindow Anchor: (" + xAnchor + "," + yAnchor + ")";
    }

    @Override
    public Polyline addPolyline(@NotNull ArrayList<com.garnelor.functionalscreen.view.map.model.LatLng> latLngList, int color, @NotNull final String id, double width, int zIndex, final String animationDescription, PolylineValues polylineValues) {
        Context context = getContext();
        if (context != null) {
            if (mGoogleMap != null) {
                float strokeWidth = BitmapUtils.dpToPx((float) width, getContext());
                return new GoogleMapPolyline(true, mGoogleMap, latLngList, color, id, strokeWidth, zIndex, animationDescription, polylineValues);
            }
        }
        return null;
    }

    /**
     * Passes the marker to the cluster manager's onMarkerClick, the same handler that receives
     * marker taps when the cluster manager is the collection's click listener.
     */
    public void removeFromCluster(Marker marker) {
        mClusterManager.onMarkerClick(marker);
    }

    @Override
    public Polygon addPolygon(@NotNull List<LatLng> pointList, @NotNull String color, @NonNull double width, @NonNull String fillColor, int zIndex, @NotNull String animationDescription, boolean clickable) {

        // Draws a polygon without holes by passing null as the hole list. mGoogleMap must be
        // ready, since it is passed without a check.
        GoogleMapPolygon googleMapPolygon = new GoogleMapPolygon(mGoogleMap, pointList, null, color, width, fillColor, zIndex, animationDescription, clickable);
        return googleMapPolygon.getPolygon();

    }

    /**
     * Single-marker version of createMarkers. The info window is opened before the marker joins
     * the cluster, and refreshClusters runs even when shouldCluster is false, so mClusterManager
     * must exist in every case.
     */
    public MjgMarkerInterface addClusterMarker(MarkerOptions markerOptions, Boolean shouldCluster) {

        GoogleMapMarker googleMapMarker = new GoogleMapMarker(this, markerOptions, shouldCluster,
                markerOptions.getId(), markerOptions.getEvents(), markerOptions.getInfoWindow(),
                markerOptions.getMarker().getAnimation(),markerOptions.getMarker().getClusterValue());

        googleMapMarker.setRawMarkerData(markerOptions.getMarker());
        if (markerOptions.isCenterMapOnClicked()){
            googleMapMarker.setCenterMapOnClicked(markerOptions.isCenterMapOnClicked());
        }
        if (markerOptions.getInfoWindow() != null && markerOptions.getInfoWindow().getDefaultShow()) {
            showInfoWindow(googleMapMarker, markerOptions.getRotation());
        }
        if (shouldCluster) {
            mClusterManager.addItem(googleMapMarker);
            mClusterMarkerList.add(googleMapMarker);

        }
        refreshClusters();

        return googleMapMarker;
    }


    /**
     * draw polygons
     *
     * */
    @Override
    public Polygon addPolygonWithHoles(@NotNull List<LatLng> pointList, @NotNull List<List<LatLng>> holeList, @NotNull String color, @NonNull double width, @NonNull String fillColor, int zIndex, @NotNull String animationDescription, boolean clickable) {

        // Same as addPolygon, but passes each inner ring in holeList as a hole.
        GoogleMapPolygon googleMapPolygon = new GoogleMapPolygon(mGoogleMap, pointList, holeList, color, width, fillColor, zIndex, animationDescription, clickable);
        return googleMapPolygon.getPolygon();
    }


    /**
     * check if marker with same id exists
     * return true if markerId already exists else return false
     */
    public Boolean hasMarker(String markerId) {
        // Exact, case-sensitive key lookup, unlike the case-insensitive id matching in the two
        // sync methods.
        return mMarkerMap.containsKey(markerId);
    }

    @Override
    public Polyline drawPolyline(@NotNull ArrayList<com.garnelor.functionalscreen.view.map.model.LatLng> points, int color, @NotNull String id, double width, int zIndex, String animationDescription, PolylineValues polylineValues) {
        Context context = getContext();
        if (context != null) {
            if (mGoogleMap != null) {
                float strokeWidth = BitmapUtils.dpToPx((float) width, context);
                return new GoogleMapPolyline(false, mGoogleMap, points, color, id, strokeWidth, zIndex, animationDescription, polylineValues);
            }
        }
        return null;
    }


    @Override
    public void setMyLocationEnabled(boolean locationEnabled) {
        mGoogleMap.setMyLocationEnabled(locationEnabled);
    }

    /**
     * Returns null before onMapReady.
     */
    public GoogleMap getMap() {
        return mGoogleMap;
    }

    @Override
    public com.garnelor.functionalscreen.view.map.model.LatLngBounds getVisibleBounds() {
        // Converts the SDK's visible region into the app's bounds type, keeping the southwest and
        // northeast corners.
        LatLngBounds googleLatLngBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        return new com.garnelor.functionalscreen.view.map.model.LatLngBounds(new com.garnelor.functionalscreen.view.map.model.LatLng(googleLatLngBounds.southwest.latitude, googleLatLngBounds.southwest.longitude), new com.garnelor.functionalscreen.view.map.model.LatLng(googleLatLngBounds.northeast.latitude, googleLatLngBounds.northeast.longitude));
    }

    /**
     * @return GoogleMapMarker
     * */
    public GoogleMapMarker findMarker(Marker googleMarker) {
        // Returns null when the marker's tag is not a tracked id.
        return mMarkerMap.get(googleMarker.getTag());
    }

    @Override
    public com.garnelor.functionalscreen.view.map.model.LatLng getCameraCenter() {
        return new com.garnelor.functionalscreen.view.map.model.LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude);
    }

    /**
     * Null before onMapReady creates the collection.
     */
    public MarkerManager.Collection getMarkerManagerCollection() {
        return mMarkerManagerCollection;
    }

    /**
     * @return current map camera position's tilt
     */
    @Override
    public double getCurrentZoom() {
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        return cameraPosition.tilt;
    }

    @Override
    public double getCurrentLatitude() {
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        return cameraPosition.target.latitude;

    }

    @Override
    public double getCurrentLongitude() {
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        return cameraPosition.zoom;
    }

    @Override
    public ViewGroup getMapContainer() {
        // Needs a descendant of the map view tagged "GoogleMapMyLocationButton". findViewWithTag
        // returns null otherwise, and the getParent call would then throw.
        return (ViewGroup) mMapView.findViewWithTag("GoogleMapMyLocationButton").getParent();
    }

    /**
     * @return true if renderer has markers
     */
    public Boolean hasMarkers() {
        // Counts only markers tracked in mMarkerMap.
        return !mMarkerMap.isEmpty();
    }

    @Override
    public MjgMarkerInterface getSelectedMarker() {
        MjgMarkerInterface markerInterface = null;

        if (mClusterManager != null) {
            // Returns null until the cluster manager exists.
            markerInterface = mClusterManager.getSelectedMarker();
        }

        return markerInterface;
    }

    @Override
    public double getMinZoom() {
        return 16;
    }

    @Override
    public double getMaxZoom() {
        return 17;
    }

    @Override
    public float getBearing() {
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        // The camera bearing in degrees clockwise from north.
        return cameraPosition.bearing;
    }


    @Override
    public Point toScreenPoint(com.garnelor.functionalscreen.view.map.model.LatLng latLng) {
        // Uses the current projection, so the pixel position is relative to the map view and
        // changes whenever the camera moves.
        return mGoogleMap.getProjection().toScreenLocation(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
    }


    /**
     * For each tracked marker, finds an incoming marker with the same id (ignoring case). When its
     * data differ, it records the old position and rotation as the start state of the incoming
     * marker's animation and schedules the old marker for removal. For example, tracked "A" at (1,
     * 1) with rotation 30 and incoming "a" at (2, 2) with animate on gives the incoming marker the
     * start state ((1, 1), 30) and removes the old "A". Markers without a match, or with equal
     * data, stay.
     */
    public void removeUpdatedMarkers(@NotNull List<? extends MapMarker> updatedMapMarkers) {

        List<GoogleMapMarker> markersForRemove = new ArrayList<>();

        for (GoogleMapMarker googleMapMarker : mMarkerMap.values()) {
            for (MapMarker updatedMapMarker : updatedMapMarkers) {
                if (updatedMapMarker.getId().equalsIgnoreCase(googleMapMarker.getRawMarkerData().getId())) {
                    if (!isSameMarker(updatedMapMarker, googleMapMarker)) {
                        if (updatedMapMarker.getAnimation().getAnimate()) {
                            com.garnelor.functionalscreen.model.LatLng sLatLng = googleMapMarker.getRawMarkerData().getPosition(); //start position
                            // A missing icon or a null rotation gives a start rotation of 0.
                            double sRotation = googleMapMarker.getRawMarkerData().getIcon() != null && googleMapMarker.getRawMarkerData().getIcon().getRotationDegrees() != null ? googleMapMarker.getRawMarkerData().getIcon().getRotationDegrees() : 0;
                            updatedMapMarker.getAnimation().setStartPstartAnimationState(new StartAnimationState(sLatLng, sRotation));
                        }
                        markersForRemove.add(googleMapMarker);
                        // Stops at the first differing match, so each tracked marker is added to
                        // the removal list at most once.
                        break;
                    }
                }
            }
        }

        String debug = "clearMarkersWithUpdateFromMap markersForRemove: " + markersForRemove.size();
        setMarkers(markersForRemove);
    }


    /**
     * Keeps a tracked marker only if some new marker has equal data; every other tracked marker is
     * removed, including those missing from the new list. For example, tracked A and B with new A
     * (unchanged), B' (changed) and C: A stays, B is removed after its position and rotation are
     * recorded as the start state of B', and C is not touched here because it is not tracked yet.
     */
    public void removeOutdatedMarkers(@NotNull List<? extends MapMarker> newMarkers) {
        List<GoogleMapMarker> markersForRemove = new ArrayList<>();

        for (GoogleMapMarker googleMapMarker : mMarkerMap.values()) {
            boolean toDelete = true;
            for (MapMarker newMarker : newMarkers) {
                if (newMarker.getId().equalsIgnoreCase(googleMapMarker.getRawMarkerData().getId())) {
                    if (!isSameMarker(newMarker, googleMapMarker)) {
                        if(newMarker.getAnimation().getAnimate()) {
                            com.garnelor.functionalscreen.model.LatLng sLatLng = googleMapMarker.getRawMarkerData().getPosition(); //start position
                            double sRotation = googleMapMarker.getRawMarkerData().getIcon() != null && googleMapMarker.getRawMarkerData().getIcon().getRotationDegrees() != null ? googleMapMarker.getRawMarkerData().getIcon().getRotationDegrees() : 0;
                            newMarker.getAnimation().setStartPstartAnimationState(new StartAnimationState(sLatLng, sRotation));
                        }
                    }
                }
                if (isSameMarker(newMarker, googleMapMarker)) {
                    toDelete = false;
                    break;
                }
            }
            // toDelete flips only on an exact data match, so an id match with changed data still
            // removes the old marker.
            if (toDelete) {
                markersForRemove.add(googleMapMarker);
            }
        }
        setMarkers(markersForRemove);
    }

    /**
     * @param markersForRemoval markers to remove
     *                          <p>
     *                          removes the markers from the map, from the cluster if they are in one,
     *                          and from the marker map
     */

    @Override
    public void setMarkers(@NotNull List<? extends MjgMarkerInterface> markersForRemoval) {

        // Besides removing markers from the map, this takes clustered ones out of the cluster
        // manager and mClusterMarkerList.
        String debug = "removeMarkers size - " + markersForRemoval.size();

        boolean hasBeenClustered = false;


        // Runs once per tracked marker and removal entry. Map markers are removed on exact,
        // case-sensitive id equality. When mMarkerMap is empty, this loop body never runs, so
        // cluster entries are left as they are.
        for (GoogleMapMarker oldMarker : mMarkerMap.values()) {
            for (MjgMarkerInterface newMarker : markersForRemoval) {

                if (oldMarker.getId().equals(newMarker.getId())) {
                    oldMarker.remove();
                    String debugRemoved = "removeMarkers removed - " + oldMarker.getId();
                }

                if (newMarker instanceof GoogleMapMarker) {
                    GoogleMapMarker googleMapMarker = (GoogleMapMarker) newMarker;

                    // After the first match the entry is no longer in mClusterMarkerList, so later
                    // outer passes do not hand it to the cluster manager again.
                    if (mClusterMarkerList.contains(googleMapMarker)) { // cluster marker
                        if (mClusterManager != null) {
                            mClusterManager.removeItem(googleMapMarker);
                            hasBeenClustered = true;
                        }
                        mClusterMarkerList.remove(googleMapMarker);

                        String debugRemovedCluster = "removeMarkers removed from cluster - " + googleMapMarker.getId();
                    }
                }


            }
        }

        // Clusters are refreshed once, and only when at least one marker actually left the
        // cluster.
        if (mClusterManager != null && hasBeenClustered) {
            mClusterManager.cluster();

        }

        // Removal from mMarkerMap happens after the loops, because removing entries while
        // iterating over its values view would throw ConcurrentModificationException. Ids that are
        // not present are ignored.
        for (MjgMarkerInterface mapMarker : markersForRemoval) {
            mMarkerMap.remove(mapMarker.getId());

            String debugRemovedMap = "removeMarkers removed from mMarkerMap - " + mapMarker.getId();

        }

    }

    /**
     * Drops only the tracking entry. The map marker and any cluster entry are left in place.
     */
    public void removeMarkerByTag(Marker googleMarker) {
        mMarkerMap.remove(googleMarker.getTag());
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // A new MarkerManager and collection are built on every call, so listeners are attached
        // again whenever a new map is delivered.
        mMarkerManager = new MarkerManager(googleMap);
        mMarkerManagerCollection = mMarkerManager.newCollection();


        if (mapSettings.getShowCurrentLocation()) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // no access to location
                googleMap.setMyLocationEnabled(false);
            } else {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            googleMap.setMyLocationEnabled(false);
        }

        // The mapSettings flags are copied into the UI settings; the remaining calls pass fixed
        // false values.
        googleMap.getUiSettings().setMyLocationButtonEnabled(mapSettings.getShowCurrentLocationButton());
        googleMap.getUiSettings().setCompassEnabled(mapSettings.getShowCompassButton());
        googleMap.getUiSettings().setZoomGesturesEnabled(mapSettings.getAllowZoom());
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(mapSettings.getAllowScroll());
        googleMap.getUiSettings().setRotateGesturesEnabled(mapSettings.getAllowRotate());
        googleMap.getUiSettings().setTiltGesturesEnabled(mapSettings.getAllowTilt());

        googleMap.setTrafficEnabled(mapSettings.getShowTraffic());
        googleMap.setBuildingsEnabled(false);
        googleMap.setIndoorEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (mOnMapMoveListener != null) {
                    mOnMapMoveListener.onMapMoving();
                }
                // Clustering follows the zoom on every camera move. With clusterMaxZoom 17, zoom
                // 18 disables it and zoom 16 enables it again.
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
                if (mGoogleMapMarkerClusterRenderer != null) {
                    if (cameraPosition.zoom > clusterMaxZoom) {
                        mGoogleMapMarkerClusterRenderer.setShouldCluster(false);
                    } else {
                        mGoogleMapMarkerClusterRenderer.setShouldCluster(true);
                    }
                }
                previousZoomLevel = cameraPosition.zoom;
            }
        });
        mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (mOnMapMoveListener != null) {
                    // reason 1: movement started by a user gesture
                    if (reason == 1) {
                        mOnMapMoveListener.onCameraMove();
                    } else {
                        mOnMapMoveListener.onCameraIdle();
                    }
                }
            }
        });
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (mOnMapMoveListener != null) {
                    mOnMapMoveListener.onMapMoveEnd();
                }
            }
        });

        // A stored target moves the camera instantly. Otherwise an update built from
        // MapHelper.getDefaultZoom is animated over 2000 ms.
        if (mInitialLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mInitialLatLng, mInitialZoomLevel));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(getActivity())), 2000, null);
        }

        // The ready flag and mOnMapReadyListener fire before setupClusterManager and the listener
        // wiring below, so code in onMapInitialized cannot yet rely on clustering or info windows.
        mIsMapReady = true;

        if (mOnMapReadyListener != null) {
            mOnMapReadyListener.onMapInitialized();
        }

        setupClusterManager();

        // Both adapter methods build the same view through createInfoWindowView.
        mMarkerManagerCollection.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return createInfoWindowView(marker);
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return createInfoWindowView(marker);
            }
        });

        // Forwards a tap on an info window to the view that createInfoWindowView stored on the
        // marker. Nothing happens if that view was never built.
        mMarkerManagerCollection.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                GoogleMapMarker googleMapMarker = mMarkerMap.get(marker.getTag());

                if (googleMapMarker != null && googleMapMarker.getInfoWindowView() != null) {
                    googleMapMarker.getInfoWindowView().triggerOnClick(mOnClickListener);
                }
            }
        });

        // Unless a custom marker click listener was registered, the cluster manager handles marker
        // taps, and tapping the map clears any selected marker.
        if (!isOnMarkerClickListenerSet) {
            mMarkerManagerCollection.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                    MjgMarkerInterface markerInterface = getSelectedMarker();
                    if (markerInterface != null) {
                        mClusterManager.clearSelection();
                    }
                }
            });
        }

        // The map holds a single click listener, so an app listener replaces the
        // selection-clearing one, and taps on the map then no longer clear the selection.
        if (mOnMapClickListener != null) {
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                    mOnMapClickListener.onMapClick(new com.garnelor.functionalscreen.view.map.model.LatLng(latLng.latitude, latLng.longitude));
                }
            });
        }
    }

    /**
     * mMarkerManagerCollection must exist, so this has to be called after onMapReady. The flag
     * affects only later runs of onMapReady, such as after the view is recreated.
     */
    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        isOnMarkerClickListenerSet = true;
        mMarkerManagerCollection.setOnMarkerClickListener(onMarkerClickListener);
    }


    @Override
    public void setScrollEnabled(boolean enabled) {
        if (mGoogleMap != null) {
            mGoogleMap.setTrafficEnabled(enabled);
        }
    }


    /**
     * Does nothing when the fragment is not added. latLngList must not be empty, because
     * LatLngBounds.Builder.build throws when no point was included, even before the map null
     * check.
     */
    @Override
    public void zoomToBounds(@NotNull List<? extends com.garnelor.functionalscreen.view.map.model.LatLng> latLngList, @NotNull Rect padding, boolean animate) {

        if (isAdded()) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (com.garnelor.functionalscreen.view.map.model.LatLng latLng : latLngList) {
                builder.include(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
            }

            LatLngBounds bounds = builder.build();
            if (mGoogleMap != null) {
                // The padding is set on the map itself, so it also applies to later camera moves
                // and map controls. That is why the bounds update uses 0 extra padding.
                mGoogleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                if (animate) {
                    mGoogleMap.animateCamera(cameraUpdate);
                } else {
                    mGoogleMap.moveCamera(cameraUpdate);
                }
            }
        }
    }

    @Override
    public void fitBounds(com.garnelor.functionalscreen.view.map.model.LatLng centerPoint, com.garnelor.functionalscreen.view.map.model.LatLng leftPoint, RectF padding) {
        com.google.android.gms.maps.model.LatLng centerGLatLng = new com.google.android.gms.maps.model.LatLng(centerPoint.latitude, centerPoint.longitude);
        Point start = mGoogleMap.getProjection().toScreenLocation(centerGLatLng);
        com.google.android.gms.maps.model.LatLng leftGLatLng = new com.google.android.gms.maps.model.LatLng(leftPoint.latitude, leftPoint.longitude);
        Point end = mGoogleMap.getProjection().toScreenLocation(leftGLatLng);
        Point rightPoint = new Point(start.x + (start.x - end.x), start.y + (start.y - end.y));
        com.google.android.gms.maps.model.LatLng rightLatLng = mGoogleMap.getProjection().fromScreenLocation(rightPoint);

        // Falls back to a camera position built with only the target set when the left-right
        // longitude span exceeds 180° or the centre's longitude does not lie between the two.
        if (Math.abs(leftGLatLng.longitude - rightLatLng.longitude) > 180 ||
                !((centerGLatLng.longitude >= leftGLatLng.longitude && centerGLatLng.longitude <= rightLatLng.longitude) ||
                (centerGLatLng.longitude <= leftGLatLng.longitude && centerGLatLng.longitude >= rightLatLng.longitude))) {

            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(centerGLatLng).build());
            mGoogleMap.animateCamera(cameraUpdate);

        } else {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(centerGLatLng);
            boundsBuilder.include(leftGLatLng);
            boundsBuilder.include(rightLatLng);
            LatLngBounds bounds = boundsBuilder.build();
            // Fits the three points into the map size minus twice the left and top padding. On a
            // 1080×1920 view with left 40 and top 60, that area is 1000×1800.
            CameraUpdate paddedBounds = CameraUpdateFactory.newLatLngBounds(bounds, (int) (mMapView.getWidth() - 2 * padding.left), (int) (mMapView.getHeight() - 2 * padding.top), 0);
            mGoogleMap.animateCamera(paddedBounds);
        }
    }

    @Override
    public void moveCamera(com.garnelor.functionalscreen.view.map.model.LatLng latLng) {
        // Only the target changes; the zoom stays as it is.
        CameraUpdate update = CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        mGoogleMap.animateCamera(update);
    }

    @Override
    public void animateCamera(com.garnelor.functionalscreen.view.map.model.LatLng latLng, double zoomLevel, boolean animate, GoogleMap.CancelableCallback callback) {
        if (mGoogleMap == null) {
            mInitialLatLng = new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
            mInitialZoomLevel = (float) zoomLevel;
            return;
        }
        CameraUpdate update;
        if (latLng != null) {
            update = CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude), (float) zoomLevel);
        } else {
            update = CameraUpdateFactory.newLatLngZoom(mGoogleMap.getCameraPosition().target, (float) zoomLevel);
        }
        if (animate) {
            mGoogleMap.animateCamera(update, callback);
        } else {
            mGoogleMap.moveCamera(update);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean isEnabled) {
        if (mClusterManager != null) {
            if (mGoogleMapMarkerClusterRenderer != null) {
                mGoogleMapMarkerClusterRenderer.setShouldCluster(isEnabled);
            }
        }
    }

    @Override
    public void setOnMapClickListener(final OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    @Override
    public void setOnMapMoveListener(OnMapMoveListener moveListener) {
        mOnMapMoveListener = moveListener;
    }

    @Override
    public void setOnMapInitializedListener(OnMapInitializedListener listener) {
        mOnMapReadyListener = listener;
    }

    @Override
    public void drawPolygons(@NotNull final List<? extends MapPolygon> polygonList, @NotNull final OnClickListener listener, final Context context) {
        mGoogleMap.setOnPolygonClickListener( new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(@NonNull Polygon polygon) {
                for (MapPolygon mapPolygon : polygonList) {
                    if (polygon.getTag().equals(mapPolygon.getId())) {
                        SDUHelper.dispatchMapItemEvents(mapPolygon, listener,context );
                    }
                }
            }
        });
    }

    @Override
    public void drawPolylines(@NotNull final List<? extends MapPolyline> mapPolylineList, @NotNull final OnClickListener listener, final Context context) {
        if (mGoogleMap!=null) {
            mGoogleMap.setOnPolylineClickListener( new GoogleMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(@NonNull com.google.android.gms.maps.model.Polyline polyline) {
                    for (MapPolyline mapPolyline : mapPolylineList) {
                        if (polyline.getTag().equals(mapPolyline.getId())) {
                            SDUHelper.dispatchMapItemEvents(mapPolyline, listener,context );
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouch) {
    }

    /**
     * Invoked from the cluster manager's item-click listener without a null check, so it must be
     * set before taps reach clustered items.
     */
    public void setOnClusterMarkerClickListener(@NotNull OnClusterMarkerClickListener clusterMarkerClickListener) {
        mOnClusterMarkerClickListener = clusterMarkerClickListener;
    }

    /**
     * Read when an info window is built and when one is tapped, so changing it also affects info
     * windows built later.
     */
    public void setOnClickListener(OnClickListener infoWindowClickListener) {
        mOnClickListener = infoWindowClickListener;
    }

    @Override
    public void setPadding(Rect padding) {
        mGoogleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    @Override
    public void setZoom(float zoomLevel) {
    }

    @Override
    public void setMinZoom(double minZoom) {
    }

    @Override
    public boolean isMapReady() {
        return mIsMapReady;
    }

    @Override
    public void setMaxZoom(double maxZoom) {
        if (mGoogleMap != null) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(mGoogleMap.getCameraPosition().target).zoom((float) getCurrentLongitude()).bearing(getBearing()).tilt((float) maxZoom).build());
            mGoogleMap.animateCamera(update);
        }
    }

    @Override
    public void setBearing(double angle, boolean animate) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.builder(mGoogleMap.getCameraPosition()).bearing((float) angle).build());
        if (animate) {
            mGoogleMap.animateCamera(update);
        } else {
            mGoogleMap.moveCamera(update);
        }
    }

    @Override
    public void refreshMap() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            double initialLat = args.getDouble(ARG_LATITUDE);
            double initialLon = args.getDouble(ARG_LONGITUDE);
            mInitialLatLng = new LatLng(initialLat, initialLon);
            mInitialZoomLevel = args.getFloat(ARG_ZOOM_LEVEL);
            mapSettings = args.getParcelable(ARG_MAP_SETTINGS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and hands savedInstanceState to mMapView before the view is
        // returned.
        View view = inflater.inflate(R.layout.fragment_googlemap, container, false);
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is reset because each new view produces a new map object through onMapReady.
        // mMarkerMap and mClusterMarkerList are fragment fields and survive the rebuild.
        mIsMapReady = false;
        mMapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        // the map view is gone once the fragment's view has been destroyed
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mMapView is nulled after its last call, so onResume, fitBounds and getMapContainer need
        // onCreateView to run again before they can be used.
        mIsMapReady = false;
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
