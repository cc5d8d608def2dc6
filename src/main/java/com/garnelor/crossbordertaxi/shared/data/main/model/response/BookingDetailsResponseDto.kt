/*
 * Holds the booking details that kotlinx.serialization decodes from a response, mapping each
 * PascalCase key through @SerialName to a camelCase Kotlin property. The class has no logic of its
 * own. Callers read its fields directly. The order data (points, pricing, driver, timeline and
 * status) sits in the same object as the Status, Timestamp and Message fields, so one decode fills
 * both.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so any key absent from the payload decodes to
 * null instead of failing, and callers must null-check each field. Times such as PickUpTimestamp
 * and ReturnTimestamp stay raw strings and are not parsed here. Money fields are Double, apart
 * from CustomDeliveryFee, which is an Int, so a fractional value under that key fails to decode.
 */
@Serializable
data class BookingDetailsResponseDto(
    @SerialName("OrderID") val orderId: Int? = null,
    @SerialName("Points") val points: List<PointDto>? = null,
    @SerialName("BreakdownType") val breakdownType: String? = null,
    @SerialName("BreakdownService") val breakdownService: String? = null,
    @SerialName("VehicleType") val vehicleType: String? = null,
    @SerialName("PackageSize") val packageSize: String? = null,
    @SerialName("PickUpTimestamp") val pickUpTimestamp: String? = null,
    @SerialName("PaymentType") val paymentType: String? = null,
    @SerialName("ExternalRefNo") val externalRefNo: String? = null,
    @SerialName("Remarks") val remarks: String? = null,
    @SerialName("DeliveryFeeCollection") val deliveryFeeCollection: String? = null,
    @SerialName("Timeline") val timeline: TimelineDto? = null,
    @SerialName("Driver") val driver: DriverDto? = null,
    @SerialName("CancelReason") val cancelReason: String? = null,
    @SerialName("OrderStatus") val orderStatus: String? = null,
    @SerialName("ShareURL") val shareUrl: String? = null,
    @SerialName("Distance") val distance: DistanceDto? = null,
    @SerialName("Duration") val duration: DurationDto? = null,
    @SerialName("DeliveryFee") val deliveryFee: Double? = null,
    @SerialName("OptimiseRoute") val optimiseRoute: Boolean? = null,
    @SerialName("PickupTimeSlot") val pickupTimeSlot: String? = null,
    @SerialName("IsOnDemandRolloverAdvance") val isOnDemandRolloverAdvance: Boolean? = null,
    @SerialName("PickUpRolloverWindow") val pickUpRolloverWindow: String? = null,
    @SerialName("DropOffRolloverWindow") val dropOffRolloverWindow: String? = null,
    @SerialName("IsNoPayment") val isNoPayment: Boolean? = null,
    @SerialName("IsCustomPrice") val isCustomPrice: Boolean? = null,
    @SerialName("CustomDeliveryFee") val customDeliveryFee: Int? = null,
    @SerialName("Currency") val currency: String? = null,
    @SerialName("Status") val status: Int? = null,
    @SerialName("Timestamp") val timestamp: String? = null,
    @SerialName("Message") val message: String? = null,
    @SerialName("PaymentStatus") val paymentStatus: String? = null,
    @SerialName("RefundAmount") val refundAmount: Double? = null,
    @SerialName("JobPrice") val jobPrice: Double? = null,
    @SerialName("Surcharge") val surcharge: Double? = null,
    @SerialName("ServiceTax") val serviceTax: Double? = null,
    @SerialName("ServiceTaxPercent") val serviceTaxPercent: Double? = null,
    @SerialName("TotalAmount") val totalAmount: Double? = null,
    @SerialName("ReturnTrip") val returnTrip: Boolean? = null,
    @SerialName("ReturnTimestamp") val returnTimestamp: String? = null,
    @SerialName("CompanyName") val companyName: String? = null,
    @SerialName("Discount") val discount: Double? = null
)
