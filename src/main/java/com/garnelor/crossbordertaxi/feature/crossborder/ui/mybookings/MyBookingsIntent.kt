/*
 * Defines the closed set of actions the My Bookings screen can send, so a handler can match them
 * exhaustively with a when expression; actions without arguments are singleton objects, and the
 * others carry a search query or a booking id.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

/**
 * Sealed class representing all possible user intentions/actions in the My Bookings screen
 */
sealed class MyBookingsIntent {
    // Tab selection
    object SelectPendingTab : MyBookingsIntent()
    object SelectCompletedTab : MyBookingsIntent()

    // Search functionality
    object ToggleSearch : MyBookingsIntent()
    data class UpdateSearchQuery(val query: String) : MyBookingsIntent()
    object ClearSearch : MyBookingsIntent()

    // Data management
    object LoadBookings : MyBookingsIntent()

    // Booking actions
    data class ViewBookingDetails(val bookingId: String) : MyBookingsIntent()
    /**
     * These carry only the booking id as a string, not the booking or driver data.
     */
    data class CallDriver(val bookingId: String) : MyBookingsIntent()
    data class MessageDriver(val bookingId: String) : MyBookingsIntent()
    data class BookAgain(val bookingId: String) : MyBookingsIntent()
    object NewBooking : MyBookingsIntent()

    // Screen readiness and refreshing
    object OnScreenReady : MyBookingsIntent()
    object RefreshData : MyBookingsIntent()
    /**
     * SilentRefresh is a separate object from RefreshData, so a handler can tell the two apart.
     */
    object SilentRefresh : MyBookingsIntent()

    // Error handling
    object ErrorShown : MyBookingsIntent()
}
