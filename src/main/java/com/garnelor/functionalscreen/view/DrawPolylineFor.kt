/*
 * Adds one polyline through the map fragment, filling in color #525252, style solid and thickness
 * 3.0 when these are missing. The returned polyline is then passed to addPolylinesFor.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.model.MapPolyline
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.view.map.model.LatLng
import com.garnelor.functionalscreen.view.map.model.PolylineValues

internal fun FunctionalScreenMapView.drawPolylineFor(
    finalList: List<LatLng>,
    polyline: MapPolyline
) {
    val singlePolyline = mMapFragment?.addPolyline(
        finalList = ArrayList(finalList),
        color = parseColorWithAlpha(polyline.color ?: "#525252", hasToneOnMap = true),
        style = polyline.style ?: "solid",
        thickness = polyline.thickness?.toDouble() ?: 3.0,
        zIndex = polyline.zIndex,
        id = polyline.id,
        extras = PolylineValues(polyline.id, "curvedPath", polyline.color ?: "#525252")
    )

    // Nothing is registered when mapFragment is null or addPolyline returns null.
    singlePolyline?.let { addPolylinesFor(mutableListOf(it)) }
}
