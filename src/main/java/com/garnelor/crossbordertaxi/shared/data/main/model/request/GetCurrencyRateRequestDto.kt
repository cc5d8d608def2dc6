/*
 * Serializable currency-rate request whose capitalized property names become the serialized keys
 * unchanged; the date travels as a string.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.Serializable

@Serializable
data class GetCurrencyRateRequestDto(
    val BaseCurrency: String,
    val TargetCurrency: String,
    val EffectiveDate: String
)
