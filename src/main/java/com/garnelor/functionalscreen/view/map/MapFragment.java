/*
 * The library's map as the screens use it, whatever engine draws it: markers, polylines and
 * polygons, the camera and its bounds, zoom limits, padding and the map's listeners.
 */
package com.garnelor.functionalscreen.view.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garnelor.functionalscreen.model.MapPolygon;
import com.garnelor.functionalscreen.model.MapPolyline;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.view.map.listener.OnMapClickListener;
import com.garnelor.functionalscreen.view.map.listener.OnMapInitializedListener;
import com.garnelor.functionalscreen.view.map.listener.OnMapMoveListener;
import com.garnelor.functionalscreen.view.map.model.LatLng;
import com.garnelor.functionalscreen.view.map.model.LatLngBounds;
import com.garnelor.functionalscreen.view.map.model.PolylineValues;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public abstract class MapFragment extends Fragment {
    public abstract void clearMap();
    public abstract Polyline addPolyline(ArrayList<LatLng> latLngList, int color, String id, double width, int zIndex, String animationDescription, PolylineValues polylineValues);
    public abstract Polygon addPolygon(List<com.google.android.gms.maps.model.LatLng> pointList, String color, double width, String fillColor, int zIndex, String animationDescription, boolean clickable);
    public abstract Polygon addPolygonWithHoles(List<com.google.android.gms.maps.model.LatLng> pointList, List<List<com.google.android.gms.maps.model.LatLng>> holeList, String color, double width, String fillColor, int zIndex, String animationDescription, boolean clickable);
    public abstract Polyline drawPolyline(ArrayList<LatLng> points, int color, String id, double width, int zIndex, String animationDescription, PolylineValues polylineValues);
    public abstract void setMyLocationEnabled(boolean locationEnabled);
    public abstract LatLngBounds getVisibleBounds();
    public abstract LatLng getCameraCenter();
    public abstract double getCurrentZoom();
    public abstract double getCurrentLatitude();
    public abstract double getCurrentLongitude();
    public abstract ViewGroup getMapContainer();
    public abstract MjgMarkerInterface getSelectedMarker();
    public abstract double getMinZoom();
    public abstract double getMaxZoom();
    public abstract float getBearing();
    public abstract Point toScreenPoint(LatLng latLng);
    public abstract void setMarkers(List<? extends MjgMarkerInterface> markersForRemoval);
    public abstract void setScrollEnabled(boolean enabled);
    public abstract void zoomToBounds(List<? extends LatLng> latLngList, Rect padding, boolean animate);
    public abstract void fitBounds(LatLng centerPoint, LatLng leftPoint, RectF padding);
    public abstract void moveCamera(LatLng latLng);
    public abstract void animateCamera(LatLng latLng, double zoomLevel, boolean animate, GoogleMap.CancelableCallback callback);
    public abstract void setZoomGesturesEnabled(boolean isEnabled);
    public abstract void setOnMapClickListener(OnMapClickListener listener);
    public abstract void setOnMapMoveListener(OnMapMoveListener moveListener);
    public abstract void setOnMapInitializedListener(OnMapInitializedListener listener);
    public abstract void drawPolygons(List<? extends MapPolygon> polygonList, OnClickListener listener, Context context);
    public abstract void drawPolylines(List<? extends MapPolyline> mapPolylineList, OnClickListener listener, Context context);
    public abstract void setOnTouchListener(View.OnTouchListener onTouch);
    public abstract void setPadding(Rect padding);
    public abstract void setZoom(float zoomLevel);
    public abstract void setMinZoom(double minZoom);
    public abstract boolean isMapReady();
    public abstract void setMaxZoom(double maxZoom);
    public abstract void setBearing(double angle, boolean animate);
    public abstract void refreshMap();
}
