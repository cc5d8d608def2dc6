/*
 * Serializable body with one required enabled flag; decoding fails when it is missing.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SgPaymentEnabledResponseDto(
    val enabled: Boolean
)
