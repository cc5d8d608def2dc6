/*
 * Defines the closed set of user actions for the existing-user intro screen as subclasses of one
 * sealed class, so a `when` over them can be exhaustive. Actions without input are data objects,
 * and those needing input carry it as data-class fields.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.BookingTab

/**
 * Existing User Intro Intents (User Actions)
 */
sealed class ExistingUserIntroIntent {
    // Data Loading Intents
    data object LoadUserData : ExistingUserIntroIntent()
    data object RefreshData : ExistingUserIntroIntent()
    data object SilentRefresh : ExistingUserIntroIntent()
    
    // User-triggered Actions
    data object StartBooking : ExistingUserIntroIntent()
    /**
     * Fired when the user wants to book their very first trip.
     */
    data object BookFirstTrip : ExistingUserIntroIntent()
    /**
     * Carries the BookingTab to open first, so two intents with the same tab compare equal.
     */
    data class ViewMyBookings(val initialTab: BookingTab) : ExistingUserIntroIntent()
    data class ViewTripDetails(val bookingId: String) : ExistingUserIntroIntent()


    data class CallDriver(val phone: String) : ExistingUserIntroIntent()
    data class MessageDriver(val phone: String) : ExistingUserIntroIntent()
    
    // Error Handling
    data object ErrorShown : ExistingUserIntroIntent()

    data object EmailSupport : ExistingUserIntroIntent()
}
