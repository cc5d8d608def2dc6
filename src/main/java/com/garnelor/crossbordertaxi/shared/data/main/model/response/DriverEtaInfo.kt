/*
 * Carries a driver's ETA, position, bearing, status, route polyline and congestion list as a
 * kotlinx.serialization model.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent keys decode without error.
 */
@Serializable
data class DriverEtaInfo (
    val etaTimestamp: String? = null,
    val locationLat: Double? = null,
    val locationLng: Double? = null,
    val status: String? = null,
    val polyline: String? = null,
    val congestions: List<String>? = null,
    val bearing: Double? = null,
)
