/*
 * Draws one polyline through the map fragment, filling in defaults for missing color, style and
 * thickness. The result is recorded in the view's polylines list.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.view.map.Polyline
import com.garnelor.functionalscreen.view.map.model.LatLng
import com.garnelor.functionalscreen.view.map.model.PolylineValues

internal fun FunctionalScreenMapView.setPolylinesOnMap(
  newPolyline: List<LatLng>,
  color: String?,
  style: String?,
  thickness: Double?,
  zIndex: Int,
  id: String,
  path: String?,
) {
  val newPolylines: MutableList<Polyline> = mutableListOf()

  // PolylineValues gets the same id plus the unparsed color string, with the same grey default.
  mapFragment
    ?.drawPolyline(
      newPolyline = newPolyline.toMutableList(),
      color = parseColorWithAlpha(color ?: "#525252", true),
      style = style ?: "solid",
      thickness = thickness ?: 3.0,
      zIndex = zIndex,
      id = id,
      polylineData = PolylineValues(id = id, path = path, defaultColor = color ?: "#525252"),
    )
    ?.let { newPolylines.add(it) }

  // Nothing is recorded when mapFragment is null or drawPolyline returns null.
  polylines.addAll(newPolylines)
}
