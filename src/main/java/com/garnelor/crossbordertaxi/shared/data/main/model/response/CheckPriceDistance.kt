/*
 * Plain distance value that pairs display text with an integer amount, without serialization
 * annotations.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class CheckPriceDistance(
    val text: String,
    val value: Int
)
