/*
 * Decodes one discount entry from a JSON response with kotlinx.serialization, mapping its
 * PascalCase keys onto Kotlin properties.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed amount, percent and promo code default to null, so they may be absent; a missing id,
 * description, currency or amount makes decoding fail.
 */
@Serializable
data class Discount(
    @SerialName("DiscountId")
    val discountId: Int,
    @SerialName("Description")
    val description: String,
    @SerialName("Currency")
    val currency: String,
    @SerialName("DiscFixedAmount")
    val discFixedAmount: Double? = null,
    @SerialName("DiscPercent")
    val discPercent: Double? = null,
    @SerialName("Amount")
    val amount: Double,
    @SerialName("DiscPromoCode")
    val discPromoCode: String? = null
)
