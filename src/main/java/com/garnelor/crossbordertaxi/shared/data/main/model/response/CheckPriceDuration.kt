/*
 * Plain duration value that pairs display text with an integer amount, shaped like
 * CheckPriceDistance.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class CheckPriceDuration(
    val text: String,
    val value: Int
)
