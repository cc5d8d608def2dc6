/*
 * Maps a serialized vehicle object with capitalized keys onto Kotlin properties through
 * SerialName.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys decode as null rather than failing.
 */
@Serializable
data class VehicleDto(
    @SerialName("VehicleID")   val vehicleId: String? = null,
    @SerialName("VehicleType") val vehicleType: String? = null,
    @SerialName("Brand")       val brand: String? = null,
    @SerialName("Model")       val model: String? = null,
    @SerialName("Capacity")    val capacity: Int? = null
)
