/*
 * Plain fee model that pairs a currency with an amount.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class BookingFee(
    val currency: String,
    val amount: Double
)
