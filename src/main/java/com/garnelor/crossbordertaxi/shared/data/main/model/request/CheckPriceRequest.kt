/*
 * Holds the data for a trip price check: the consumer, pick-up and drop-off places with
 * coordinates as strings, and a scheduled time. Only these must be passed in, and every other
 * field falls back to a fixed default or null.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

/**
 * Being a data class, two requests with equal fields compare equal, and copy can change one field,
 * such as returnTrip, while keeping the rest.
 */
data class CheckPriceRequest(
    val consumerInfo: ConsumerInfo,
    val breakdownType: String = "Shuttle",
    val breakdownService: String = "Cross Border Taxi",
    val pickUpLocation: String,
    val pickUpLocationLat: String,
    val pickUpLocationLng: String,
    val dropOffLocation: String,
    val dropOffLocationLat: String,
    val dropOffLocationLng: String,
    val scheduledTimestamp: String,
    val paymentType: String = "MPP",
    val packageSize: String = "1",
    val vehicleType: String = "Taxi",
    val dropOffTimestamp: String? = null,
    val timeSlotStartTime: String? = null,
    val timeSlotEndTime: String? = null,
    val dropOffStartTimestamp: String? = null,
    val dropOffEndTimestamp: String? = null,
    val pickUpStartTimestamp: String? = null,
    val pickUpEndTimestamp: String? = null,
    val zoneID: Int? = null,
    val pickUpStopID: String? = null,
    val dropOffStopID: String? = null,
    val planAutomatically: Boolean = false,
    val currency: String = "SGD",
    val returnTrip: Boolean = false,
    val returnTimestamp: String? = null
)
