/*
 * Builds one map marker from a MapMarker and adds it to the map. The icon is scaled to the given
 * dimension, with a default of 24 by 24. Z-index, rotation and anchor come from the icon, then
 * from the marker itself, and the selected icon's values take precedence when isSelected is set.
 * The finished options go to addMarkerOnMainThread on the main dispatcher.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.MapMarker
import com.garnelor.functionalscreen.view.map.annotation.MarkerOptions
import com.garnelor.functionalscreen.view.map.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FunctionalScreenMapView.createMarkerIcon(
    dim: Dimension?,
    url: String,
    annotation: MapMarker,
    isSelected: Boolean,
    iconUrl: String?
) {
    // Each side keeps 24 when dim or that side is null or not positive; for example, width 0 and
    // height 40 give 24 by 40.
    var width = 24.0
    var height = 24.0
    dim?.let { d ->
        d.width?.let { if (it.toDouble() > 0.0) width = it.toDouble() }
        d.height?.let { if (it.toDouble() > 0.0) height = it.toDouble() }
    }

    // If no scaled bitmap is returned, the function exits here and adds no marker.
    val icon = getScaledMarkerBitmap(url, width.toFloat(), height.toFloat()) ?: return

    var zIndex = annotation.icon?.zIndex ?: annotation.zIndex
    var rotation = annotation.icon?.rotationDegrees ?: annotation.rotationDegrees
    // The anchor defaults to the centre, and any anchor list with fewer than two entries is
    // skipped because anchor[0] and anchor[1] are read below.
    var anchor = listOf(0.5, 0.5)
    // The marker's own anchor is only used when the icon has none
    val iconAnchor = annotation.icon?.groundAnchor
    if (iconAnchor != null) {
        if (iconAnchor.size > 1) anchor = iconAnchor
    } else {
        annotation.groundAnchor?.let { if (it.size > 1) anchor = it }
    }

    // When selected, z-index and rotation fall back to the marker's own values rather than the
    // normal icon's, and the anchor changes only if the selected icon has two or more entries.
    if (isSelected) {
        zIndex = annotation.selectedIcon?.zIndex ?: annotation.zIndex
        rotation = annotation.selectedIcon?.rotationDegrees ?: annotation.rotationDegrees
        annotation.selectedIcon?.groundAnchor?.let { if (it.size > 1) anchor = it }
    }

    val markerOptions = MarkerOptions(
        id = annotation.id,
        icon = icon,
        position = LatLng(annotation.position.lat, annotation.position.lng),
        zIndex = zIndex.toFloat(),
        markerTitle = annotation.title,
        markerSnippet = "",
        anchorU = anchor[0].toFloat(),
        anchorV = anchor[1].toFloat(),
        rotation = rotation?.toFloat() ?: 0f,
        infoWindow = annotation.infoWindow,
        clusterValue = annotation.clusterValue
    )
    markerOptions.events = annotation.events
    markerOptions.marker = annotation
    markerOptions.centerMapOnClicked = annotation.centerMapOnClicked

    // This suspends until the marker has been added on the main thread.
    withContext(Dispatchers.Main) {
        addMarkerOnMainThread(iconUrl, zIndex, markerOptions, annotation)
    }
}
