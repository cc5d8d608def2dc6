/*
 * Turns an ISO-style local date-time string into day, short month name and year, followed by a
 * zero-padded 12-hour time with AM or PM. Blank input and input that fails to parse both give an
 * empty string.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import kotlinx.datetime.LocalDateTime

fun formatTripDateTime(isoDateTime: String?): String {
    return formatTripDateTimeSafely(isoDateTime)
}

private fun formatTripDateTimeSafely(isoDateTime: String?): String {
    // Null, empty and whitespace-only input return "" before any parsing is tried.
    if (isoDateTime.isNullOrBlank()) return ""
    return try {
        // Handle formats like "yyyy-MM-dd HH:mm:ss"
        var cleanIso = isoDateTime.replace(" ", "T")
        
        // Append seconds when only hours and minutes are given
        val colonCount = cleanIso.count { it == ':' }
        // A value with exactly one colon, hours and minutes only, gains ":00" seconds; values with
        // two colons pass through as they are.
        cleanIso = when (colonCount) {
            1 -> "$cleanIso:00" // YYYY-MM-DDTHH:mm:SS
            else -> cleanIso
        }

        // Any parse failure is caught below and yields "".
        val localDateTime: LocalDateTime = LocalDateTime.parse(cleanIso)

        // Format components manually
        val months = listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")
        val day = localDateTime.date.dayOfMonth
        val month = months[localDateTime.date.month.number - 1]
        val year = localDateTime.date.year
        
        var hour = localDateTime.hour
        val amPm = if (hour < 12) "AM" else "PM"
        // Hour 0 becomes 12 AM and hour 13 becomes 01 PM, while noon stays 12 PM.
        if (hour == 0) hour = 12
        if (hour > 12) hour -= 12
        val hourStr = hour.toString().padStart(2, '0')
        
        val minute = localDateTime.minute.toString().padStart(2, '0')
        
        "$day $month $year, $hourStr:$minute $amPm"
    } catch (e: Throwable) {
        ""
    }
}
