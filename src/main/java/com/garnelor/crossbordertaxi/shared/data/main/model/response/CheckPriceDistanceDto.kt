/*
 * Serializable distance; with no SerialName given, the property names Text and Value are used as
 * the JSON keys.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CheckPriceDistanceDto(
    val Text: String,
    val Value: Int
)
