/*
 * Describes one vehicle option decoded from JSON with PascalCase keys by kotlinx.serialization.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any key but FareVehicleType is missing, and that one falls back to null; the
 * Description key holds a list of strings.
 */
@Serializable
data class Vehicle(
    @SerialName(value = "VehicleTypeId")
    val vehicleTypeId: Int,
    @SerialName(value = "Name")
    val name: String,
    @SerialName(value = "Description")
    val descriptions: List<String>,
    @SerialName(value = "FareVehicleId")
    val fareVehicleId: Int,
    @SerialName(value = "FareVehicleType")
    val fareVehicleType: String? = null,
    @SerialName(value = "FarePaxNo")
    val farePaxNo: Int
)
