/*
 * Private helpers prepare raw booking inputs for the confirmation screen: they split a phone
 * string into country code and number for ConsumerInfo, render a date-time as day-month-year
 * 12-hour text, and convert a date-time to epoch millis.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toInstant

private fun buildConsumerInfo(userName: String?, phoneNumber: String?): ConsumerInfo {
    val name = userName.orEmpty().ifEmpty { "" }
    val raw = phoneNumber.orEmpty()
    // The first matching prefix wins, so "+6591234567" gives code "65" and number "91234567".
    // Input with no known prefix keeps all its digits and gets code "60".
    val (code, number) = when {
        raw.startsWith("65") -> "65" to raw.removePrefix("65")
        raw.startsWith("+65") -> "65" to raw.removePrefix("+65")
        raw.startsWith("60") -> "60" to raw.removePrefix("60")
        raw.startsWith("+60") -> "60" to raw.removePrefix("+60")
        else -> "60" to raw
    }
    return ConsumerInfo(
        name,
        null,
        code,
        number
    )
}

private fun formatDateTime(dateTime: String?): String {
    if (dateTime.isNullOrBlank()) return "—"
    return runCatching {
        // Normalize: " " → "T", and ensure seconds exist ("HH:mm" → "HH:mm:00")
        val normalized1 = dateTime.replace(" ", "T")
        val colonCount = normalized1.count { it == ':' }
        // A single colon means seconds are absent, so ":00" is appended before parsing. Any parse
        // failure makes the whole call return the dash.
        val normalized = if (colonCount == 1) "$normalized1:00" else normalized1

        val ldt = kotlinx.datetime.LocalDateTime.parse(normalized)
        val date = ldt.date
        val day = date.day.toString().padStart(2, '0')
        val month = date.month.number.toString().padStart(2, '0')
        val year = date.year
        val hour24 = ldt.hour
        val minute = ldt.minute
        val amPm = if (hour24 < 12) "AM" else "PM"

        // Hour 0 shows as 12 AM and hour 12 as 12 PM; for example, hour 14 becomes "02" with PM.
        val hour12 = when {
            hour24 == 0 -> 12
            hour24 > 12 -> hour24 - 12
            else -> hour24
        }

        val hourStr = hour12.toString().padStart(2, '0')
        val minuteStr = minute.toString().padStart(2, '0')

        "$day-$month-$year, $hourStr:$minuteStr $amPm"
    }.getOrDefault("—")
}

private val MALAYSIA_ZONE = TimeZone.of("Asia/Kuala_Lumpur")

/**
 * Parse date-time string to epoch millis. Local date-times without an offset are read in the
 * Malaysia time zone. Returns null if unparseable.
 */
private fun parseEpochMillisOrNull(dateTime: String?): Long? {
    if (dateTime.isNullOrBlank()) return null
    // The Malaysia-zone parse runs only when the offset-bearing parse fails. If both fail, the
    // result is null.
    return runCatching { Instant.parse(dateTime).toEpochMilliseconds() }
        .recoverCatching { LocalDateTime.parse(dateTime).toInstant(MALAYSIA_ZONE).toEpochMilliseconds() }
        .getOrNull()
}
