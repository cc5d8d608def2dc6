/*
 * What a marker is drawn from: its id, icon bitmap, place, z-order, texts, anchor and rotation, its
 * info window and cluster value, and the server marker it stands for (events, centre-on-tap).
 */
package com.garnelor.functionalscreen.view.map.annotation

import android.graphics.Bitmap
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.InfoWindow
import com.garnelor.functionalscreen.model.MapMarker
import com.garnelor.functionalscreen.view.map.model.LatLng

class MarkerOptions(
    val id: String,
    val icon: Bitmap?,
    val position: LatLng,
    val zIndex: Float,
    val markerTitle: String?,
    val markerSnippet: String?,
    val anchorU: Float,
    val anchorV: Float,
    val rotation: Float,
    val infoWindow: InfoWindow?,
    val clusterValue: Int?
) {
    var events: List<Event>? = null
    var marker: MapMarker? = null
    @get:JvmName("isCenterMapOnClicked")
    var centerMapOnClicked: Boolean = false

    /** Markers are drawn from their bitmap; a resource icon is none. */
    val iconResId: Int get() = 0
}
