package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.Serializable

/**
 * Charter API response.
 * Matches the JSON field names exactly:
 *   { "results": [...], "statusCode": 200, "statusDesc": "MSG" }
 */
@Serializable
data class CharterResponse(
    val results: List<CharterZone>? = null,
    val statusCode: Int,
    val statusDesc: String
) {
    /** True when the API indicates a successful response. */
    val isSuccess: Boolean get() = statusCode == 200
}
