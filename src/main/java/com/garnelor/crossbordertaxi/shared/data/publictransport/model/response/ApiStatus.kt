/*
 * Serializable result with a required success flag and an optional message that is null by
 * default.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ApiStatus(
    val success: Boolean,
    val message: String? = null
)
