/*
 * Deserialized price reply whose results list may be absent and then defaults to null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.Serializable

@Serializable
data class PriceResponse(
    val results: List<PriceResult>? = null,
    val statusCode: Int,
    val statusDesc: String
){
    /**
     * Only exactly 200 counts as success, even when results is null.
     */
    val isSuccess: Boolean get() = statusCode == 200
}
