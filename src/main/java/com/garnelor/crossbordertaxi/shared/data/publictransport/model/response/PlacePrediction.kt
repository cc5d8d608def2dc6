/*
 * Models one place prediction that kotlinx.serialization decodes from a response.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

/**
 * Decoding fails if description is missing; any other missing field becomes null.
 */
@Serializable
data class PlacePrediction(
    val placeId: String? = null,
    val description: String,
    val structuredFormatting: StructuredFormatting? = null,
    val types: List<String>? = null,
    val matchedSubstrings: List<MatchedSubstring>? = null
)
