package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

/**
 * MVI Intent for KumCharter My Booking screen.
 */
sealed class MyBookingIntent {
    /** Screen is ready */
    data object OnScreenReady : MyBookingIntent()

    /** User selected Upcoming tab */
    data object SelectUpcomingTab : MyBookingIntent()

    /** User selected Completed tab */
    data object SelectCompletedTab : MyBookingIntent()

    /** Refresh booking data */
    data object RefreshData : MyBookingIntent()

    /** User chose to book a new trip */
    data object BookNewTrip : MyBookingIntent()

    /** Error has been shown */
    data object ErrorShown : MyBookingIntent()

    /** View trip details */
    data class ViewTripDetails(val tripId: String) : MyBookingIntent()
}
