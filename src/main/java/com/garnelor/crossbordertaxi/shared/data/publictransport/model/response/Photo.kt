/*
 * Serializable photo metadata in which every field defaults to null, so any of them may be missing
 * from the input.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Photo(
    val photoReference: String? = null,
    val height: Int? = null,
    val width: Int? = null,
    val htmlAttributions: List<String>? = null
)
