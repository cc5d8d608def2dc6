/*
 * Defines a closed set of actions as a sealed hierarchy, so a `when` over it can be exhaustive;
 * most are stateless singletons.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

sealed class BookingConfirmIntent {
    object LoadBookingData : BookingConfirmIntent()
    /**
     * The only action that carries data, an Int job request id.
     */
    data class LoadBookingDetailsFromPayment(val jobRequestId: Int) : BookingConfirmIntent()
    object ConfirmBooking : BookingConfirmIntent()
    object CancelBooking : BookingConfirmIntent()
    object MyBookings : BookingConfirmIntent()
    object EmailSupport : BookingConfirmIntent()
    object ErrorShown : BookingConfirmIntent()
    object ShowSuccessState : BookingConfirmIntent()
}
