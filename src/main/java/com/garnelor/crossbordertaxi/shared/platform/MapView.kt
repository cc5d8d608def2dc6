/*
 * Wraps a Compose GoogleMap in a class that holds the camera state and a permission flag, so
 * suspend methods can move the camera from outside the composable. MapContent must be composed
 * before animateToLocation or fitBounds are called; until then those methods act on the initial
 * Singapore camera state, which no map uses. fitBounds stores a footer height that MapContent
 * reads as bottom padding for the map and the overlay buttons. Because that field is not Compose
 * state, the new padding shows only at the next recomposition. setLocationPermission writes
 * Compose state, so it recomposes MapContent with the my-location layer on or off.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline

class MapView {
    // Default to Singapore
    val singaporeLat = 1.3521
    val singaporeLng = 103.8198
    /**
     * MapContent replaces this on every composition, so the camera methods always drive the state
     * of the latest composed map.
     */
    private var cameraPositionState = CameraPositionState(
        CameraPosition.fromLatLngZoom(
            LatLng(singaporeLat, singaporeLng), 
            15f
        )
    )
    /**
     * Compose state, so changing it recomposes MapContent and toggles isMyLocationEnabled.
     */
    private var hasLocationPermission by mutableStateOf(false)
    /**
     * Pixel height of a bottom footer, written only by fitBounds and 0 until then.
     */
    private var footerHeightPx: Int = 0

    @Composable
    fun MapContent(
        latitude: Double = 0.0,
        longitude: Double = 0.0,
        zoom: Float = 15f,
        markers: List<MapMarker> = emptyList(),
        polylines: List<MapPolyline> = emptyList(),
        onMapClick: ((Double, Double) -> Unit)? = null,
        footerButtons: List<FloatingMapButton> = emptyList()
    ) {
        // Remember the camera position state
        val rememberedCameraState = rememberSaveable(
            saver = CameraPositionState.Saver
        ) {
            // This initializer runs only on first composition, and restores go through the Saver
            // instead, so later latitude, longitude or zoom arguments never move the camera. Use
            // animateToLocation for that.
            CameraPositionState().apply {
                // If coordinates are 0,0, use Singapore
                position = if (latitude == 0.0 && longitude == 0.0) {
                    // A (0.0, 0.0) input means no location given, so the default call centers on
                    // 1.3521, 103.8198 at zoom 15. The true point 0,0 cannot be chosen this way.
                    CameraPosition.fromLatLngZoom(LatLng(singaporeLat, singaporeLng), zoom)
                } else {
                    CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), zoom)
                }
            }
        }
        // Makes the suspend camera methods move this map and not the stale initial state.
        cameraPositionState = rememberedCameraState
        val density = LocalDensity.current
        // Converts pixels to dp, e.g. 240 px at density 3 gives 80 dp.
        val footerHeightDp = with(density) { footerHeightPx.toDp() }

        Box(modifier = Modifier.fillMaxSize()) {
            // The content padding moves the map's logical center and built-in controls clear of a
            // 91 dp top area and the footer.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = rememberedCameraState,
                properties = MapProperties(
                    isMyLocationEnabled = hasLocationPermission,
                    mapType = MapType.NORMAL
                ),
                uiSettings = MapUiSettings(
                    zoomControlsEnabled = false,
                    mapToolbarEnabled = false,
                    zoomGesturesEnabled = true,
                    myLocationButtonEnabled = false,
                    scrollGesturesEnabled = true,
                    rotationGesturesEnabled = true
                ),
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 91.dp,
                    end = 0.dp,
                    bottom = footerHeightDp
                )
            ) {
                // Draw route polylines first
                polylines.forEach { polyline ->
                    if (polyline.points.size >= 2) {
                        // Lines with fewer than two points are skipped. Width is given in dp and
                        // converted to pixels, e.g. 4 at density 2.5 gives 10 px.
                        Polyline(
                            points = polyline.points.map { LatLng(it.first, it.second) },
                            color = polyline.color,
                            width = with(density) { polyline.width.dp.toPx() },
                            zIndex = polyline.zIndex
                        )
                    }
                }

                // Show markers
                markers.forEach { marker ->
                    val markerState = MarkerState(position = LatLng(marker.latitude, marker.longitude))
                    // A fresh MarkerState is built on each composition, so the marker follows the
                    // coordinates in the current list. Bearing rotates the composable icon.
                    MarkerComposable(
                        state = markerState,
                        title = marker.title,
                        snippet = marker.snippet,
                        rotation = marker.bearing,
                        zIndex = marker.zIndex,
                        content = marker.icon
                    )
                }
            }

            // Each button gets its own Box aligned in the outer Box. The padding is applied after
            // button.modifier, so it insets the icon by 56 dp at the top and by the footer height
            // at the bottom.
            footerButtons.forEach { button ->
                Box(
                    modifier = Modifier
                        .align(button.alignment)
                        .then(button.modifier)
                        .padding(
                            start = 0.dp,
                            top = 56.dp,
                            end = 0.dp,
                            bottom = footerHeightDp
                        )
                ) {
                    button.icon()
                }
            }
        }
    }

    /**
     * Animates for 1000 ms and suspends until the animation ends.
     */
    suspend fun animateToLocation(latitude: Double, longitude: Double, zoom: Float = 16f) {
        cameraPositionState.animate(
            CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom),
            1000
        )
    }

    fun setLocationPermission(hasPermission: Boolean) {
        hasLocationPermission = hasPermission
    }

    /**
     * Fits the camera to a rectangle with 50 px padding on each side. LatLngBounds throws if the
     * south-west latitude is north of the north-east one. newLatLngBounds needs the map to be laid
     * out, so call this only after MapContent has shown the map.
     */
    suspend fun fitBounds(bounds: MapBounds, footerHeightPx: Int = 0, animate: Boolean = true) {
        // Fixed padding around the bounds, in pixels
        val paddingPx = 50
        
        val latLngBounds = LatLngBounds(
            LatLng(bounds.southWest.first, bounds.southWest.second),
            LatLng(bounds.northEast.first, bounds.northEast.second)
        )
        
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, paddingPx)
        // Stored for MapContent's padding. The fit just below still uses the padding from the last
        // composition.
        this.footerHeightPx = footerHeightPx
        if (animate) {
            cameraPositionState.animate(cameraUpdate, durationMs = 1000)
        } else {
            cameraPositionState.move(cameraUpdate)
        }
    }

    companion object {
        /**
         * Just constructs a new instance, with no shared or cached map.
         */
        fun create(): MapView = MapView()
    }
}
