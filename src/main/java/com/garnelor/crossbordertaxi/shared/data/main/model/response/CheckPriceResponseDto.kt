/*
 * Holds the result of a price check as one serializable record: the total, fare, surcharge, tax,
 * currency, optional mark-up and discount details, notification targets, and a return code with
 * its description.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

/**
 * Keys must match the capitalised property names exactly; under default Json settings, fields
 * without a default, even nullable ones like Discount, must be present or decoding fails.
 */
@Serializable
data class CheckPriceResponseDto(
    val Distance: CheckPriceDistanceDto?,
    val Duration: CheckPriceDurationDto?,
    val Total: Double,
    val ServiceTaxPercent: Double?,
    val ServiceTax: Double?,
    val Surcharge: Double,
    val Fare: Double,
    val Currency: String,
    // Optional mark-up fields; default to null when absent from the response.
    val FareBeforeMarkUp: Double? = null,
    val MarkUpType: String? = null,
    val MarkUpValue: Double? = null,
    val MarkUpDescription: String? = null,
    val Discount: Double?,
    val SendOrderNotification: Boolean,
    // Optional notification targets; default to null when absent from the response.
    val TelegramChannelId: String? = null,
    val WhatsappGroupId: String? = null,
    val ReturnDesc: String?,
    val ReturnCode: Int,
)
