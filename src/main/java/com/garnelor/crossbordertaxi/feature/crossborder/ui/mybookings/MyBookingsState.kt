/*
 * Immutable state for the bookings screen: pending and completed lists, the selected tab, search
 * text and flags, plus loading and error, built by a factory that only sets the tab.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

data class MyBookingsState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTab: BookingTab = BookingTab.PENDING,
    val pendingBookings: List<BookingItem> = emptyList(),
    val completedBookings: List<BookingItem> = emptyList(),
    val searchQuery: String = "",
    val isSearchActive: Boolean = false,
    val isScreenActive: Boolean = false
) {
    companion object {
        /**
         * Every other field keeps its default, so the screen starts idle, with no error, empty
         * lists and search off.
         */
        fun initialState(initialTab: BookingTab) = MyBookingsState(selectedTab = initialTab)
    }
}
