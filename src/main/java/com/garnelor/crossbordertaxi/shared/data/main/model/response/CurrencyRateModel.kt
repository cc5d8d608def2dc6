package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

// Model to represent a single currency rate
@Serializable
data class CurrencyRateModel(
    val Rate: Double,
    val BaseCurrency: String,
    val TargetCurrency: String,
    val EffectiveDate: String, // Effective date of the rate
    val BookingFee: List<BookingFeeDto>?
)
