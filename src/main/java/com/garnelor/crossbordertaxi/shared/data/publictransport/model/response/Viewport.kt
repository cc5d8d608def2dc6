/*
 * Serializable bounding box given by its northeast and southwest Location corners.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Viewport(
    val northeast: Location,
    val southwest: Location
)
