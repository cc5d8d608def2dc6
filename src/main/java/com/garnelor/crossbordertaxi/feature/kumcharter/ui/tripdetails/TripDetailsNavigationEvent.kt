/*
 * Lists every navigation request the trip details screen can emit as a closed set, so a `when`
 * over it can be exhaustive.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

sealed class TripDetailsNavigationEvent {
    data class ToCancelBooking(val tripId: String) : TripDetailsNavigationEvent()
    object NavigateBack : TripDetailsNavigationEvent()
    /**
     * The booking ID is nullable, so this event can be sent without a booking reference.
     */
    data class ToEmailSupport(val bookingId: String?) : TripDetailsNavigationEvent()
    object ToWhatsAppSupport : TripDetailsNavigationEvent()
    object ToBookAgain : TripDetailsNavigationEvent()
}
