/*
 * The map area between a south-west and a north-east corner, as the map reports what it shows.
 */
package com.garnelor.functionalscreen.view.map.model

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng)
