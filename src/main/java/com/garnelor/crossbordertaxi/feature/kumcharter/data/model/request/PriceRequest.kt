/*
 * Carries the inputs for a charter price request: a zone, pick-up and drop-off stops, departure
 * time, return-trip details, vehicle type and an optional company name, which kotlinx.serialization
 * writes under the PascalCase keys given by each SerialName (the same keys as
 * VehiclesWithPriceRequest, plus VehicleType).
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceRequest(
    @SerialName("ZoneUuid")
    val zoneUuid: String,
    @SerialName("PickUpStopUuid")
    val pickUpStopUuid: String,
    @SerialName("DropOffStopUuid")
    val dropOffStopUuid: String,
    @SerialName("DepartureTimestamp")
    val departureTimestamp: Long,
    @SerialName("ReturnTrip")
    val returnTrip: Boolean,
    @SerialName("ReturnTimestamp")
    val returnTimestamp: Long? = null,
    @SerialName("VehicleType")
    val vehicleType: Int,
    @SerialName("CompanyName")
    val companyName: String? = null
)
