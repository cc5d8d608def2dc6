/*
 * Holds a deserialized currency-rate reply: an optional model, an optional description and a
 * required integer return code.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCurrencyRateResponseDto(
    @SerialName("Model")
    val Model: CurrencyRateModel?,
    @SerialName("ReturnDesc")
    val ReturnDesc: String?,
    @SerialName("ReturnCode")
    val ReturnCode: Int,
)
