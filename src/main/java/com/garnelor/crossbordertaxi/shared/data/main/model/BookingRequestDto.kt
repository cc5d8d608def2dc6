/*
 * Holds one booking request as an immutable kotlinx.serialization data class, so it can be encoded
 * straight from its fields; the consumer details nest as ConsumerInfoDto, which therefore also
 * needs a serializer.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName fixes the PascalCase JSON key, so Kotlin properties can be renamed without
 * changing the JSON; coordinates, prices and the timestamp are strings, ZoneID is the only number
 * and PlanAutomatically a boolean.
 */
@Serializable
data class BookingRequestDto(
    @SerialName("ConsumerInfo") val consumerInfo: ConsumerInfoDto,
    @SerialName("BreakdownType") val breakdownType: String,
    @SerialName("BreakdownService") val breakdownService: String,
    @SerialName("PickUpLocation") val pickUpLocation: String,
    @SerialName("PickUpLocationLat") val pickUpLocationLat: String,
    @SerialName("PickUpLocationLng") val pickUpLocationLng: String,
    @SerialName("DropOffLocation") val dropOffLocation: String,
    @SerialName("DropOffLocationLat") val dropOffLocationLat: String,
    @SerialName("DropOffLocationLng") val dropOffLocationLng: String,
    @SerialName("Charge") val charge: String,
    @SerialName("JobPrice") val jobPrice: String,
    @SerialName("ScheduledTimestamp") val scheduledTimestamp: String,
    @SerialName("PaymentType") val paymentType: String,
    @SerialName("PackageSize") val packageSize: String,
    @SerialName("VehicleType") val vehicleType: String,
    @SerialName("ZoneID") val zoneId: Int,
    @SerialName("PlanAutomatically") val planAutomatically: Boolean,
    @SerialName("Currency") val currency: String,
    @SerialName("DeliveryFeeCollection") val deliveryFeeCollection: String
)
