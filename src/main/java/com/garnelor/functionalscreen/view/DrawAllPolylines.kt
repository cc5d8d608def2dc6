/*
 * Passes every polyline, the listener and the context to the map fragment, and does nothing when
 * mapFragment is null.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.model.MapPolyline

internal fun FunctionalScreenMapView.drawAllPolylines(
    polylines: List<MapPolyline>
) {
    mMapFragment?.drawPolylines(polylines, mListener, context)
}
