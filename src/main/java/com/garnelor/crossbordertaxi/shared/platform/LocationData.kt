/*
 * A location fix in degrees, with an optional accuracy and a timestamp taken at construction.
 */
package com.garnelor.crossbordertaxi.shared.platform

import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis

data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
    val timestamp: Long = currentTimeMillis()
)
