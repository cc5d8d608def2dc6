/*
 * Describes the fields sent to request a token, covering client, phone, user, device and push
 * token, plus source and signature.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName sets the JSON key, so renaming a Kotlin property leaves the serialized keys
 * unchanged.
 */
@Serializable
data class TokenRequest(
    @SerialName("ClientID")
    val clientId: String,
    @SerialName("PhoneNumber")
    val phoneNumber: String,
    @SerialName("UserName")
    val userName: String,
    @SerialName("FCMToken")
    val fcmToken: String,
    @SerialName("DeviceID")
    val deviceId: String,
    @SerialName("Source")
    val source: String,
    @SerialName("Signature")
    val signature: String
)
