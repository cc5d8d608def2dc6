/*
 * Detaches a map polyline by calling its remove method.
 */
package com.garnelor.functionalscreen.view

import com.garnelor.functionalscreen.view.map.Polyline

internal fun Polyline.removePolyline() {
  this.remove()
}
