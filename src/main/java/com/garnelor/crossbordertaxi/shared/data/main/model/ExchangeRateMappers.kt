/*
 * Converts between the exchange-rate domain models and their transport DTOs in both directions. A
 * request is flattened to strings for sending, and the server reply is turned into either a
 * Success or an Error result, so callers never handle the raw return code.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model

import com.garnelor.crossbordertaxi.shared.data.main.model.request.ExchangeRateRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.GetCurrencyRateRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingFee
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ExchangeRateResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.GetCurrencyRateResponseDto
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * The effective date is sent as the text its toString() produces.
 */
fun ExchangeRateRequest.toGetCurrencyRateRequestDto(): GetCurrencyRateRequestDto {
    return GetCurrencyRateRequestDto(
        BaseCurrency = baseCurrency,
        TargetCurrency = targetCurrency,
        EffectiveDate = effectiveDate.toString()
    )
}

fun GetCurrencyRateResponseDto.toExchangeRateResult(): ExchangeRateResult {
    // The result is Success only when the code is 200 and a model is present. A 200 reply without
    // a model also becomes Error.
    return if (ReturnCode == 200 && Model != null) {
        // Missing booking fees become an empty list, never null.
        val bookingFees = Model.BookingFee?.map { fee ->
            BookingFee(
                currency = fee.Currency,
                amount = fee.Amount
            )
        } ?: emptyList()

        // The effective date is parsed as an ISO local date-time and fixed to the device's current
        // time zone. Text in any other format makes parse throw.
        ExchangeRateResult.Success(
            rate = Model.Rate,
            baseCurrency = Model.BaseCurrency,
            targetCurrency = Model.TargetCurrency,
            effectiveDate = LocalDateTime.parse(Model.EffectiveDate).toInstant(TimeZone.currentSystemDefault()),
            bookingFees = bookingFees
        )
    } else {
        // A null description falls back to "Unknown error", and the server's return code is kept.
        ExchangeRateResult.Error(
            returnDesc = ReturnDesc ?: "Unknown error",
            returnCode = ReturnCode,
            message = "Failed to get exchange rate"
        )
    }
}
