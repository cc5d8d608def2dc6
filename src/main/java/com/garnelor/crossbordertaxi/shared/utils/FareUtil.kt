/*
 * Formats a fare for display: currency code and amount with two decimals ("SGD 85.00"); an absent
 * amount shows as "-".
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlin.math.roundToLong

object FareUtil {
    fun formatFare(amount: Double?, currency: String?): String {
        if (amount == null) return "-"
        val cents = (amount * 100).roundToLong()
        val sign = if (cents < 0) "-" else ""
        val abs = kotlin.math.abs(cents)
        return "${currency ?: "SGD"} $sign${abs / 100}.${(abs % 100).toString().padStart(2, '0')}"
    }

    fun formatFare(amount: String?, currency: String?): String =
        amount?.toDoubleOrNull()?.let { formatFare(it, currency) } ?: (amount ?: "-")
}
