/*
 * Holds response flags; both fields default to null, so payloads missing either key still decode.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Flags(
    val maintenanceMode: Boolean? = null,

    val extras: Map<String, String?>? = null
)
