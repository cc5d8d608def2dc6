package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ReturnCode=200 → jobs list mapped, toTripsResult() → Success
 * ReturnCode=404 → toTripsResult() → Success, with an empty list when "List" is absent
 * Any other ReturnCode → toTripsResult() maps to Error carrying ReturnDesc
 */
@Serializable
data class TripsResponseDto(
    @SerialName("ReturnDesc") val returnDesc: String,
    @SerialName("ReturnCode") val returnCode: Int,
    @SerialName("List") var list: List<JobInfoDto>? = null,
)
