/*
 * Holds the JSON body of a charter payment request, and each property is tied to a PascalCase key
 * through @SerialName, so renaming a Kotlin property keeps the wire format but editing a
 * SerialName changes it. A caller builds one instance with consumer details, pick-up and drop-off
 * text and coordinates, price, vehicle, zone and notification targets. kotlinx.serialization then
 * writes it as a single object, with ConsumerInfo and SurchargeBreakdown nested inside. Prices and
 * coordinates travel as strings, while tax, discount and zone are numbers. Parameters with
 * defaults may be left out, but nullable ones without a default, such as ServiceTax or
 * TelegramChannelId, must still be passed, even as null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request

import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request payload for the Kum Charter payment.
 */
@Serializable
data class KumCharterPaymentRequest(

    // ── Consumer info ─────────────────────────────────────────────────────────
    @SerialName("ConsumerInfo") val consumerInfo: ConsumerInfo,

    // ── Breakdown details ─────────────────────────────────────────────────────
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

    // Tax fields — nullable
    @SerialName("ServiceTax") val serviceTax: Double?,
    @SerialName("ServiceTaxPercent") val serviceTaxPercent: Double?,

    // ── Surcharge breakdown (optional) ────────────────────────────────────
    @SerialName("SurchargeBreakdown") val surchargeBreakdown: List<SurchargeBreakdownItem>? = null,
    /**
     * Scheduled date-time string — always present.
     */
    @SerialName("ScheduledTimestamp") val scheduledTimestamp: String,

    @SerialName("PaymentType") val paymentType: String,

    // ── Package / vehicle info ────────────────────────────────────────────────
    @SerialName("PackageSize") val packageSize: String,
    @SerialName("VehicleType") val vehicleType: String,
    @SerialName("VehicleDisplayType") val vehicleDisplayType: String,
    @SerialName("Currency") val currency: String,
    @SerialName("ZoneId") val zoneId: Int,

    // ── Return trip ───────────────────────────────────────────────────────────
    @SerialName("ReturnTrip") val returnTrip: Boolean = false,
    @SerialName("ReturnTimestamp") val returnTimestamp: String? = null,

    // ── Business ──────────────────────────────────────────────────────────────
    @SerialName("CompanyName") val companyName: String? = null,
    @SerialName("Discount") val discount: Double?,

    // ── Order notification ────────────────────────────────────────────────────
    @SerialName("SendOrderNotification") val sendOrderNotification: Boolean,
    @SerialName("TelegramChannelId") val telegramChannelId: String?,
    @SerialName("WhatsappGroupId") val whatsappGroupId: String?,
) {
    // Each entry encodes as an object with Label and Charge, so a list of two entries becomes a
    // JSON array of two such objects. Charge is an Int, unlike the String Surcharge total, so it
    // holds only whole amounts, and decoding a fractional number into it fails.
    @Serializable
    data class SurchargeBreakdownItem(
        @SerialName("Label") val label: String,
        @SerialName("Charge") val charge: Int,
    )
}
