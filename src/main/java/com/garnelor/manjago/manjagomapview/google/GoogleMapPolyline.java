/*
 * Draws a geodesic route line on a GoogleMap and keeps the returned handle so the line can later
 * be restyled or removed. The points are converted one by one from the app's LatLng to Google's
 * type. The MapView constructor takes its colour from the app's route colour resource and
 * delegates to the constructor that takes an explicit colour.
 */
package com.garnelor.manjago.manjagomapview.google;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garnelor.manjago.R;
import com.garnelor.manjago.manjagomapview.Polyline;
import com.garnelor.manjago.manjagomapview.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleMapPolyline implements Polyline {

    private com.google.android.gms.maps.model.Polyline mPolyline;

    public GoogleMapPolyline(MapView mapView, GoogleMap mGoogleMap, ArrayList<LatLng> pointsList) {
        // The map view is used only for its context, to resolve the colour resource.
        this(mGoogleMap, pointsList, ContextCompat.getColor(mapView.getContext(), R.color.polyline_route_color));
    }

    public GoogleMapPolyline(GoogleMap mGoogleMap, ArrayList<LatLng> pointsList, int polylineColor) {
        // An empty list gives an empty array and so a polyline with no points.
        com.google.android.gms.maps.model.LatLng[] lLatLngPolyline = new com.google.android.gms.maps.model.LatLng[pointsList.size()];
        for (int i = 0; i < pointsList.size(); i++) {
            LatLng lLatLng = pointsList.get(i);
            lLatLngPolyline[i] = new com.google.android.gms.maps.model.LatLng(lLatLng.latitude, lLatLng.longitude);
        }
        // Geodesic segments follow great-circle arcs rather than straight lines on the projected
        // map.
        mPolyline = mGoogleMap.addPolyline(new PolylineOptions()
                .geodesic(true)
                .add(lLatLngPolyline)
                .color(polylineColor));
    }

    /**
     * Replaces the solid stroke with dots separated by 10-pixel gaps and widens the line to 15
     * pixels. It can be called at any time after construction.
     */
    public void applyDashedStyle() {
        PatternItem dot = new Dot();
        PatternItem gap = new Gap(10);
        List<PatternItem> pattern = Arrays.asList(dot, gap);
        mPolyline.setWidth(15);
        mPolyline.setPattern(pattern);
    }

    @Override
    public void remove() {
        mPolyline.remove();
    }
}
