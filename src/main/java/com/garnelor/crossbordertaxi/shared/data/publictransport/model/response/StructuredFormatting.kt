/*
 * Serializable pair of main and secondary text strings, each decoding to null when absent.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class StructuredFormatting(
    val mainText: String? = null,
    val secondaryText: String? = null
)
