package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus

/**
 * UI model for a single booking item displayed in My Bookings list
 */
data class BookingItem(
    val id: String,
    val bookingId: String,
    val status: TripStatus,
    val tripDisplayStatus: TripDisplayStatus,
    val price: String,
    val dateTime: String,
    val pickupLocation: Location,
    val dropoffLocation: Location,
    val driverInfo: DriverInfo? = null,
    val assignmentStatus: AssignmentStatus? = null,
    val cancellationReason: String? = null,
    val summary: String? = null,
    val vehicleType: String? = null,
    val currency: String? = null,
    val rating: Double? = null
)
