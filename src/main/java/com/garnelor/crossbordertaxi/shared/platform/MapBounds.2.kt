/*
 * Holds a rectangle as its two corners, each a latitude and longitude pair.
 */
package com.garnelor.crossbordertaxi.shared.platform

data class MapBounds(
    val southWest: Pair<Double, Double>, // latitude, longitude
    val northEast: Pair<Double, Double>  // latitude, longitude
)
