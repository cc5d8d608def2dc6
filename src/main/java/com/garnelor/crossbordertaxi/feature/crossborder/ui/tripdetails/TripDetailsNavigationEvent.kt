/*
 * Lists the outcomes the trip details screen can react to. Plain objects name a destination, while
 * data classes carry a driver name or an error message.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

// ===== NAVIGATION EVENTS =====
sealed class TripDetailsNavigationEvent {
    /**
     * Has the same simple name as TripDetailsIntent.NavigateBack but is a different type, so
     * references must be qualified or imported with care.
     */
    object NavigateBack : TripDetailsNavigationEvent()
    object ToMyBookings : TripDetailsNavigationEvent()
    object ToCancelBooking : TripDetailsNavigationEvent()
    object ToChooseTripDirection : TripDetailsNavigationEvent()
    object ToWhatsAppSupport : TripDetailsNavigationEvent()
    object ToEmailSupport : TripDetailsNavigationEvent()
    /**
     * As a data class, it compares by value, so two events with the same driver name are equal.
     */
    data class ShowCallSuccess(val driverName: String) : TripDetailsNavigationEvent()
    data class ShowCallError(val message: String) : TripDetailsNavigationEvent()
    data class ShowMessageSuccess(val driverName: String) : TripDetailsNavigationEvent()
    data class ShowMessageError(val message: String) : TripDetailsNavigationEvent()
}
