/*
 * Holds everything a trip details screen shows as one immutable value: loading and error flags,
 * trip and booking identity, two status enums, timestamps, pickup and dropoff stops, vehicle and
 * driver details, and a fare breakdown, also gathered as the trip and payment info the screen's
 * cards read. Every field has a default, so a bare constructor gives an
 * empty, non-loading state with UNKNOWN statuses, and each update is a data-class copy.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus

/**
 * Absence is marked two ways. The optional fields, such as the timestamps, cancellation details,
 * avatar, company, banner, service tax and discount, are null when missing. The other fields fall
 * back to an empty string or a zero rating, while the fare labels start with fixed English text.
 */
data class TripDetailsState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val tripId: String = "",
    val isScreenActive: Boolean = false,
    val tripStatus: TripStatus = TripStatus.UNKNOWN,
    val tripDisplayStatus: TripDisplayStatus = TripDisplayStatus.UNKNOWN,
    val bookingId: String = "",
    val assignedTime: String? = null,
    val startedTime: String? = null,
    val completedTime: String? = null,
    val cancellationReason: String? = null,
    val cancellationDateTime: String? = null,
    val pickupName: String = "",
    val pickupAddress: String = "",
    val pickupDateTime: String = "",
    val dropoffName: String = "",
    val dropoffAddress: String = "",
    val dropoffDateTime: String = "",
    val hasReturnTrip: Boolean = false,
    val returnPickupDateTime: String = "",
    val vehicleType: String = "",
    val vehicleModel: String = "",
    val plateNumber: String = "",
    val operator: String = "",
    val driverName: String = "",
    val driverAvatarUrl: String? = null,
    val driverRating: Float = 0f,
    val companyName: String? = null,
    val statusBannerText: String? = null,
    val tripFareLabel: String = "Trip Fare",
    val tripFareAmount: String = "",
    val surchargeLabel: String = "Surcharge",
    val surchargeAmount: String = "",
    val serviceTaxLabel: String = "Service Tax",
    val serviceTaxAmount: String? = null,
    val totalAmount: String = "",
    val isPaymentConfirmed: Boolean = false,
    val discountLabel: String = "Discount",
    val discountAmount: String? = null,
    val trip: TripDetailsTrip? = null,
    val paymentInfo: TripPaymentInfo? = null,
)

/**
 * The loaded trip as the details screen's cards read it: its id, the pick-up and drop-off times
 * and places, the route with its distance and duration, the vehicle and driver, and the company
 * the trip is booked for.
 */
data class TripDetailsTrip(
    val id: String,
    val pickupTime: String?,
    val dropoffTime: String?,
    val pickupAddress: TripAddress?,
    val dropoffAddress: TripAddress?,
    val route: String,
    val distance: String,
    val duration: String,
    val vehicleType: String,
    val vehicleModel: String,
    val plateNumber: String,
    val operator: String,
    val driverName: String,
    val driverAvatar: String?,
    val driverRating: Float,
    val corporateName: String?,
)

/** A stop of the trip, as the label the route card shows. */
data class TripAddress(val label: String)

/**
 * The trip's fare as the fare card reads it, each amount formatted with its currency: the fare,
 * the surcharge, the discount (without a sign), the service tax, the total, and whether it is
 * paid.
 */
data class TripPaymentInfo(
    val fare: String,
    val surchangeAmount: String?,
    val discountAmount: String,
    val serviceTaxAmount: String?,
    val finalAmount: String,
    val isPaid: Boolean,
)
