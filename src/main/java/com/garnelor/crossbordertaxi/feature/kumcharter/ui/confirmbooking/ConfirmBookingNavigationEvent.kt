/*
 * Closed set of navigation outcomes from confirm booking; ToPayment carries a payment URL and
 * ViewMyBooking a job request id.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

sealed class ConfirmBookingNavigationEvent {
    data class ToPayment(val paymentUrl: String) : ConfirmBookingNavigationEvent()
    data class ViewMyBooking(val jobRequestId: Int) : ConfirmBookingNavigationEvent()
    object ToCancelBooking : ConfirmBookingNavigationEvent()
    object PopBack         : ConfirmBookingNavigationEvent()
}
