/*
 * Serializable request body with recipient and text; kotlinx.serialization uses To and Message as
 * JSON keys.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendWhatsappMessageRequestDto(
    val To: String,
    val Message: String,
)
