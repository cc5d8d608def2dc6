/*
 * Carries a driver ETA reply decoded by kotlinx.serialization: arrival timestamp, position,
 * bearing, status, route polyline, congestions, return code and description, and nested driver
 * data.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent JSON keys still decode; SerialName binds capitalised
 * keys such as ETATimestamp.
 */
@Serializable
data class DriverEtaResponseDto(
    @SerialName("ETATimestamp")
    val etaTimestamp: String? = null,

    @SerialName("LocationLat")
    val locationLat: Double? = null,

    @SerialName("LocationLng")
    val locationLng: Double? = null,

    @SerialName("Status")
    val status: String? = null,

    @SerialName("Polyline")
    val polyline: String? = null,

    @SerialName("Congestions")
    val congestions: List<String>? = null,

    @SerialName("Bearing")
    val bearing: Double? = null,

    @SerialName("ReturnDesc")
    val returnDesc: String? = null,

    @SerialName("ReturnCode")
    val returnCode: Int? = null,

    @SerialName("Driver")
    val driver: DriverDto? = null
)
