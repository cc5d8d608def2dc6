/*
 * Holds one vehicle's price breakdown as decoded from a JSON response by kotlinx.serialization,
 * with each property mapped to its capitalised key through SerialName.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the payload decodes to
 * null instead of failing, and callers must handle null for each value.
 */
@Serializable
data class VehiclePriceDetail(
    @SerialName("Price")
    val price: Double? = null,

    @SerialName("Discounts")
    val discounts: List<Discount>? = null,

    @SerialName("Surcharges")
    val surcharges: List<Surcharge>? = null,

    @SerialName("SurchargeAmount")
    val surchargeAmount: Double? = null,

    @SerialName("ServiceTax")
    val serviceTax: Double? = null,

    @SerialName("ServiceTaxPercent")
    val serviceTaxPercent: Double? = null,

    @SerialName("NetPrice")
    val netPrice: Double? = null,

    @SerialName("InclusiveGST")
    val inclusiveGST: Boolean? = null,

    @SerialName("Distance")
    val distance: Double? = null,

    @SerialName("Duration")
    val duration: Int? = null,

    /**
     * Discount amount, read from the "DiscountAmount" key.
     */
    @SerialName("DiscountAmount")
    val discount: Double? = null,
)
