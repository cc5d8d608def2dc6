/*
 * Lists every navigation or feedback event the my-bookings screen can emit; because the class is
 * sealed, a when over it can cover all cases.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

sealed class MyBookingsNavigationEvent {
    data class ToBookingDetails(val bookingId: String) : MyBookingsNavigationEvent()
    object ToNewBooking : MyBookingsNavigationEvent()
    object NavigateBack : MyBookingsNavigationEvent()
    /**
     * Success events for calls and messages carry the driver's name, while error events carry only
     * an error text.
     */
    data class ShowCallSuccess(val driverName: String) : MyBookingsNavigationEvent()
    data class ShowCallError(val error: String) : MyBookingsNavigationEvent()
    data class ShowMessageSuccess(val driverName: String) : MyBookingsNavigationEvent()
    data class ShowMessageError(val error: String) : MyBookingsNavigationEvent()
}
