/*
 * Decoded error body whose single error string carries the failure message.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response

import kotlinx.serialization.Serializable

@Serializable
data class OneMapErrorResponse(
    val error: String
)
