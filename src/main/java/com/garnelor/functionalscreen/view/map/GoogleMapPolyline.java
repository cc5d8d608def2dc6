/*
 * Draws a polyline on a GoogleMap at construction through MapUtils, either as a curve between the
 * first and last points or as a path through every point. It keeps the resulting map object so
 * remove can take it off the map, and holds the supplied PolylineValues for callers.
 */
package com.garnelor.functionalscreen.view.map;

import com.google.android.gms.maps.GoogleMap;
import com.garnelor.functionalscreen.utils.MapUtils;
import com.garnelor.functionalscreen.view.map.model.LatLng;
import com.garnelor.functionalscreen.view.map.model.PolylineValues;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class GoogleMapPolyline implements Polyline {
    private PolylineValues mPolylineValues;
    private GoogleMap mGoogleMap;
    private com.google.android.gms.maps.model.Polyline mPolyline;


    public GoogleMapPolyline(boolean isCurvedPolyline, GoogleMap googleMap,
                             ArrayList<LatLng> polylineOptions, int color, @NotNull String tag, float width, int zIndex, String clickEvent, PolylineValues polylineValues) {
        mPolylineValues = polylineValues;
        mGoogleMap = googleMap;
        // The curved form uses only the first and last points and ignores any in between. An empty
        // list throws IndexOutOfBoundsException from get(0), and a single point yields identical
        // endpoints.
        if (isCurvedPolyline) {
            mPolyline = MapUtils.createCurvedPolyline(mGoogleMap,
                    new com.google.android.gms.maps.model.LatLng(polylineOptions.get(0).latitude, polylineOptions.get(0).longitude),
                    new com.google.android.gms.maps.model.LatLng(polylineOptions.get(polylineOptions.size() - 1).latitude,
                            polylineOptions.get(polylineOptions.size() - 1).longitude),
                    color, width, zIndex, clickEvent, tag);
        } else {
            mPolyline = MapUtils.createPolyline(mGoogleMap, polylineOptions, color, width, zIndex, clickEvent, tag);
        }
    }

    public PolylineValues getPolylineValues() {
        return mPolylineValues;
    }

    @Override
    public void remove() {
        // If MapUtils returned null, this check turns remove into a no-op.
        if (mPolyline != null) {
            mPolyline.remove();
        }
    }
}
