/*
 * Request body that starts phone verification, sending the number, country code and signature
 * under capitalized JSON keys.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Method holds an AuthType type string, WhatsApp unless set; as a plain String it is never checked
 * against the enum.
 */
@Serializable
class VerifyPhoneNumberParam(
        @SerialName("PhoneNumber")
        val PhoneNumber: String = "",
        @SerialName("CountryCode")
        val CountryCode: String = "",
        @SerialName("Signature")
        val Signature: String = "",
        @SerialName("Method")
        val Method: String = AuthType.WHATSAPP.typeString
)
