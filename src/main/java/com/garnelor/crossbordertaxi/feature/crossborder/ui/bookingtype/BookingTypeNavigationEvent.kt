/*
 * Sealed set of one-time navigation targets. Every target but one is a payload-free object.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

/**
 * BookingType Navigation Events - One-time events for navigation and actions
 */
sealed class BookingTypeNavigationEvent {
    object ToPickupLocationSelection : BookingTypeNavigationEvent()
    object ToProfile : BookingTypeNavigationEvent()
    /**
     * The only target that carries data: a flag telling whether the pickup point is being chosen.
     */
    data class ToLocationSelection(val isSelectingPickup: Boolean) : BookingTypeNavigationEvent()

    object ToPhoneInput : BookingTypeNavigationEvent()
}
