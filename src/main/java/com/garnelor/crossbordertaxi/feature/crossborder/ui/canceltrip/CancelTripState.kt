/*
 * Holds the whole cancel-trip screen state as an immutable value, so changes are made by copying.
 * The defaults give a form that is not loading, has no reason chosen, has confirm disabled and
 * shows status UNKNOWN.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus

data class CancelTripState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val tripId: String = "",
    val pickupLocation: Location = Location("", ""),
    val dropoffLocation: Location = Location("", ""),
    val selectedCancellationReason: CancellationReason? = null,
    val additionalComments: String = "",
    val isConfirmButtonEnabled: Boolean = false,
    val tripDisplayStatus: TripDisplayStatus = TripDisplayStatus.UNKNOWN,
)
