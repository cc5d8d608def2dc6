/*
 * Serializable email-and-password pair, encoded as a JSON object with those keys.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.request

import kotlinx.serialization.Serializable

@Serializable
data class OneMapAuthRequest(
    val email: String,
    val password: String
)
