/*
 * Decoded priced vehicle list reply; missing results decode as null, not empty.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.Serializable

@Serializable
data class VehiclesWithPriceResponse(
    val results: List<VehicleWithPriceResult>? = null,
    val statusCode: Int,
    val statusDesc: String
) {
    /**
     * Only exactly 200 succeeds.
     */
    val isSuccess: Boolean get() = statusCode == 200
}
