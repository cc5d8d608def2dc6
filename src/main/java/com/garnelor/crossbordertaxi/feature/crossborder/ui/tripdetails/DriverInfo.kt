/*
 * Immutable driver and vehicle details for a trip; rating falls back to 0 and eta to null when
 * omitted.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

data class DriverInfo(
    val name: String,
    val vehicleModel: String,
    val vehicleNumber: String,
    val countryCode: String,
    val phoneNumber: String,
    val profileImage: String?,
    val rating: Float = 0f,
    val eta: String? = null
)
