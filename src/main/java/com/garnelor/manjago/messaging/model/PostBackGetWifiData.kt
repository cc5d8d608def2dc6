/*
 * Carries a Wi-Fi network's SSID and password together as one value.
 */
package com.garnelor.manjago.messaging.model

data class PostBackGetWifiData(
    val ssid: String,
    val password: String
)
