/*
 * Request body for checking a received code, serialized by kotlinx.serialization under capitalized
 * JSON keys; Method carries an AuthType type string and defaults to WhatsApp.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VerifyOtpParam (
        @SerialName("PhoneNumber")
        val PhoneNumber: String = "",
        @SerialName("Code")
        val Code: String = "",
        @SerialName("Signature")
        val Signature: String = "",
        @SerialName("Method")
        val Method: String = AuthType.WHATSAPP.typeString
)
