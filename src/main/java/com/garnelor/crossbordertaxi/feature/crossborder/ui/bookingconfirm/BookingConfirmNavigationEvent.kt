/*
 * Lists one-off outcomes as a sealed hierarchy; singletons carry nothing, while data classes carry
 * an id or a message.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

sealed class BookingConfirmNavigationEvent {
    data class BookingSuccess(val jobRequestId: Int) : BookingConfirmNavigationEvent()
    object ToMyBookings : BookingConfirmNavigationEvent()
    object ToEmailSupport : BookingConfirmNavigationEvent()
    data class BookingFailed(val errorMessage: String) : BookingConfirmNavigationEvent()
    /**
     * Unlike BookingSuccess, this id is nullable, so a handler must cope with null.
     */
    data class CancelBooking(val jobRequestId: Int?) : BookingConfirmNavigationEvent()
}
