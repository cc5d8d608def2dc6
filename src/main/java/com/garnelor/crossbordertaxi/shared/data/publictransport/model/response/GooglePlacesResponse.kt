/*
 * Deserialized places reply. Only status is required; the other fields default to null, so JSON
 * without them still decodes.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class GooglePlacesResponse(
    val status: String,
    val predictions: List<PlacePrediction>? = null,
    val results: List<PlaceResult>? = null,
    val result: PlaceResult? = null,
    val errorMessage: String? = null
)
