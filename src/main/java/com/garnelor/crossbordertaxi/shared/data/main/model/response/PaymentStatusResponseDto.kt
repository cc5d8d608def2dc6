/*
 * Holds a decoded payment status response, where each field reads a capitalised JSON key and
 * defaults to null, so absent keys still decode.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentStatusResponseDto(
    @SerialName("Querystring")
    val querystring: String? = null,

    @SerialName("UserId")
    val userId: Int? = null,

    @SerialName("JobRequestID")
    val jobRequestId: Int? = null,

    @SerialName("ReturnDesc")
    val returnDesc: String? = null,

    @SerialName("ReturnCode")
    val returnCode: Int? = null
)
