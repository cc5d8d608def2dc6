/*
 * Holds the amounts of one fare preview and turns each into display text with a currency prefix.
 * Every format method goes through formatAmount, which picks the symbol and then prints whole
 * amounts with no decimals and other amounts rounded to two places. Discount and service tax give
 * null unless positive, so callers can leave those rows out.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

/**
 * Fare breakdown for fare preview
 * 
 * Contains the calculated fare components and pricing details
 */
data class FareBreakdown(
    val tripFare: Double,
    val surcharge: Double,
    val total: Double,
    val currency: String,
    val zoneId: Int? = null,
    val surchargeBreakdown: List<com.garnelor.crossbordertaxi.shared.data.main.model.response.SurchargeBreakdownItem>? = null,
    val serviceTax: Double?,
    val serviceTaxPercent: Double?,
    val discount: Double?
) {
    /**
     * Format amount with currency symbol
     * Explicitly formats to ensure correct currency display (RM for MYR, SGD for SGD)
     */
    fun formatAmount(amount: Double): String {
        val currencyUpper = currency.uppercase()
        // The code is matched without regard to case, and an unknown code is shown exactly as
        // stored.
        val currencySymbol = when (currencyUpper) {
            "MYR", "RM" -> "RM"
            "SGD" -> "SGD"
            else -> currency
        }

        // Format number with 2 decimal places if needed, otherwise no decimals
        val formatted = if (amount == amount.toLong().toDouble()) {
            // Whole number - no decimals
            amount.toLong().toString()
        } else {
            // Has decimals - round half away from zero to 2 places
            val scaled = amount * 100
            // Truncating after adding 0.5 rounds to the nearest cent, e.g. 3.456 scales to about
            // 345.6, plus 0.5 is 346.1, giving 346 cents.
            val cents = (if (amount >= 0.0) scaled + 0.5 else scaled - 0.5).toLong()
            val sign = if (cents < 0) "-" else ""
            val intPart = kotlin.math.abs(cents) / 100
            // For 346 cents this gives 3 and 46, printed as "3.46"; 1.999 rounds to 200 cents and
            // prints "2.00".
            val fracPart = kotlin.math.abs(cents).mod(100L)
            // Padding keeps a single-digit cent value in place, so 105 cents prints "1.05" rather
            // than "1.5".
            val fracStr = fracPart.toString().padStart(2, '0')
            "$sign$intPart.$fracStr"
        }

        // The symbol and number are separated by a space, e.g. "RM 12" or "SGD 3.46".
        return "$currencySymbol $formatted"
    }

    /**
     * Format trip fare string
     */
    fun formatTripFare(): String = formatAmount(tripFare)

    /**
     * Format surcharge string
     */
    fun formatSurcharge(): String = formatAmount(surcharge)

    /**
     * Format total string
     */
    fun formatTotal(): String = formatAmount(total)

    /**
     * Format discount string
     */
    fun formatDiscount(): String? = discount?.takeIf { it > 0 }?.let { "- ${formatAmount(it)}" }

    /**
     * Format service tax string
     */
    fun formatServiceTax(): String? = serviceTax?.takeIf { it > 0 }?.let { formatAmount(it) }
}
