/*
 * Carries the inputs for a request for vehicles with prices: a zone, pick-up and drop-off stops,
 * departure time and return-trip details, which kotlinx.serialization writes under the PascalCase
 * keys given by each SerialName.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only returnTimestamp and companyName have defaults (null), so callers may leave them out, while
 * the five other properties must always be supplied when the object is built.
 */
@Serializable
data class VehiclesWithPriceRequest(
    @SerialName("ZoneUuid")
    val zoneUuid: String, // Required
    @SerialName("PickUpStopUuid")
    val pickUpStopUuid: String, // Required
    @SerialName("DropOffStopUuid")
    val dropOffStopUuid: String, // Required
    @SerialName("DepartureTimestamp")
    val departureTimestamp: Long, // Required
    @SerialName("ReturnTrip")
    val returnTrip: Boolean, // Required
    @SerialName("ReturnTimestamp")
    val returnTimestamp: Long? = null, // Optional
    @SerialName("CompanyName")
    val companyName: String? = null // Optional
)
