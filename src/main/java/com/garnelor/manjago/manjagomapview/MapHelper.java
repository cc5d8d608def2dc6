/*
 * Static helpers that build GoogleMapFragment instances, with or without a start position and
 * zoom, and pick a default zoom from screen density.
 */
package com.garnelor.manjago.manjagomapview;

import android.content.Context;

import com.garnelor.manjago.manjagomapview.google.GoogleMapFragment;
import com.garnelor.manjago.manjagomapview.model.LatLng;

public class MapHelper {
    public static GoogleMapFragment createMapFragment() {
        return GoogleMapFragment.newInstance();
    }

    public static GoogleMapFragment createMapFragmentAt(LatLng latLng, float zoomLevel) {
        return GoogleMapFragment.newInstance(latLng, zoomLevel);
    }

    /**
     * Reads densityDpi: 160 or 240 yields 8, and any other value, such as 320, yields 10.
     */
    public static int getZoomForDensity(Context pContext) {
        int num = pContext.getResources().getDisplayMetrics().densityDpi;
        if (num == 160 || num == 240) {
            return 8;
        }
        return 10;
    }
}
