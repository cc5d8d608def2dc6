/*
 * Flattens incoming map polylines into entries that each hold one path or one curve. It then syncs
 * the view's stored polylines against that list, draws each entry and reports completion. A
 * multi-color polyline becomes one entry per colored segment. The view's helper functions handle
 * removal, cleanup and straight-line drawing, and map calls are switched onto the main dispatcher.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.model.MapPolyline
import com.garnelor.functionalscreen.view.map.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FunctionalScreenMapView.loadPolylines(polylines: List<MapPolyline>) {
  val newPolylines = mutableListOf<MapPolyline>()

  // An empty list only clears the map and returns, so finishPolylinesLoading is not called in that
  // case.
  if (polylines.isEmpty()) {
    withContext(Dispatchers.Main) {
      clearPolylinesOnMap()
    }
  } else {
    polylines.forEach { polyline ->
      if (polyline.multiColorPaths != null) {
        // Each segment takes its parent's type, events, thickness, zIndex and style but keeps its
        // own color; segments with a null path are skipped.
        polyline.multiColorPaths.forEach { path ->
          if (path.path != null) {
            // The segment's path string is also its id, so two segments with the same path get the
            // same id.
            newPolylines.add(
              MapPolyline(
                id = path.path,
                type = polyline.type,
                version = polyline.version,
                events = polyline.events,
                path = path.path,
                color = path.color,
                thickness = polyline.thickness,
                zIndex = polyline.zIndex,
                style = polyline.style,
                curvedPath = null,
                multiColorPaths = null,
              ),
            )
          }
        }
      } else if (polyline.curvedPath != null) {
        // Precedence is multiColorPaths, then curvedPath, then path; a polyline with none of them
        // is left out of newPolylines.
        newPolylines.add(
          MapPolyline(
            id = polyline.id,
            type = polyline.type,
            version = polyline.version,
            events = polyline.events,
            path = null,
            color = polyline.color,
            thickness = polyline.thickness,
            zIndex = polyline.zIndex,
            style = polyline.style,
            curvedPath = polyline.curvedPath,
            multiColorPaths = null,
          ),
        )
      } else if (polyline.path != null) {
        newPolylines.add(
          MapPolyline(
            id = polyline.id,
            type = polyline.type,
            version = polyline.version,
            events = polyline.events,
            path = polyline.path,
            color = polyline.color,
            thickness = polyline.thickness,
            zIndex = polyline.zIndex,
            style = polyline.style,
            curvedPath = null,
            multiColorPaths = null,
          ),
        )
      }
    }

    // Both sync calls take the flattened list, so they see segment ids rather than the ids of
    // multi-color parents.
    removeNonExistPolylinesFor(newPolylines)

    cleanPolylinesFor(newPolylines)

    newPolylines.forEach { polyline ->
      if (polyline.path != null) {
        setPolylinesFor(
          listOf(polyline.path),
          polyline.color,
          polyline.style,
          polyline.thickness,
          polyline.zIndex,
          polyline.id,
        )
      } else if (polyline.curvedPath != null) {
        // A curve is passed on as just its two end points, pointStart then pointEnd.
        val newPolyline = ArrayList<LatLng>()
        newPolyline.add(
          LatLng(
            polyline.curvedPath.pointStart.lat,
            polyline.curvedPath.pointStart.lng,
          ),
        )
        newPolyline.add(
          LatLng(
            polyline.curvedPath.pointEnd.lat,
            polyline.curvedPath.pointEnd.lng,
          ),
        )

        withContext(Dispatchers.Main) {
          drawCurvedPolyline(newPolyline, polyline)
        }
      }
    }

    withContext(Dispatchers.Main) {
      // This gets the original, unflattened list rather than newPolylines.
      finishPolylinesLoading(polylines)
    }
  }
}
