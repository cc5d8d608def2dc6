/*
 * Serializable reply with the same fields as SendWhatsappMessageResponseDto: ReturnCode is
 * required, ReturnDesc and Message default to null.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SendWhatsappMyTaxiGroupResponseDto(
    val ReturnCode: Int,
    val ReturnDesc: String? = null,
    val Message: String? = null
)
