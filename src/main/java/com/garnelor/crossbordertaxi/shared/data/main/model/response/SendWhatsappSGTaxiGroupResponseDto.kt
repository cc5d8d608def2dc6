/*
 * Response body with a required integer ReturnCode; ReturnDesc and Message stay null when the
 * payload omits them.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SendWhatsappSGTaxiGroupResponseDto(
    val ReturnCode: Int,
    val ReturnDesc: String? = null,
    val Message: String? = null
)
