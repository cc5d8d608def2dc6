/*
 * Decodes a cancel-trip reply with kotlinx.serialization, mapping the JSON keys ReturnDesc and
 * ReturnCode onto camel-case properties.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelTripResponseDto(
    @SerialName("ReturnDesc")
    val returnDesc: String,
    @SerialName("ReturnCode")
    val returnCode: Int
)
