/*
 * Lists every user or lifecycle action the trip details screen can send, as singleton objects that
 * carry no data.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

// ===== INTENTS =====
sealed class TripDetailsIntent {
    object LoadTripDetails : TripDetailsIntent()
    object RefreshData : TripDetailsIntent()
    /**
     * A separate object from RefreshData, so a handler can tell the two refresh kinds apart.
     */
    object SilentRefresh : TripDetailsIntent()
    object NavigateBack : TripDetailsIntent()
    object CallDriver : TripDetailsIntent()
    object MessageDriver : TripDetailsIntent()
    object CancelBooking : TripDetailsIntent()
    object BookAgain : TripDetailsIntent()
    object OnScreenReady : TripDetailsIntent()
    object WhatsAppSupport : TripDetailsIntent()
    object EmailSupport : TripDetailsIntent()
    object ShareTrip : TripDetailsIntent()
}
