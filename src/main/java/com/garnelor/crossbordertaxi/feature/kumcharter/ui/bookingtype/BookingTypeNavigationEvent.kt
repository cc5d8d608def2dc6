/*
 * Navigation outcomes for the booking type screen: either advance to the next step, or open
 * location selection for pickup or dropoff.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype

/**
 * Navigation Events triggered by Booking Type Intents
 */
sealed class BookingTypeNavigationEvent {
    object ToNextStep : BookingTypeNavigationEvent()

    /**
     * Both exclusion fields default to null, so callers may omit them.
     */
    data class ToLocationSelection(
        val isSelectingPickup: Boolean,
        val excludeStopUuid: String? = null,
        val excludeStopDisplayName: String? = null
    ) : BookingTypeNavigationEvent()
}
