package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

/**
 * User intentions for the Trip Details screen.
 *
 * These represent actions the user wants to perform in the Trip Details screen.
 */
sealed class TripDetailsIntent {
    /**
     * Intent to load trip details
     */
    object LoadTripDetails : TripDetailsIntent()

    /**
     * Intent to navigate back to previous screen
     */
    object NavigateBack : TripDetailsIntent()

    /**
     * Intent to cancel the booking
     */
    object CancelBooking : TripDetailsIntent()

    /**
     * Intent to book again
     */
    object BookAgain : TripDetailsIntent()

    /**
     * Intent to contact support via WhatsApp
     */
    object WhatsAppSupport : TripDetailsIntent()

    /**
     * Intent to contact support via Email
     */
    object EmailSupport : TripDetailsIntent()

    /**
     * Intent sent once the error has been shown
     */
    object ErrorShown : TripDetailsIntent()

    /**
     * Intent to silently refresh trip data
     */
    object SilentRefresh : TripDetailsIntent()

    /**
     * Intent to refresh trip details data
     */
    object RefreshData : TripDetailsIntent()

    /**
     * Intent sent when the screen is ready
     */
    object OnScreenReady : TripDetailsIntent()

}
