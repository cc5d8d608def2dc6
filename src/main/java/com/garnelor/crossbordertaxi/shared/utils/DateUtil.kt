/*
 * Formats the trip times and countdowns the screens show: an instant as "dd MMM yyyy, hh:mm a" in
 * the device's time zone ("-" when absent), a server time string the same way, and a number of
 * seconds as m:ss.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object DateUtil {
    private val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

    fun formatDateTime(instant: Instant?): String {
        if (instant == null) return "-"
        val dt = instant.toLocalDateTime(TimeZone.currentSystemDefault())
        val hour12 = if (dt.hour % 12 == 0) 12 else dt.hour % 12
        val amPm = if (dt.hour < 12) "AM" else "PM"
        return "${dt.dayOfMonth.toString().padStart(2, '0')} ${months[dt.monthNumber - 1]} ${dt.year}, " +
            "${hour12.toString().padStart(2, '0')}:${dt.minute.toString().padStart(2, '0')} $amPm"
    }

    fun formatDateTime(text: String?): String = formatDateTime(parseInstant(text)).let {
        if (it == "-" && !text.isNullOrBlank()) text else it
    }

    fun formatMinutes(seconds: Long): String =
        "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"

    fun formatMinutes(seconds: Int): String = formatMinutes(seconds.toLong())
}
