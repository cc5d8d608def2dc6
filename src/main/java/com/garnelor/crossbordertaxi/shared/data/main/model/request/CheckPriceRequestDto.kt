/*
 * Holds the body of a price-check request: consumer details, pick-up and drop-off places with
 * coordinates, schedule windows, payment, package, vehicle and currency, which
 * kotlinx.serialization turns into JSON. Each property maps to a PascalCase key through
 * SerialName, so renaming a Kotlin property leaves the JSON key unchanged, but editing a
 * SerialName string changes it.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import com.garnelor.crossbordertaxi.shared.data.main.model.ConsumerInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Coordinates and timestamps are plain strings, so nothing here checks their format. Time windows,
 * stop IDs and ZoneID default to null and PlanAutomatically to false. Whether these defaults are
 * written depends on the Json instance's encodeDefaults setting. Currency has no default, so every
 * caller must pass it.
 */
@Serializable
data class CheckPriceRequestDto(
    @SerialName("ConsumerInfo")
    val consumerInfo: ConsumerInfoDto,
    @SerialName("BreakdownType")
    val breakdownType: String,
    @SerialName("BreakdownService")
    val breakdownService: String,
    @SerialName("PickUpLocation")
    val pickUpLocation: String,
    @SerialName("PickUpLocationLat")
    val pickUpLocationLat: String,
    @SerialName("PickUpLocationLng")
    val pickUpLocationLng: String,
    @SerialName("DropOffLocation")
    val dropOffLocation: String,
    @SerialName("DropOffLocationLat")
    val dropOffLocationLat: String,
    @SerialName("DropOffLocationLng")
    val dropOffLocationLng: String,
    @SerialName("ScheduledTimestamp")
    val scheduledTimestamp: String,
    @SerialName("PaymentType")
    val paymentType: String,
    @SerialName("PackageSize")
    val packageSize: String,
    @SerialName("VehicleType")
    val vehicleType: String,
    @SerialName("DropOffTimestamp")
    val dropOffTimestamp: String? = null,
    @SerialName("TimeSlotStartTime")
    val timeSlotStartTime: String? = null,
    @SerialName("TimeSlotEndTime")
    val timeSlotEndTime: String? = null,
    @SerialName("DropOffStartTimestamp")
    val dropOffStartTimestamp: String? = null,
    @SerialName("DropOffEndTimestamp")
    val dropOffEndTimestamp: String? = null,
    @SerialName("PickUpStartTimestamp")
    val pickUpStartTimestamp: String? = null,
    @SerialName("PickUpEndTimestamp")
    val pickUpEndTimestamp: String? = null,
    @SerialName("ZoneID")
    val zoneID: Int? = null,
    @SerialName("PickUpStopID")
    val pickUpStopID: String? = null,
    @SerialName("DropOffStopID")
    val dropOffStopID: String? = null,
    @SerialName("PlanAutomatically")
    val planAutomatically: Boolean = false,
    @SerialName("Currency")
    val currency: String
)
