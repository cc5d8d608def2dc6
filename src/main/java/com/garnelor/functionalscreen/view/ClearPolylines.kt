/*
 * Delegates entirely to clearPolylinesFor and adds no logic of its own.
 */
package com.garnelor.functionalscreen.view

internal fun FunctionalScreenMapView.clearPolylines() {
    this.clearPolylinesFor()
}
