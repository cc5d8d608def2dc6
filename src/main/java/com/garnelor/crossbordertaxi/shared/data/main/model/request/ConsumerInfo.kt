/*
 * Holds the customer's name, optional email and phone details, serialized under capitalized keys.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Email defaults to null; the other fields must be supplied.
 */
@Serializable
data class ConsumerInfo(
    @SerialName("UserName")
    val userName: String,
    @SerialName("Email")
    val email: String? = null,
    @SerialName("CountryCode")
    val countryCode: String,
    @SerialName("PhoneNumber")
    val phoneNumber: String,
)
