/*
 * Serializable remote config carrying three separate Flags sets; fields with defaults keep them
 * when absent from the payload.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class RemoteConfigDto(
    val configId : String?,
    val schema: Int = 1,
    val ttlSeconds: Long = 1800,
    val flags: Flags = Flags(),
    val cbTaxiFlags: Flags = Flags(),
    val kumCharterFlags: Flags = Flags(),
    val timestamp: String?
)
