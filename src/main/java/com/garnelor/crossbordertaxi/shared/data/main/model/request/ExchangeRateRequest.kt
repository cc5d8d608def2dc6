/*
 * Holds a currency pair and the calendar date a rate applies to.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.datetime.LocalDate

data class ExchangeRateRequest(
    val baseCurrency: String,
    val targetCurrency: String,
    val effectiveDate: LocalDate
)
