/*
 * Holds one vehicle option and its fare as decoded from JSON, with each capitalized key mapped to
 * a property by kotlinx.serialization.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so absent keys or explicit nulls still decode.
 * The JSON key "Description" fills the list property descriptions.
 */
@Serializable
data class VehicleWithPriceResult(
    @SerialName("VehicleTypeId") val vehicleTypeId: Int? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("Description") val descriptions: List<String>? = null,
    @SerialName("FareVehicleId") val fareVehicleId: Int? = null,
    @SerialName("FareVehicleType") val fareVehicleType: String? = null,
    @SerialName("FarePaxNo") val farePaxNo: Int? = null,
    @SerialName("Currency") val currency: String? = null,
    @SerialName("CompanyName") val companyName: String? = null,
    @SerialName("Price") val price: VehiclePriceDetail? = null,
)
