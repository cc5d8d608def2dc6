/*
 * Draws polylines on a GoogleMap: either an arc bent to one side between two points, or a straight
 * path through a given list of coordinates. Both builders add the line to the map, then apply a
 * dot or dash pattern by style name and tag the polyline with the caller's id. Each returns the
 * polyline so the caller can keep it or remove it later.
 */
package com.garnelor.functionalscreen.utils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.SphericalUtil

class MapUtils {
    companion object {

        /**
         * Sets the bend of the arc. With 0.25, (1 + k²)/(2k) = 2.125 and (1 − k²)/(2k) = 1.875, so
         * mSquared is 1.0625 × distance and d is 0.9375 × distance.
         */
        private val CURVED_POLYLINE_K = 0.25

        @JvmStatic
        fun createCurvedPolyline(
            map: GoogleMap,
            origin: com.google.android.gms.maps.model.LatLng,
            destination: com.google.android.gms.maps.model.LatLng,
            color: Int,
            width: Float,
            zIndex: Float,
            style: String,
            mapPolylineId: String
        ): Polyline {
            val k = CURVED_POLYLINE_K
            val distance = SphericalUtil.computeDistanceBetween(origin, destination)
            val heading = SphericalUtil.computeHeading(origin, destination)
            val midpoint = SphericalUtil.computeOffset(origin, distance * 0.5, heading)
            val mSquared = (1.0 + k * k) * distance * 0.5 / (2 * k)
            val d = (1.0 - k * k) * distance * 0.5 / (2 * k)
            // A negative heading gets 180 added, so −30 becomes 150 and the perpendicular h + 90.0
            // used for mid is 240.
            val h = if (heading < 0) heading + 180 else heading
            val mid = SphericalUtil.computeOffset(midpoint, d, h + 90.0)
            val polylineOptions = PolylineOptions()
            val p1 = SphericalUtil.computeHeading(mid, origin)
            val p2 = SphericalUtil.computeHeading(mid, destination)
            // The loop is inclusive, so it adds 1001 points, the first at heading p1 and the last
            // at p1 + 1000 × deltaP = p2, each at distance mSquared from mid.
            val points = 1000
            val deltaP = (p2 - p1) / points

            for (segment in 0..points) {
                val pointHeading = p1 + deltaP * segment
                val pointLatLng: com.google.android.gms.maps.model.LatLng =
                    SphericalUtil.computeOffset(mid, mSquared, pointHeading)
                polylineOptions.add(pointLatLng)
            }

            // geodesic is off because the points already trace the curve, and each short segment
            // is drawn straight between its neighbours.
            val polyline: Polyline =
                map.addPolyline(
                    polylineOptions.clickable(true)
                        .width(width)
                        .color(color)
                        .zIndex(zIndex)
                        .geodesic(false)
                )

            applyStyle(polyline, style)

            polyline.tag = mapPolylineId
            return polyline
        }


        @JvmStatic
        fun createPolyline(
            googleMap: GoogleMap,
            points: ArrayList<com.garnelor.functionalscreen.view.map.model.LatLng>,
            color: Int,
            width: Float,
            zIndex: Float,
            style: String,
            mapPolylineId: String
        ): Polyline {
            val coords = Array(points.size) { index ->
                val point = points[index]
                com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude)
            }

            // Unlike the arc, this line is geodesic and has round caps, and coords keeps the order
            // of points.
            var polyline = googleMap.addPolyline(
                PolylineOptions()
                    .clickable(true)
                    .geodesic(true)
                    .add(*coords)
                    .color(color)
                    .width(width)
                    .zIndex(zIndex)
                    .startCap(RoundCap())
                    .endCap(RoundCap())
            )
            applyStyle(polyline, style)
            polyline.tag = mapPolylineId
            return polyline
        }

        /**
         * Only the exact strings dot and dash set a pattern, and any other style clears it to a
         * solid line.
         */
        private fun applyStyle(polyline: Polyline, style: String) {
            when (style) {
                "dot" -> polyline.pattern = listOf(Dot(), Gap(10f))
                "dash" -> polyline.pattern = listOf(Dash(25f), Gap(10f))
                else -> polyline.pattern = null
            }
        }
    }
}
