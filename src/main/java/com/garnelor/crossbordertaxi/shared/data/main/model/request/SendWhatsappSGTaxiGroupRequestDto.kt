/*
 * Serializable body with a single Message field and no recipient, keyed exactly as declared.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendWhatsappSGTaxiGroupRequestDto(
    val Message: String,
)
