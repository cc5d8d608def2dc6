package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

/**
 * Sealed class for cancel trip navigation events.
 */
sealed class CancelTripNavigationEvent {
    /**
     * Navigate back to previous screen
     */
    object NavigateBack : CancelTripNavigationEvent()

    /**
     * Navigate to cancellation success screen
     */
    data class ToCancelSuccess(
        val tripId: String,
        val fromBookingConfirm: Boolean = false
    ) : CancelTripNavigationEvent()
}
