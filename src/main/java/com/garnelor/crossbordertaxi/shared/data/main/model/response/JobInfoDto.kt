/*
 * Holds one job record decoded from a JSON response by kotlinx.serialization, with each PascalCase
 * key mapped by @SerialName to a camelCase property. Timestamps, time slots and locations stay as
 * raw strings, so any parsing or formatting falls to the code that reads this object. The class
 * carries no logic of its own and only gives the decoder a shape to fill.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With Json's default settings, every property without a default value must appear as a key, even
 * a nullable one, which may then carry null. Only JobPrice, Surcharge and Charge may be left out,
 * and they then become null. A missing or null value for a non-null field such as Status,
 * JobRequestID or ScheduledTimestamp makes decoding fail. The Charge key fills totalAmount, so the
 * property name does not match its key there.
 */
@Serializable
data class JobInfoDto(
    @SerialName("RecipientName") val recipientName : String?,
    @SerialName("CancelledTimestamp") val cancelledTimestamp : String?,
    @SerialName("CancelledRemark") val cancelledRemark : String?,
    @SerialName("PickedUpTimestamp") val pickedUpTimestamp : String?,
    @SerialName("PickUpLocation") val pickUpLocation: String,
    @SerialName("DropOffLocation") val dropOffLocation: String,
    @SerialName("CustomerName") val customerName : String?,
    @SerialName("RouteLine") val routeLine: String?,
    @SerialName("TimeSlotStartTime") val timeSlotStartTime : String?,
    @SerialName("TimeSlotEndTime") val timeSlotEndTime : String?,
    @SerialName("DropOffStartTime") val dropOffStartTime : String?,
    @SerialName("DropOffEndTime") val dropOffEndTime : String?,
    @SerialName("BroadcastedTimestamp") val broadcastedTimestamp : String?,
    @SerialName("VehicleType") val vehicleType: String?,
    @SerialName("Summary") val summary: String?,
    @SerialName("Driver") val driver: String?,
    @SerialName("VehicleID") val vehicleId: String?,
    @SerialName("DriverPhone") val driverPhone: String?,
    @SerialName("Currency") val currency: String?,
    @SerialName("Status") val status: String,
    @SerialName("StatusDesc") val statusDesc: String?,
    @SerialName("PaymentType") val paymentType: String?,
    @SerialName("ExternalRefNo") val externalRefNo: String?,
    @SerialName("NotAllowViewDetails") val notAllowViewDetails: Boolean?,
    @SerialName("BreakdownService") val breakdownService: String?,
    @SerialName("CompletedTimestamp") val completedTimestamp: String?,
    @SerialName("Address") val address: String?,
    @SerialName("JobRequestID") val jobRequestId: Int,
    @SerialName("CreatedTimestamp") val createdTimestamp: String,
    @SerialName("BreakdownType") val breakdownType: String,
    @SerialName("Rating") val rating: Double?,
    @SerialName("IsJobCancelled") val isJobCancelled: Boolean?,
    @SerialName("ScheduledTimestamp") val scheduledTimestamp : String,
    @SerialName("JobTimestamp") val jobTimestamp: String?,
    @SerialName("IsNoPayment") val isNoPayment: Boolean?,
    @SerialName("DropOffTimestamp") val dropOffTimestamp: String,
    @SerialName("WaypointCount") val waypointCount: Int?,
    @SerialName("JobPrice") val jobPrice: Double? = null,
    @SerialName("Surcharge") val surcharge: Double? = null,
    @SerialName("Charge") val totalAmount: Double? = null,
)
