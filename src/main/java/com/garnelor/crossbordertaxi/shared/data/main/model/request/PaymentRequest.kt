/*
 * Holds one payment request as flat pricing, location, schedule and consumer fields, which
 * kotlinx.serialization writes under the PascalCase keys given by SerialName instead of the Kotlin
 * property names. ConsumerInfo is nested as a child object, so it must be serializable too.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be given when constructing and must be present when decoding,
 * including the nullable ServiceTax and ServiceTaxPercent. Properties with defaults may be
 * omitted. Under kotlinx's default settings, any still at their default, such as a null timestamp
 * or PlanAutomatically false, is left out when encoding. Coordinates and prices are strings, so
 * this class does no numeric formatting on them.
 */
@Serializable
data class PaymentRequest(
    @SerialName("ConsumerInfo") val consumerInfo: ConsumerInfo,
    @SerialName("BreakdownType") val breakdownType: String,
    @SerialName("BreakdownService") val breakdownService: String,
    @SerialName("PickUpLocation") val pickUpLocation: String,
    @SerialName("PickUpLocationLat") val pickUpLocationLat: String,
    @SerialName("PickUpLocationLng") val pickUpLocationLng: String,
    @SerialName("DropOffLocation") val dropOffLocation: String,
    @SerialName("DropOffLocationLat") val dropOffLocationLat: String,
    @SerialName("DropOffLocationLng") val dropOffLocationLng: String,
    @SerialName("JobPrice") val jobPrice: String,
    @SerialName("Surcharge") val surcharge: String,
    @SerialName("ServiceTax") val serviceTax: Double?,
    @SerialName("ServiceTaxPercent") val serviceTaxPercent: Double?,
    @SerialName("ScheduledTimestamp") val scheduledTimestamp: String,
    @SerialName("PaymentType") val paymentType: String,
    @SerialName("PackageSize") val packageSize: String,
    @SerialName("VehicleType") val vehicleType: String,
    @SerialName("DropOffTimestamp") val dropOffTimestamp: String? = null,
    @SerialName("TimeSlotStartTime") val timeSlotStartTime: String? = null,
    @SerialName("TimeSlotEndTime") val timeSlotEndTime: String? = null,
    @SerialName("DropOffStartTimestamp") val dropOffStartTimestamp: String? = null,
    @SerialName("DropOffEndTimestamp") val dropOffEndTimestamp: String? = null,
    @SerialName("PickUpStartTimestamp") val pickUpStartTimestamp: String? = null,
    @SerialName("PickUpEndTimestamp") val pickUpEndTimestamp: String? = null,
    @SerialName("ZoneID") val zoneID: Int? = null,
    @SerialName("PickUpStopID") val pickUpStopID: String? = null,
    @SerialName("DropOffStopID") val dropOffStopID: String? = null,
    @SerialName("PlanAutomatically") val planAutomatically: Boolean = false,
    @SerialName("Currency") val currency: String,
)
