/*
 * Sealed set of inputs a booking-type screen handler receives. Data-class intents carry the chosen
 * value and compare by content. Object intents have no payload and are single instances compared
 * by identity.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

/**
 * BookingType Intents - User interactions and actions
 */
sealed class BookingTypeIntent {
    data class SelectBookingType(val type: BookingType) : BookingTypeIntent()
    data class SelectDate(val date: DateOption) : BookingTypeIntent()
    data class SelectTime(val time: TimeOption) : BookingTypeIntent()
    /**
     * Takes a raw Long timestamp rather than a DateOption.
     */
    data class SelectCustomDate(val timestamp: Long) : BookingTypeIntent()
    /**
     * Hour and minute are plain Ints, and this type does no range check on them.
     */
    data class SelectCustomTime(val hour: Int, val minute: Int) : BookingTypeIntent()
    object SelectPickupLocation : BookingTypeIntent()
    object SelectDropoffLocation : BookingTypeIntent()
    object ToggleTripDirection : BookingTypeIntent()
    object Continue : BookingTypeIntent()
    object ErrorShown : BookingTypeIntent()
    object RefreshState : BookingTypeIntent()
}
