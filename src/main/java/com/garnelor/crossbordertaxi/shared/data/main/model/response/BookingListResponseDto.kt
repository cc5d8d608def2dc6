/*
 * Holds a deserialized booking-list reply. Capitalized JSON keys map to properties, and a missing
 * List key leaves list null.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookingListResponseDto(
    @SerialName("ReturnDesc") val returnDesc: String,
    @SerialName("ReturnCode") val returnCode: Int,
    @SerialName("List") val list: List<JobInfoDto>? = null
)
