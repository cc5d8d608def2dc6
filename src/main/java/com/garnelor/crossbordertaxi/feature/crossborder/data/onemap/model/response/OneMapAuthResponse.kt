/*
 * Decoded authentication reply holding an access token and its expiry, both as plain text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response

import kotlinx.serialization.Serializable

@Serializable
data class OneMapAuthResponse(
    val access_token: String,
    val expiry_timestamp: String
)
