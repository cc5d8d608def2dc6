package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

/**
 * CancelTripIntent - User intents and actions for cancel trip screen
 */
sealed class CancelTripIntent {
    /**
     * Load trip details for the cancellation screen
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
     * Confirm the cancellation
     */
    object ConfirmCancellation : CancelTripIntent()

    /**
     * Keep the booking
     */
    object KeepBooking : CancelTripIntent()

    /**
     * Navigate back
     */
    object NavigateBack : CancelTripIntent()

    /**
     * Error has been shown
     */
    object ErrorShown : CancelTripIntent()
}
