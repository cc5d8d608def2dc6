/*
 * Adds one zone outline to a GoogleMap as soon as it is constructed and keeps the resulting
 * Polygon, with colors parsed from strings, the width and z-index converted to floats, and the id
 * stored as its tag.
 */
package com.garnelor.functionalscreen.view.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.garnelor.functionalscreen.parseColorWithAlpha

internal class GoogleMapPolygon(googleMap: GoogleMap,
                                zonePolygon: List<LatLng>,
                                holes: List<List<LatLng>?>?,
                                strokeColor: String,
                                strokeWidth: Double,
                                fillColor: String,
                                zIndex: Int,
                                id: String,
                                clickable: Boolean) {

    /**
     * Set once in init to the shape already drawn on the map, so later changes to it act on the
     * map directly.
     */
    var polygon: Polygon

    init {
        if (holes == null) {
            polygon = googleMap.addPolygon(PolygonOptions()
                    .clickable(clickable)
                    .addAll(zonePolygon)
                    .strokeColor(parseColorWithAlpha(strokeColor, true))
                    .strokeWidth(strokeWidth.toFloat())
                    .fillColor(parseColorWithAlpha(fillColor, true))
                    .zIndex(zIndex.toFloat()))
            polygon.tag = id
        } else {
            polygon = googleMap.addPolygon(PolygonOptions()
                    .clickable(clickable)
                    .addAll(zonePolygon)
                    .strokeColor(parseColorWithAlpha(strokeColor, true))
                    .strokeWidth(strokeWidth.toFloat())
                    .fillColor(parseColorWithAlpha(fillColor, true))
                    .zIndex(zIndex.toFloat()))

            // Holes are set only after the polygon is created, so a null holes list leaves it
            // solid, while both branches otherwise draw the same shape.
            polygon.holes = holes
            polygon.tag = id
        }
    }
}
