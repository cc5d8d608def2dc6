/*
 * Abstract Fragment that defines the map contract callers program against: adding markers and
 * polylines, moving and fitting the camera, reading camera state, and registering listeners.
 * Subclasses supply every operation, so the class holds no state and imposes no call order.
 * Markers come back as MjgMarkerInterface and lines as Polyline. Callers later pass those same
 * handles to removeMarkers or call remove on them. Coordinates use this package's LatLng and
 * LatLngBounds types rather than the Google ones, although marker click listening is still typed
 * to GoogleMap.
 */
package com.garnelor.manjago.manjagomapview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.garnelor.manjago.manjagomapview.annotations.MarkerOptions;
import com.garnelor.manjago.manjagomapview.listeners.OnMapClickListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMapInitializedListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMapMoveListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.manjagomapview.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class MapFragment extends Fragment {
    /**
     * Several line and fit methods take ArrayList rather than List, so a caller holding another
     * List type must copy it first.
     */
    public abstract Polyline addColoredPolyline(ArrayList<LatLng> points, int color);

    public abstract Polyline addGeodesicPolyline(ArrayList<LatLng> points);

    public abstract MjgMarkerInterface addMarker(int iconResId, LatLng position, String title);

    public abstract MjgMarkerInterface addMarkerFromOptions(MarkerOptions markerOptions);

    public abstract MjgMarkerInterface addMarkerWithSnippet(int iconResId, LatLng position, String title, String snippet);

    public abstract Polyline addPolyline(ArrayList<LatLng> points);

    /**
     * Zoom here is a double, while setZoom and getCameraZoom use float.
     */
    public abstract void animateCameraTo(LatLng position, double zoom, boolean animate);

    public abstract void clearMap();

    public abstract void fitBetween(LatLng first, LatLng second, RectF rect);

    public abstract void fitBoundsInRect(ArrayList<LatLng> points, RectF rect);

    /**
     * Unlike fitBoundsWithPadding, which takes a Rect, this method takes the viewport width and
     * height with one padding value and an animate flag.
     */
    public abstract void fitBoundsWithInsets(List<LatLng> points, int width, int height, int padding, boolean animate);

    public abstract void fitBoundsWithPadding(ArrayList<LatLng> points, Rect padding);

    public abstract void fitPoints(List<LatLng> points, boolean animate);

    public abstract LatLngBounds getBounds();

    public abstract LatLng getCenter();

    public abstract float getCameraBearing();

    public abstract double getCameraLatitude();

    public abstract double getCameraLongitude();

    public abstract double getCameraTilt();

    public abstract double getCameraZoom();

    public abstract double getMaxClusterZoomLevel();

    public abstract double getDefaultZoomLevel();

    public abstract double getMaxZoom();

    public abstract ViewGroup getMapContainer();

    public abstract MjgMarkerInterface getSelectedMarker();

    public abstract boolean isMapReady();

    public abstract void moveCamera(LatLng position);

    public abstract void moveCameraToPoints(List<LatLng> points, int padding, boolean animate);

    public abstract void recenterMap();

    public abstract void removeMarkers(List<MjgMarkerInterface> markers);

    public abstract void setCenterLatitude(double value);

    public abstract void setCenterLongitude(double value, boolean animate);

    public abstract void setMapPadding(Rect padding);

    public abstract void setOnMapClickListener(OnMapClickListener onMapClickListener);

    public abstract void setOnMapInitializedListener(OnMapInitializedListener onMapInitializedListener);

    public abstract void setOnMapMoveListener(OnMapMoveListener onMapMoveListener);

    public abstract void setOnMapTouchListener(View.OnTouchListener onTouchListener);

    /**
     * This is the only listener typed to GoogleMap; map clicks, moves and initialization use this
     * package's own listener interfaces.
     */
    public abstract void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener);

    public abstract void setZoom(float zoom);

    public abstract Point toScreenPoint(LatLng position);

    public abstract List<MjgMarkerInterface> addClusteredMarkers(List<MarkerOptions> markerOptions, boolean clustered);

    public abstract MjgMarkerInterface addBitmapMarker(Bitmap bitmap, LatLng position, String title, String snippet);

    public abstract List<MjgMarkerInterface> addMarkers(List<MarkerOptions> markerOptions);

    public abstract void setMyLocationEnabled(boolean enabled);

    public abstract void setScrollEnabled(boolean enabled);

    public abstract void zoomToPath(LatLng position, ArrayList<LatLng> path);
}
