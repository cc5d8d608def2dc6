/*
 * Decodes a driver's position, vehicle, contact and profile details from a JSON object with
 * capitalised keys.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the payload decodes without error; the
 * "OperatorName" key fills the operator property.
 */
@Serializable
data class DriverDto(
    @SerialName("Latitude") val latitude: Double? = null,
    @SerialName("Longitude") val longitude: Double? = null,
    @SerialName("Vehicle") val vehicle: VehicleDto? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("CountryCode") val countryCode: String? = null,
    @SerialName("PhoneNumber") val phoneNumber: String? = null,
    @SerialName("ProfileImageURL") val profileImageURL: String? = null,
    @SerialName("OperatorName") val operator: String? = null,
)
