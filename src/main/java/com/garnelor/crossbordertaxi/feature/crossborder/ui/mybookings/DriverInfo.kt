package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

/**
 * Driver assigned to a booking
 */
data class DriverInfo(
    val name: String,
    val vehicle: String,
    val phoneNumber: String? = null,
    val eta: String? = null,
    val profileImage: String? = null
)
