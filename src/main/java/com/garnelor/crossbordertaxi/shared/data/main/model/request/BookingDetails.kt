/*
 * Holds one booking's order details as an immutable data class, so its equals, hashCode, toString
 * and copy are generated from every property below.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.datetime.Instant

/**
 * Only orderId must always be given, and it can never be null. The last eight properties, from
 * jobPrice through discount, default to null, so callers may leave them out. Timestamps use
 * kotlinx Instant, except returnTimestamp, which is a String. Amounts also vary in type:
 * customDeliveryFee is Int, refundAmount is String, and the pricing fields are Double.
 */
data class BookingDetails(
    val orderId: Int,
    val points: List<Point>?,
    val breakdownType: String?,
    val breakdownService: String?,
    val vehicleType: String?,
    val packageSize: String?,
    val pickUpTimestamp: Instant?,
    val etaDropOffTimestamp: Instant?,
    val paymentType: String?,
    val externalRefNo: String?,
    val remarks: String?,
    val deliveryFeeCollection: String?,
    val timeline: Timeline?,
    val driver: Driver?,
    val cancelReason: String?,
    val orderStatus: String?,
    val shareUrl: String?,
    val distance: Distance?,
    val duration: Duration?,
    val optimiseRoute: Boolean?,
    val pickupTimeSlot: String?,
    val isOnDemandRolloverAdvance: Boolean?,
    val pickUpRolloverWindow: String?,
    val dropOffRolloverWindow: String?,
    val isNoPayment: Boolean?,
    val isCustomPrice: Boolean?,
    val customDeliveryFee: Int?,
    val currency: String?,
    val status: Int?,
    val timestamp: Instant?,
    val message: String?,
    val paymentStatus: String?,
    val refundAmount: String?,
    val jobPrice: Double? = null,
    val surcharge: Double? = null,
    val serviceTax: Double? = null,
    val totalAmount: Double? = null,
    val returnTrip: Boolean? = null,
    val returnTimestamp: String? = null,
    val companyName: String? = null,
    val discount: Double? = null,
)
