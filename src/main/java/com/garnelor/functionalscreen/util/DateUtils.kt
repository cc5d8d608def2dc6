/*
 * Converts Unix timestamps that may be in seconds or milliseconds into formatted date strings
 * using SimpleDateFormat.
 */
package com.garnelor.functionalscreen.util

import java.text.SimpleDateFormat
import java.util.Date

class DateUtils {
    companion object {
        /**
         * A 10 digit timestamp is taken to be in seconds and is converted to milliseconds.
         */
        fun toMillis(timestamp: Long): Long {
            // Counts characters, not magnitude: 1234567890 becomes 1234567890000, while a 13-digit
            // value passes through unchanged, and a minus sign counts as a character.
            return if (timestamp.toString().length == 10) timestamp * 1000
            else timestamp
        }

        fun formatTimestamp(pattern: String?, timestamp: Long): String {
            val dateFormat = SimpleDateFormat(pattern)
            val millisTimestamp = toMillis(timestamp)
            return dateFormat.format(Date(millisTimestamp))
        }
        fun formatTimestampWithFallback(pattern: String?, timestamp: Long, fallback: String?): String {
            // pattern is used when it is non-null, and fallback is used only when pattern is null.
            val dateFormat = SimpleDateFormat(pattern ?: fallback)
            val millisTimestamp = toMillis(timestamp)
            return dateFormat.format(Date(millisTimestamp))
        }
    }
}
