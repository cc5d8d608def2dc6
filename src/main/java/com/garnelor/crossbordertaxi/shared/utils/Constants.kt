/*
 * Holds app-wide fixed values: country names, the default OTP channel and length, refresh
 * intervals, a screen transition duration, and a deadline timestamp exposed as deadLine.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.datetime.LocalDateTime

object Constants {
    const val BREAKDOWN_SERVICE_KUMCHARTER = "KumCharter"
    const val DEFAULT_OTP_METHOD = "SMS"
    // Given in milliseconds: 15000 ms means a refresh every 15 seconds.
    const val EXISTING_USER_INTRO_REFRESH_INTERVAL_MS = 15000L
    const val MALAYSIA = "Malaysia"
    const val MY_BOOKINGS_REFRESH_INTERVAL_MS = 15000L
    const val OTP_LENGTH = 6
    const val SCREEN_TRANSITION_DURATION = 300L
    const val SINGAPORE = "Singapore"
    const val TRIP_DETAILS_REFRESH_INTERVAL_MS = 15000L

    private val DEAD_LINE = LocalDateTime(2025, 10, 23, 17, 0, 0, 0)

    enum class ConstantsSetupType { City, Country, PhoneCountryCode }

    val deadLine: LocalDateTime get() = DEAD_LINE
}
