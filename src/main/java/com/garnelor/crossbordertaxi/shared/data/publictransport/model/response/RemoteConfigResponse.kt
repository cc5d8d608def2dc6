/*
 * Serializable wrapper pairing an ApiStatus with a RemoteConfigDto payload that decodes to null
 * when absent.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class RemoteConfigResponse(
    val status: ApiStatus,
    val data: RemoteConfigDto? = null
)
