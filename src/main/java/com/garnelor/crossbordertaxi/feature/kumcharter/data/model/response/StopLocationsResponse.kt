package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.Serializable

/**
 * API response wrapper for stop locations endpoint
 */
@Serializable
data class StopLocationsResponse(
    val results: List<StopLocation>? = null,
    val statusCode: Int,
    val statusDesc: String
) {
    /**
     * Check if the response is successful
     */
    val isSuccess: Boolean
        get() = statusCode == 200
}
