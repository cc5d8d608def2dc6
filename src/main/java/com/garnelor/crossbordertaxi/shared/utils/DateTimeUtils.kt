/*
 * Turns the booking screen's date choice (today, tomorrow, day after) and time choice (a fixed
 * slot or a custom hour and minute) into display text, a timestamp string or a LocalDateTime, and
 * checks a choice against the allowed booking window. Every method reads the current clock in the
 * device's default time zone through the helper functions, so results depend on when they are
 * called. Fixed slots map to 24-hour pairs, and a CUSTOM slot with no custom time falls back to
 * 9:00 everywhere.
 */
package com.garnelor.crossbordertaxi.shared.utils

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.atTime
import kotlinx.datetime.number
import kotlinx.datetime.plus

object DateTimeUtils {

    /**
     * Format a DateOption into a display string
     */
    private fun formatDateOption(option: DateOption): String {
        // This is computed on every call, so the label follows the device's date; only
        // DAY_AFTER_TOMORROW uses it.
        val dayAfterTomorrow = getDayAfterTomorrow()

        return when (option) {
            DateOption.TODAY -> "Today"
            DateOption.TOMORROW -> "Tomorrow"
            // Month enum names are upper case, so this shows the first three letters and an
            // unpadded day, like "MAR 7".
            DateOption.DAY_AFTER_TOMORROW -> "${dayAfterTomorrow.month.name.take(3)} ${dayAfterTomorrow.dayOfMonth}"
        }
    }

    /**
     * Format a TimeOption into a display string
     */
    private fun formatTimeOption(option: TimeOption, customTime: Pair<Int, Int>?): String {
        val time = when (option) {
            TimeOption.SIX_AM -> "6:00 AM"
            TimeOption.NINE_AM -> "9:00 AM"
            TimeOption.TWELVE_PM -> "12:00 PM"
            TimeOption.THREE_PM -> "3:00 PM"
            TimeOption.SIX_PM -> "6:00 PM"
            TimeOption.NINE_PM -> "9:00 PM"
            TimeOption.CUSTOM -> {
                // A null custom time shows "9:00 AM", matching the 9:00 fallback used when
                // building timestamps.
                customTime?.let {
                    val (h, m) = it
                    // Converts 24-hour to 12-hour: 0 becomes 12 AM, 12 stays 12 and is PM because
                    // the suffix test is h < 12. E.g. (13, 7) gives "1:07 PM" and (0, 5) gives
                    // "12:05 AM".
                    val hour = if (h == 0) 12 else if (h > 12) h - 12 else h
                    val minuteStr = m.toString().padStart(2, '0')
                    "$hour:$minuteStr ${if (h < 12) "AM" else "PM"}"
                } ?: "9:00 AM"
            }
        }

        return time
    }

    /**
     * Builds "yyyy-MM-ddTHH:mm:00" in local time with no zone offset, zero-padding month, day,
     * hour and minute; e.g. THREE_PM gives a time part of "T15:00:00".
     */
    fun toIsoDateTime(dateOption: DateOption, timeOption: TimeOption, customTime: Pair<Int, Int>?): String {
        val today = getTodayDate()
        val tomorrow = getTomorrowDate()
        val dayAfterTomorrow = getDayAfterTomorrow()

        val date = when (dateOption) {
            DateOption.TODAY -> today
            DateOption.TOMORROW -> tomorrow
            DateOption.DAY_AFTER_TOMORROW -> dayAfterTomorrow
        }

        val (hour, minute) = when (timeOption) {
            TimeOption.SIX_AM -> Pair(6, 0)
            TimeOption.NINE_AM -> Pair(9, 0)
            TimeOption.TWELVE_PM -> Pair(12, 0)
            TimeOption.THREE_PM -> Pair(15, 0)
            TimeOption.SIX_PM -> Pair(18, 0)
            TimeOption.NINE_PM -> Pair(21, 0)
            TimeOption.CUSTOM -> {
                customTime ?: Pair(9, 0)
            }
        }

        // Build the ISO datetime string
        val localDateTime = date.atTime(LocalTime(hour, minute, 0, 0))

        val year = localDateTime.date.year
        val month = localDateTime.date.month.number.toString().padStart(2, '0')
        val day = localDateTime.date.dayOfMonth.toString().padStart(2, '0')
        val hourStr = hour.toString().padStart(2, '0')
        val minuteStr = minute.toString().padStart(2, '0')

        return "$year-$month-${day}T${hourStr}:${minuteStr}:00"
    }

    /**
     * Joins the two labels with a comma, e.g. "Tomorrow, 6:00 PM"; these date words are fixed
     * English, unlike getDateOptionLabels.
     */
    fun formatDateTimeDisplay(selectedDate: DateOption, selectedTime: TimeOption, selectedCustomTime: Pair<Int, Int>?): String {
        val dateText = formatDateOption(selectedDate)
        val timeText = formatTimeOption(selectedTime, selectedCustomTime)
        return "$dateText, $timeText"
    }

    /**
     * Returns (title, subtitle): localized words for today and tomorrow, or the capitalized
     * weekday (e.g. "Friday") for the day after, each with an upper-case month abbreviation and
     * day as subtitle.
     */
    fun getDateOptionLabels(dateOption: DateOption, strings: LocalizedStrings): Pair<String, String> {
        val today = getTodayDate()
        val tomorrow = getTomorrowDate()
        val dayAfterTomorrow = getDayAfterTomorrow()

        return when (dateOption) {
            DateOption.TODAY -> Pair(
                strings.todayLabel(),
                "${today.month.name.take(3)} ${today.dayOfMonth}"
            )
            DateOption.TOMORROW -> Pair(
                strings.tomorrowLabel(),
                "${tomorrow.month.name.take(3)} ${tomorrow.dayOfMonth}"
            )
            DateOption.DAY_AFTER_TOMORROW -> Pair(
                dayAfterTomorrow.dayOfWeek.name.lowercase()
                    .replaceFirstChar { it.uppercase() },
                "${dayAfterTomorrow.month.name.take(3)} ${dayAfterTomorrow.dayOfMonth}"
            )
        }
    }

    fun resolveLocalDateTime(
        dateOption: DateOption?,
        timeOption: TimeOption?,
        selectedCustomTime: Pair<Int, Int>?
    ): LocalDateTime? {
        // Both options are needed to pick a moment, so a missing one yields null rather than a
        // default.
        if (dateOption == null || timeOption == null) return null

        // Offsets count from today's date in the device zone, so TODAY with SIX_AM can already lie
        // in the past.
        var date = getNowLocalDateTime().date
        when (dateOption) {
            DateOption.TODAY -> {}
            DateOption.TOMORROW -> date = date.plus(DatePeriod(days = 1))
            DateOption.DAY_AFTER_TOMORROW -> date = date.plus(DatePeriod(days = 2))
        }

        val (h, m) = when (timeOption) {
            TimeOption.SIX_AM -> Pair(6, 0)
            TimeOption.NINE_AM -> Pair(9, 0)
            TimeOption.TWELVE_PM -> Pair(12, 0)
            TimeOption.THREE_PM -> Pair(15, 0)
            TimeOption.SIX_PM -> Pair(18, 0)
            TimeOption.NINE_PM -> Pair(21, 0)
            TimeOption.CUSTOM -> selectedCustomTime ?: Pair(9, 0)
        }

        return date.atTime(LocalTime(h, m, 0, 0))
    }

    fun isWithinBookingWindow(
        dateOption: DateOption?,
        timeOption: TimeOption?,
        selectedCustomTime: Pair<Int, Int>?
    ): Boolean {
        // An incomplete choice counts as valid, so this check only ever rejects a fully chosen
        // date and time.
        if (dateOption == null || timeOption == null) return true

        // Despite its name, this is the earliest allowed moment, one hour from now; max lies 72
        // hours from now.
        val now = nowPlusMinutes(60)
        val max = nowPlusMinutes(72 * 60)
        var date = getNowLocalDateTime().date
        when (dateOption) {
            DateOption.TODAY -> {}
            DateOption.TOMORROW -> date = date.plus(DatePeriod(days = 1))
            DateOption.DAY_AFTER_TOMORROW -> date = date.plus(DatePeriod(days = 2))
        }

        val (h, m) = when (timeOption) {
            TimeOption.SIX_AM -> Pair(6, 0)
            TimeOption.NINE_AM -> Pair(9, 0)
            TimeOption.TWELVE_PM -> Pair(12, 0)
            TimeOption.THREE_PM -> Pair(15, 0)
            TimeOption.SIX_PM -> Pair(18, 0)
            TimeOption.NINE_PM -> Pair(21, 0)
            TimeOption.CUSTOM -> selectedCustomTime ?: Pair(9, 0)
        }

        val scheduled = date.atTime(LocalTime(h, m, 0, 0))
        // Both ends are inclusive. E.g. at 20:30, TODAY with NINE_PM is only 30 minutes away and
        // fails, while TOMORROW with SIX_AM passes.
        return scheduled in now..max
    }

    fun getDefaultDateOption(): DateOption {

        // Pick the date on which the earliest bookable time (now + 1 hour) falls
        val minBooking = nowPlusMinutes(60)
        val today = getTodayDate()
        val tomorrow = getTomorrowDate()
        val dayAfter = getDayAfterTomorrow()

        // The earliest bookable time falls on tomorrow only when it is already past 23:00, which
        // moves the default to TOMORROW; any unmatched date falls back to TODAY.
        return when (minBooking.date) {
            today -> DateOption.TODAY
            tomorrow -> DateOption.TOMORROW
            dayAfter -> DateOption.DAY_AFTER_TOMORROW
            else -> DateOption.TODAY
        }
    }

    /**
     * Get the next 5-minute mark after the earliest bookable time (now + 1 hour)
     * Returns a Pair of (hour, minute)
     */
    fun getNextRoundedTime(): Pair<Int, Int> {
        // E.g. with the earliest bookable time at 14:37, the remainder of 2 rounds down to 35 and
        // +5 gives (14, 40); 14:35 also gives 14:40, because an exact mark still advances.
        val minBooking = nowPlusMinutes(60)
        var hour = minBooking.hour
        var minute = minBooking.minute

        // Advance to the next multiple of 5 minutes
        val remainder = minute % 5
        if (remainder != 0) {
            minute -= remainder
        }
        minute += 5

        // Handle hour increment if minutes >= 60
        if (minute >= 60) {
            minute = 0
            hour = (hour + 1) % 24
        }

        return Pair(hour, minute)
    }

    /**
     * Parse time from "HH:mm" or ISO "yyyy-MM-ddTHH:mm:ss"
     * Returns a Pair of (hour, minute) or null if parsing fails.
     */
    fun parseTime(value: String?): Pair<Int, Int>? {
        if (value == null) return null
        return try {
            // Any string containing "T" takes this path: the text after the first "T" is split on
            // ":", and its first two pieces become hour and minute with no range check.
            if (value.contains("T")) {
                // ISO format like "2024-01-15T14:30:00"
                val timePart = value.split("T")[1] // "14:30:00"
                val parts = timePart.split(":")
                Pair(parts[0].toInt(), parts[1].toInt())
            } else if (value.matches(Regex("\\d{1,2}:\\d{2}"))) {
                // Simple format like "14:30"
                val parts = value.split(":")
                // Reached only for a one- or two-digit hour and a two-digit minute, e.g. "9:05"
                // gives (9, 5); "14:30:00" without a "T" matches neither branch and gives null.
                Pair(parts[0].toInt(), parts[1].toInt())
            } else {
                null
            }
        } catch (e: Exception) {
            // Non-numeric pieces, or a missing ":" after the "T", throw here and are logged, so
            // the caller gets null instead of an exception.
            log("DateTimeUtils", "Error parsing time from '$value': ${e.message}")
            null
        }
    }
}
