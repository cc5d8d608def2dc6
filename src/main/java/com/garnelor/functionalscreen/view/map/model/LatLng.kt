/*
 * A point on the map as the library's map views and actions pass it around: latitude and
 * longitude in degrees.
 */
package com.garnelor.functionalscreen.view.map.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
