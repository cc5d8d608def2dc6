/*
 * Deserializes a duration from the JSON keys Text and Value into display text and an integer.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DurationDto(
    @SerialName("Text") val text: String,
    @SerialName("Value") val value: Int
)
