/*
 * Clock helpers for the shared date code, all working in the device's current default time zone:
 * today and the next two days, the current local date-time, epoch milliseconds, minute arithmetic
 * and timestamp parsing. Each call reads the zone and the clock anew, so two calls made around
 * midnight can disagree on which day is today.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun getTodayInZone(): LocalDate {
    val zone = TimeZone.currentSystemDefault()
    return Clock.System.todayIn(zone)
}

fun getNowLocalDateTime(): LocalDateTime {
    val zone = TimeZone.currentSystemDefault()
    return Clock.System.now().toLocalDateTime(zone)
}

fun getDayAfterTomorrow(): LocalDate {
    val zone = TimeZone.currentSystemDefault()
    return Clock.System.todayIn(zone).plus(DatePeriod(days = 2))
}

fun getTodayDate(): LocalDate {
    val zone = TimeZone.currentSystemDefault()
    return Clock.System.todayIn(zone)
}

fun getTomorrowDate(): LocalDate {
    val zone = TimeZone.currentSystemDefault()
    return Clock.System.todayIn(zone).plus(DatePeriod(days = 1))
}

fun nowEpochMillis(): Long = Clock.System.now().toEpochMilliseconds()

fun parseInstant(value: String?): Instant? {
    if (value == null) return null
    return try {
        // Strip fractional seconds (.123, .123456)
        val cleaned = value.replace(Regex("\\.\\d+"), "")
        when {
            // Strings with an explicit numeric offset or a Z suffix parse as an exact Instant; anything else is
            // read as a local date-time in the device zone, and any failure prints a message and
            // returns null.
            cleaned.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(Z|[+-]\\d{2}:\\d{2})")) ->
                Instant.parse(cleaned)
            else ->
                LocalDateTime.parse(cleaned).toInstant(TimeZone.currentSystemDefault())
        }
    } catch (e: Exception) {
        println("❌ Failed to parse timestamp: $value - ${e.message}")
        null
    }
}

/**
 * Adds the given number of minutes to a LocalDateTime in the system time zone.
 */
fun addMinutes(dateTime: LocalDateTime, minutes: Int): LocalDateTime {
    val timeZone = TimeZone.currentSystemDefault()
    // Going through Instant adds elapsed time, so across a daylight-saving change the wall-clock
    // result moves by the shift as well.
    val instant = dateTime.toInstant(timeZone)
    val newInstant = instant.plus(minutes.toDuration(DurationUnit.MINUTES))
    return newInstant.toLocalDateTime(timeZone)
}

/**
 * Returns the current time plus the given number of minutes.
 * Example: nowPlusMinutes(60) => now + 60 minutes
 */
fun nowPlusMinutes(minutes: Int): LocalDateTime {
    val timeZone = TimeZone.currentSystemDefault()
    val now = Clock.System.now()
    val future = now.plus(minutes.toDuration(DurationUnit.MINUTES))
    return future.toLocalDateTime(timeZone)
}
