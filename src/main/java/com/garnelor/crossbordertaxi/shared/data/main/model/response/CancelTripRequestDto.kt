/*
 * Request body for cancelling a trip; the SerialName annotations fix the JSON keys regardless of
 * the property names.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelTripRequestDto(
    @SerialName("JobRequestID")
    val jobRequestId: String,

    @SerialName("Reason")
    val reason: String
)
