/*
 * Holds the cancel trip screen's state as one immutable snapshot, with empty trip texts and no
 * cancellation reason until they are filled in.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancellationReason

/**
 * Every field is a val, so changes go through copy; the defaults mean idle, no error and the
 * confirm button disabled.
 */
data class CancelTripState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val tripId: String = "",

    // Trip details
    val pickupName: String = "",
    val pickupAddress: String = "",
    val pickupDateTime: String = "",
    val dropoffName: String = "",
    val dropoffAddress: String = "",
    val dropoffDateTime: String = "",

    // Cancellation reason
    val selectedCancellationReason: CancellationReason? = null,

    // Optional notes
    val additionalComments: String = "",

    // Input state
    val isConfirmButtonEnabled: Boolean = false
)
