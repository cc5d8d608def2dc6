/*
 * Holds a contact's name, country code and phone number from capitalized JSON keys; each key is
 * required.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContactPersonDto(
    @SerialName("Name") val name: String,
    @SerialName("CountryCode") val countryCode: String,
    @SerialName("PhoneNumber") val phoneNumber: String
)
