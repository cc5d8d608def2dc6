/*
 * Reads five capitalised stage keys into camelCase string fields; any key the payload lacks stays
 * null.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimelineDto(
    @SerialName("Create") val create: String? = null,
    @SerialName("Assign") val assign: String? = null,
    @SerialName("PickUp") val pickUp: String? = null,
    @SerialName("Complete") val complete: String? = null,
    @SerialName("Cancel") val cancel: String? = null
)
