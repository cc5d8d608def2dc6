/*
 * Represents an exchange-rate lookup as either Success, with the rate, currency pair and effective
 * instant, or Error.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.datetime.Instant

sealed class ExchangeRateResult {
    /**
     * bookingFees defaults to an empty list, so a Success built without fees never holds null.
     */
    data class Success(
        val rate: Double,
        val baseCurrency: String,
        val targetCurrency: String,
        val effectiveDate: Instant,
        val bookingFees: List<BookingFee> = emptyList()
    ) : ExchangeRateResult()

    data class Error(
        val returnDesc: String, 
        val returnCode: Int,
        val message: String? = null
    ) : ExchangeRateResult()
}
