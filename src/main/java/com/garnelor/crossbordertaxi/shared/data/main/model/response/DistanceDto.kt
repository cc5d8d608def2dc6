/*
 * Decodes a distance from the JSON keys "Text" and "Value" into a string and an integer.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DistanceDto(
    @SerialName("Text") val text: String,
    @SerialName("Value") val value: Int
)
