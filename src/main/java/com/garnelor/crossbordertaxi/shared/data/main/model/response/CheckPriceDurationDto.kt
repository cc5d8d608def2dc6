/*
 * Serializable pair of text and integer value for a price-check duration.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses the capitalized property names as keys exactly.
 */
@Serializable
data class CheckPriceDurationDto(
    val Text: String,
    val Value: Int
)
