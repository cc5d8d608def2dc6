/*
 * Defines the closed set of navigation targets and call or message results as one sealed
 * hierarchy, so an exhaustive when over it must handle every case.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.BookingTab

sealed class ExistingUserIntroNavigationEvent {
    object ToBookingScreen : ExistingUserIntroNavigationEvent()

    object ToEmailSupportScreen : ExistingUserIntroNavigationEvent()

    data class ToTripDetailsScreen(val bookingId: String) :
        ExistingUserIntroNavigationEvent()

    /**
     * Success variants carry the driver name, while the error variants carry only a message text.
     */
    data class ShowCallSuccess(val driverName: String) : ExistingUserIntroNavigationEvent()

    data class ShowCallError(val message: String) : ExistingUserIntroNavigationEvent()

    data class ShowMessageSuccess(val driverName: String) : ExistingUserIntroNavigationEvent()

    data class ShowMessageError(val message: String) : ExistingUserIntroNavigationEvent()

    /**
     * initialTab picks which BookingTab is shown first.
     */
    data class ToMyBookingsScreen(val initialTab: BookingTab) :
        ExistingUserIntroNavigationEvent()
}
