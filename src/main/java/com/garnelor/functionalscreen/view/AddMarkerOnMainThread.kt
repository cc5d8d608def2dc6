/*
 * Logs the icon URL and z-index, then adds the marker to the map fragment's cluster layer with its
 * cluster action. Any exception is logged and not rethrown.
 */
package com.garnelor.functionalscreen.view

import android.util.Log
import com.garnelor.functionalscreen.model.MapMarker
import com.garnelor.functionalscreen.view.map.annotation.MarkerOptions

internal fun FunctionalScreenMapView.addMarkerOnMainThread(
    iconUrl: String?,
    zIndex: Int,
    markerOptions: MarkerOptions,
    annotation: MapMarker
) {
    Log.i(TAG, "createMarker - [url]: $iconUrl - [zIndex]: $zIndex")
    try {
        // Nothing is added when mapFragment is null.
        mMapFragment?.addClusterMarker(markerOptions, annotation.actionCluster)
    } catch (e: Exception) {
        Log.e(TAG, "createMarker failed - ${e.message}")
    }
}
