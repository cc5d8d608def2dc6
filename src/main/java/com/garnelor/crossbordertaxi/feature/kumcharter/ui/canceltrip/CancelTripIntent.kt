package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancellationReason

/**
 * Sealed class representing user intentions/actions for the cancel trip screen.
 */
sealed class CancelTripIntent {
    /**
     * Load trip details for cancellation
     */
    object LoadTripDetails : CancelTripIntent()

    /**
     * Select a cancellation reason
     */
    data class SelectCancellationReason(val reason: CancellationReason) : CancelTripIntent()

    /**
     * Update additional comments text
     */
    data class UpdateAdditionalComments(val comments: String) : CancelTripIntent()

    /**
     * Confirm cancellation
     */
    object ConfirmCancellation : CancelTripIntent()

    /**
     * Navigate back to previous screen
     */
    object NavigateBack : CancelTripIntent()

    /**
     * Error message has been shown
     */
    object ErrorShown : CancelTripIntent()
}
