/*
 * Decoded vehicle list reply; results default to null when the field is absent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.Serializable

@Serializable
data class VehiclesResponse(
    val results: List<Vehicle>? = null,
    val statusCode: Int,
    val statusDesc: String
) {
    /**
     * Only exactly 200 succeeds.
     */
    val isSuccess: Boolean get() = statusCode == 200
}
