/*
 * A closed set of destinations the intro screen can ask to move to. Fixed destinations are
 * singleton objects, and trip details need a booking ID.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking.MyBookingTab

// Navigation Events
sealed class ExistingUserIntroNavigationEvent {
    data class ToTripDetailsScreen(val bookingId: String) : ExistingUserIntroNavigationEvent()
    object ToBookingScreen : ExistingUserIntroNavigationEvent()
    /**
     * When initialTab is omitted, the bookings screen opens on MyBookingTab.UPCOMING.
     */
    data class ToMyBookingsScreen(val initialTab: MyBookingTab = MyBookingTab.UPCOMING) : ExistingUserIntroNavigationEvent()
    object ToEmailSupportScreen : ExistingUserIntroNavigationEvent()
}
