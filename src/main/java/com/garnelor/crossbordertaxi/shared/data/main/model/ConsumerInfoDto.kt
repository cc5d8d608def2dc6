package com.garnelor.crossbordertaxi.shared.data.main.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the consumer information structure.
 */
@Serializable
data class ConsumerInfoDto(
    @SerialName("UserName") val userName: String,
    @SerialName("Email") val email: String? = null,
    @SerialName("CountryCode") val countryCode: String,
    @SerialName("PhoneNumber") val phoneNumber: String
)
