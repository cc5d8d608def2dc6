/*
 * One place in a place-search answer (details, reverse geocoding, text search): its id, name,
 * full address, position and the address parts that name its country.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class PlaceResult(
    val placeId: String? = null,
    val name: String? = null,
    val formattedAddress: String? = null,
    val geometry: Geometry? = null,
    val addressComponents: List<AddressComponent>? = null,
    val types: List<String>? = null
)
