/*
 * Creates the library's map fragment, empty or opened at a place, and gives the zoom level a map
 * opens at for the screen's density.
 */
package com.garnelor.functionalscreen.view.map;

import android.content.Context;

import com.garnelor.functionalscreen.view.map.model.LatLng;
import com.garnelor.functionalscreen.view.map.model.MapSettings;

public class MapHelper {

    public static GoogleMapFragment newMapFragment(MapSettings mapSettings) {
        return GoogleMapFragment.newInstance(mapSettings);
    }

    public static GoogleMapFragment newMapFragmentAt(LatLng latLng, float zoomLevel, MapSettings mapSettings) {
        return GoogleMapFragment.newInstanceAtLocation(latLng, zoomLevel, mapSettings);
    }

    /** Low-density screens (mdpi, hdpi) open at zoom 8, the others at 10. */
    public static float getDefaultZoom(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == 160 || densityDpi == 240) {
            return 8f;
        }
        return 10f;
    }
}
