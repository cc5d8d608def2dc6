package com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype

import kotlinx.datetime.LocalDate

/**
 * User Actions for Booking Type Selection
 *
 * All possible actions the user can take on this screen.
 */
sealed class BookingTypeIntent {

    /**
     * User changed trip type (One-way vs Round-trip)
     * @param isOneWay true for one-way trip, false for round-trip
     */
    data class SetTripType(val isOneWay: Boolean) : BookingTypeIntent()

    /**
     * User selected a date for their booking
     * @param date The selected date
     */
    data class SelectDate(val date: LocalDate) : BookingTypeIntent()

    /**
     * User selected a return date
     * @param date The return date
     */
    data class SelectReturnDate(val date: LocalDate) : BookingTypeIntent()

    /**
     * User selected a time for pickup
     * @param hour Hour
     * @param minute Minute
     */
    data class SelectCustomTime(val hour: Int, val minute: Int) : BookingTypeIntent()

    /**
     * User selected a return time
     * @param hour Hour
     * @param minute Minute
     */
    data class SelectReturnTime(val hour: Int, val minute: Int) : BookingTypeIntent()

    /**
     * User tapped pickup location selector
     */
    object SelectPickupLocation : BookingTypeIntent()

    /**
     * User tapped dropoff location selector
     */
    object SelectDropoffLocation : BookingTypeIntent()

    /**
     * Set the pickup location
     * @param name Internal name
     * @param displayName User-facing name
     * @param stopUuid Stop UUID
     * @param lat Latitude coordinate
     * @param lng Longitude coordinate
     */
    data class SetPickupLocation(
        val name: String,
        val displayName: String,
        val stopUuid: String? = null,
        val lat: Double? = null,
        val lng: Double? = null
    ) : BookingTypeIntent()

    /**
     * Set the dropoff location
     * @param name Internal name
     * @param displayName User-facing name
     * @param stopUuid Stop UUID
     * @param lat Latitude coordinate
     * @param lng Longitude coordinate
     */
    data class SetDropoffLocation(
        val name: String,
        val displayName: String,
        val stopUuid: String? = null,
        val lat: Double? = null,
        val lng: Double? = null
    ) : BookingTypeIntent()

    /**
     * Swap pickup and dropoff locations
     */
    object ToggleTripDirection : BookingTypeIntent()

    /**
     * User clicked Continue button
     */
    object Continue : BookingTypeIntent()

    /**
     * Error message has been shown
     */
    object ErrorShown : BookingTypeIntent()
}
