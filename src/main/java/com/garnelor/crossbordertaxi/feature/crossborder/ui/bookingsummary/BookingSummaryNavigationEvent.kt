/*
 * Sealed set of destinations the booking summary screen can navigate to. Only trip details carries
 * data, the job request id.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

/**
 * Événements de navigation pour la page Booking Summary
 */
sealed class BookingSummaryNavigationEvent {
    data class ToTripDetails(val jobRequestId: Int) : BookingSummaryNavigationEvent()
    object ToBookingConfirmation : BookingSummaryNavigationEvent()
    object ToCancelBooking : BookingSummaryNavigationEvent()
}
