/*
 * Serializable address part with long name, short name and type tags, each null when absent from
 * the input.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class AddressComponent(
    val longName: String? = null,
    val shortName: String? = null,
    val types: List<String>? = null
)
