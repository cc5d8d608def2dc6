package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus

/**
 * Simplified trip display for UI
 */
data class SimpleTripDisplay(
    val id: String,
    val bookingId: String,
    val tripStatus: TripStatus,
    val tripDisplayStatus: TripDisplayStatus,
    val price: String,
    val dateTime: String,
    val etaDisplay: String,
    val pickupLocation: String,
    val dropoffLocation: String,
    val pickupCountry: String,
    val dropoffCountry: String,
    val driverName: String?,
    val vehicleInfo: String?,
    val driverPhone: String?,
    val driverAvatar: String?
)
