/*
 * Holds a fare breakdown decoded from JSON by kotlinx.serialization, with each property read from
 * the PascalCase key in its SerialName.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be missing from the payload, but decoding fails if Price,
 * SurchargeAmount, NetPrice, InclusiveGST, Distance or Duration is absent; the DiscountAmount key
 * fills the discount property.
 */
@Serializable
data class PriceDetail(
    @SerialName("Price")
    val price: Double,
    @SerialName("Discounts")
    val discounts: List<Discount>? = null,
    @SerialName("Surcharges")
    val surcharges: List<Surcharge>? = null,
    @SerialName("SurchargeAmount")
    val surchargeAmount: Double,
    @SerialName("ServiceTax")
    val serviceTax: Double? = null,
    @SerialName("ServiceTaxPercent")
    val serviceTaxPercent: Double? = null,
    @SerialName("NetPrice")
    val netPrice: Double,
    @SerialName("InclusiveGST")
    val inclusiveGST: Boolean,
    @SerialName("Distance")
    val distance: Double,
    @SerialName("Duration")
    val duration: Int,
    @SerialName("DiscountAmount")
    val discount: Double? = null,
)
