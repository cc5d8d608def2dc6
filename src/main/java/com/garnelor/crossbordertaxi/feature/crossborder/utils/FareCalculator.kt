/*
 * Formats fare amounts for display and builds a fare breakdown by passing a booking to
 * PaymentRequestConverter. getFareBreakdownFromRemote returns null instead of throwing, both when
 * the booking lacks a trip direction, pickup or dropoff location and when the conversion fails.
 * BookingFare holds nullable price parts, and its format methods prefix the display currency and
 * show "-" for a missing part. Every amount is rendered through formatPrice.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent

object FareCalculator : KoinComponent {

    /**
     * A string that already shows two decimals is returned untouched, and anything else is rounded
     * to cents and rebuilt. For example, 7.0 prints as "7.0", fails the check, splits into 7 and 0
     * cents, and becomes "7.00".
     */
    private fun formatPrice(price: Double): String {
        val priceStr = price.toString()
        val parts = priceStr.split(".")

        // If price already has exactly 2 decimal places, return it as is
        if (parts.size == 2 && parts[1].length == 2) {
            return priceStr
        }

        // Otherwise, format to ensure 2 decimal places
        val roundedPrice = Math.rint(price * 100) / 100
        val sign = if (roundedPrice < 0) "-" else ""
        val integerPart = Math.abs(roundedPrice.toLong())
        val fractionalPart = Math.abs(Math.round(roundedPrice * 100) % 100)

        return "$sign$integerPart.${fractionalPart.toString().padStart(2, '0')}"
    }

    suspend fun getFareBreakdownFromRemote(
        input: BookingInput
    ): BookingFare? {
        return try {
            log("FareCalculator", "Getting fare breakdown from remote API")

            // The return inside run exits the whole function with null, not just the block, and it
            // does not pass through the catch below.
            val direction = input.tripDirection ?: run {
                log("FareCalculator", "Missing taxi country or trip direction")
                return null
            }

            val pickup = input.pickupLocation ?: run {
                log("FareCalculator", "Missing pickup or dropoff location, falling back to local calculation")
                return null
            }

            val dropoff = input.dropOffLocation ?: run {
                log("FareCalculator", "Missing pickup or dropoff location, falling back to local calculation")
                return null
            }

            val (fare, paymentRequest) = PaymentRequestConverter.convertToPaymentRequest(input)

            log("FareCalculator", "Remote pricing successful: ${paymentRequest.currency} $paymentRequest")

            fare
        } catch (e: Exception) {
            log("FareCalculator", "Unexpected error in remote pricing: ${e.message}")
            null
        }
    }

    class BookingFare(
        val base: Double?,
        val surcharge: Double?,
        val additionalSurchargeName: String?,
        val additionalSurchargeValue: Double?,
        val currencyDisplay: String?,
        val currencyForRequest: String?,
        val distanceInKm: Double? = null
    ) {
        /**
         * Null unless both base and surcharge are set, and the additional surcharge is not added.
         * For example, base 30.0 and surcharge 5.5 give 35.5.
         */
        val total: Double?
            get() {
                if (base != null && surcharge != null) {
                    return base + surcharge
                } else {
                    return null
                }
            }

        fun formatBase(): String {
            val currency = currencyDisplay ?: ""
            if (base != null) {
                return currency + formatPrice(base)
            } else {
                return "-"
            }
        }

        fun formatSurcharge(): String {
            val currency = currencyDisplay ?: ""
            if (surcharge != null) {
                return currency + formatPrice(surcharge)
            } else {
                return "-"
            }
        }

        fun formatTotal(): String {
            val currency = currencyDisplay ?: ""

            // Follows the same rule as total: with currencyDisplay "RM", base 30.0 and surcharge
            // 5.5, this returns "RM35.50", and a missing part gives "-".
            val total: Double = base?.let { surcharge?.plus(it) } ?: return "-"

            return currency + formatPrice(total)
        }

        companion object {
            fun formatAmount(amount: Double?, currency: String?): String {
                val curr = currency ?: ""
                return if (amount != null) curr + formatPrice(amount) else "-"
            }
        }

        fun formatDistance(): String? {
            // toInt truncates, so 12.9 km shows as "12km". A missing distance yields null rather
            // than "-".
            return distanceInKm?.let { "${it.toInt()}km" }
        }
    }

    fun toDisplayCurrency(currency: String?): String {
        if (currency.isNullOrEmpty()) {
            return ""
        }
        // Only all-upper or all-lower MYR and SGD are mapped, and any other code, including mixed
        // case such as "Myr", is returned unchanged.
        return when (currency) {
            "MYR", "myr" -> "RM"
            "SGD", "sgd" -> "SGD$"
            else -> currency ?: ""
        }
    }
}
