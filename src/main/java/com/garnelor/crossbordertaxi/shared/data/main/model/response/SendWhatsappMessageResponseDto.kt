/*
 * Serializable reply: decoding requires ReturnCode, while ReturnDesc and Message fall back to null
 * when absent.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SendWhatsappMessageResponseDto(
    val ReturnCode: Int,
    val ReturnDesc: String? = null,
    val Message: String? = null
)
