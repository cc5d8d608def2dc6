package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

/**
 * CancelTripNavigationEvent - Navigation events for cancel trip screen
 */
sealed class CancelTripNavigationEvent {
    /**
     * Navigate to the booking cancelled screen
     */
    object ToBookingCancelled : CancelTripNavigationEvent()

    /**
     * Navigate back
     */
    object NavigateBack : CancelTripNavigationEvent()

    /**
     * Navigate to my bookings list
     */
    object ToMyBookings : CancelTripNavigationEvent()

    /**
     * Navigate to cancel trip success screen
     */
    data class ToCancelTripSuccess(
        val tripId: String,
        val navigateToTripDetails: Boolean = false
    ) : CancelTripNavigationEvent()
}
