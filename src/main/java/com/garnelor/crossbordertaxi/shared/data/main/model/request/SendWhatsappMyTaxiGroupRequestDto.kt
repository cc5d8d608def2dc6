/*
 * Serializable request body holding only message text, sent under the capitalized key Message.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendWhatsappMyTaxiGroupRequestDto(
    val Message: String,
)
