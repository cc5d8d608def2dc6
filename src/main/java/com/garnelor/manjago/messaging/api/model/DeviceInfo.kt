/*
 * Groups OS, country, app token, client and app versions, and screen dimensions into one value.
 */
package com.garnelor.manjago.messaging.api.model

data class DeviceInfo(
    val osType: String,
    val osVersion: String,
    val countryCode: String,
    val appToken: String,
    val clientVersion: Int,
    val appVersion: String,
    val screenWidth: Double,
    val screenHeight: Double
)
