/*
 * A rectangular map area defined by its south-west and north-east corners.
 */
package com.garnelor.crossbordertaxi.shared.platform

data class MapBounds(
    val southWest: Pair<Double, Double>,  // (latitude, longitude)
    val northEast: Pair<Double, Double>   // (latitude, longitude)
)
