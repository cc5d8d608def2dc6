/*
 * Holds everything the trip details screen shows as one immutable value: loading and error flags,
 * trip status, booking info, locations, timestamps, driver, fare and the cancellation dialog's
 * inputs. Being a data class, it compares by value and can be copied with changed fields.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus

/**
 * Defaults describe an empty screen: required text is "", optional text is null, and status is
 * UNKNOWN. isConfirmCancellationEnabled is stored rather than derived from
 * selectedCancellationReason, so whatever updates one must keep the other in step.
 */
data class TripDetailsState(
    val isLoading: Boolean = false,
    val error: String? = null,

    // Trip ID
    val tripId: String = "",

    // Active Screen State
    val isScreenActive: Boolean = false,


    // Trip Status
    val tripStatus: TripStatus = TripStatus.UNKNOWN,
    val tripDisplayStatus: TripDisplayStatus = TripDisplayStatus.UNKNOWN,

    // Trip Info
    val bookingId: String = "",
    val bookingType: String? = null,
    val distance: String = "",
    val estimatedDuration: String = "",

    // Location Details
    val pickupLocation: Location = Location("", "", ""),
    val dropoffLocation: Location = Location("", "", ""),

    // Time Details
    val pickupTime: String? = null,
    val dropoffTime: String? = null,
    val bookedOn: String? = null,
    val assignedTime: String? = null,
    val startedTime: String? = null,
    val completedTime: String? = null,

    // Driver Details
    val driverInfo: DriverInfo? = null,
    val eta:  String? = null,

    // Fare Details
    val baseFare: String = "",
    val surcharge: String? = null,
    val totalAmount: String = "",

    // Cancellation Details
    val cancellationReason: String? = null,
    val cancellationDateTime: String? = null,

    val isCancellationDialogVisible: Boolean = false,
    val selectedCancellationReason: CancellationReason? = null,

    val additionalComments: String = "",
    val isConfirmCancellationEnabled: Boolean = false,


)
