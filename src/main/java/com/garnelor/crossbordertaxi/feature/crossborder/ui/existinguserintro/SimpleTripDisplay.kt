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
    val driverAvatar: String?,
    // Set on a placeholder row that is still loading
    val isLoading: Boolean = false
) {
    // The names the screen's completed-trips list reads; dateTime reads "dd MMM yyyy, hh:mm a"
    val tripNumber: String get() = bookingId
    val departureDate: String get() = dateTime.substringBefore(", ")
    val departureTimeFormatted: String get() = dateTime.substringAfter(", ", "")
    val fromDescription: String get() = pickupLocation
    val toDescription: String get() = dropoffLocation
    val status: TripDisplayStatus get() = tripDisplayStatus
}
