/*
 * Pairs a latitude and a longitude, each held as a non-null Double.
 */
package com.garnelor.manjago.messaging.api.model

data class LatLng2(
    val lat: Double,
    val lng: Double
)
