/*
 * Immutable settings snapshot whose defaults apply to any field that is not passed; sessionId's
 * default is evaluated on every construction that omits it.
 */
package com.garnelor.crossbordertaxi.shared

import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper

/**
 * Holding only vals, a built instance never changes; changes go through copy.
 */
data class RideBookingConfig(
    val userId: String = "",
    val deviceId: String = "",
    val keycloakId: String = "",
    val clientVersion: Int = 0,
    val sessionId: String = BookingFlowHelper.generateBookingId(),
    val flavor: String = "kumpool",
    val appId: String = "",
    val osType: String = "",
    val osVersion: String = "",
    val pushToken: String = "",

    val publicTransportProtocol: String = "https",
    val publicTransportUrl: String = "public-transport-uat.example",
    val publicTransportPort: Int? = null,
    val publicTransportPath: String? = "/public-transport-sdu",
    val publicTransportXApiKey: String = "",
    val publicTransportSduApiKey: String = "YOUR_PUBLIC_TRANSPORT_SDU_API_KEY",

    val isDebug: Boolean = true,
    val showLog: Boolean = false,
    val isStaging: Boolean = true,
    val serverUrl: String = ""
) {
    val isLoggingEnabled: Boolean get() = showLog
    val loggingEnabled: Boolean get() = showLog
    val protocol: String get() = publicTransportProtocol
    val host: String get() = publicTransportUrl
    val port: Int? get() = publicTransportPort
    val baseUrl: String
        get() = "$protocol://$host${port?.let { ":$it" } ?: ""}${publicTransportPath.orEmpty()}/"
}
