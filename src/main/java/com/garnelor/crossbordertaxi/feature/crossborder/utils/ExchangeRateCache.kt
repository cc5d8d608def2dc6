/*
 * Looks up currency exchange rates and booking fees through GetExchangeRateUseCase and keeps
 * booking fees in a shared in-memory map keyed by caller-chosen strings. Rate lookups and
 * conversions always go to the use case. Only the booking-fee reads consult the map, and they fall
 * back to the use case when no suitable entry is found. Entries reach the map only through
 * storeEntry, which stamps them with the current epoch millis. isExpired compares that stamp with
 * now, and removeExpired, clearCache and getCacheStats work over the same map. Fetches made here
 * return their result without storing it, so preloading does not fill the map.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetExchangeRateUseCase
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ExchangeRateRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingFee
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ExchangeRateResult
import com.garnelor.crossbordertaxi.shared.utils.getTodayDate
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.nowEpochMillis
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Cache for exchange rates and booking fees
 * Stores entries by key with timestamp for expiration
 */
object ExchangeRateCache : KoinComponent {
    
    /**
     * Shared by every method of the singleton. Keys are whatever callers pass to storeEntry, and
     * the booking-fee readers ignore keys, scanning values in insertion order.
     */
    private val cache = mutableMapOf<String, CachedExchangeRate>()
    /**
     * Resolved lazily by Koin on first access rather than when the object is created.
     */
    private val getExchangeRateUseCase: GetExchangeRateUseCase by inject()
    
    // Cache expires after 1 hour
    private const val CACHE_EXPIRY_HOURS = 1L
    
    /**
     * One stored lookup holds the rate and its currency pair, the effective date kept as text,
     * cachedAt in epoch millis from nowEpochMillis, and any booking fees that came with the rate.
     */
    data class CachedExchangeRate(
        val rate: Double,
        val baseCurrency: String,
        val targetCurrency: String,
        val effectiveDate: String,
        val cachedAt: Long,
        val bookingFees: List<BookingFee> = emptyList()
    )
    
    /**
     * Get exchange rate from the API
     * @param date Date for which to fetch the exchange rate (defaults to today)
     * @return Exchange rate for converting from baseCurrency to targetCurrency, or null on failure
     */
    suspend fun getExchangeRate(
        baseCurrency: String,
        targetCurrency: String,
        date: LocalDate = getTodayDate()
    ): Double? {
        /**
         * The date goes straight into the request, so a past or future date asks for that day's
         * rate rather than today's.
         */
        val exchangeRateRequest = ExchangeRateRequest(
            baseCurrency = baseCurrency,
            targetCurrency = targetCurrency,
            effectiveDate = date
        )
        
        /**
         * getOrNull turns a failed Result into null, so a thrown failure and an Error response
         * both end in a null rate below.
         */
        val result = getExchangeRateUseCase.getExchangeRate(exchangeRateRequest).getOrNull()
        
        /**
         * Success yields its rate. An Error result and a missing result each log and give null, so
         * callers see one null for every kind of failure.
         */
        return when (result) {
            is ExchangeRateResult.Success -> {
                log("ExchangeRateCache", "Retrieved exchange rate: ${result.rate} for $baseCurrency to $targetCurrency")
                result.rate
            }
            is ExchangeRateResult.Error -> {
                log("ExchangeRateCache", "Failed to get exchange rate: ${result.returnDesc}")
                null
            }
            null -> {
                log("ExchangeRateCache", "Failed to get exchange rate: null result")
                null
            }
        }
    }
    
    /**
     * Convert amount from base currency to target currency using the exchange rate
     */
    suspend fun convertCurrency(
        amount: Double,
        fromCurrency: String,
        toCurrency: String,
        date: LocalDate = getTodayDate()
    ): Double? {
        if (fromCurrency == toCurrency) {
            // The same currency on both sides skips the fetch and returns the amount unchanged,
            // with no network call.
            return amount
        }
        
        val rate = getExchangeRate(fromCurrency, toCurrency, date)
        // A null rate passes through as null rather than zero, so callers can tell a failed lookup
        // from a zero amount.
        return rate?.let { 
            // Example: 100.0 SGD at rate 3.4 gives 340.0 in the target currency.
            val convertedAmount = amount * it
            log("ExchangeRateCache", "Converted $amount $fromCurrency to $convertedAmount $toCurrency (rate: $it)")
            convertedAmount
        }
    }
    
    /**
     * Check if cached entry is expired
     */
    fun isExpired(cachedAt: Long): Boolean {
        val now = nowEpochMillis()
        // An entry counts as expired only once now is strictly greater than cachedAt plus this
        // allowance. Equality still counts as valid.
        val expiryTime = cachedAt + (CACHE_EXPIRY_HOURS * 60 * 60 * 1000)
        return now > expiryTime
    }
    
    /**
     * Preload booking fees for the given currencies
     */
    suspend fun preloadBookingFees(
        baseCurrencies: List<String> = listOf("SGD", "MYR"),
        date: LocalDate = getTodayDate()
    ) {
        log("ExchangeRateCache", "Pre-loading booking fees for currencies: $baseCurrencies")
        
        // Each currency is fetched in turn. An exception for one is logged and the loop moves on
        // to the next.
        baseCurrencies.forEach { currency ->
            try {
                // The returned list is only counted for the log, because getBookingFees does not
                // write it into the cache.
                val fees = getBookingFees(currency, date)
                log("ExchangeRateCache", "Pre-loaded booking fees for $currency: ${fees.size} fees")
            } catch (e: Exception) {
                log("ExchangeRateCache", "Failed to pre-load booking fees for $currency: ${e.message}")
            }
        }
    }
    
    /**
     * Get the booking fee amount for a specific currency from cache or fetch from API
     * @param currency The currency code (e.g., "SGD", "MYR")
     * @param date Date for which to fetch the booking fee (defaults to today)
     * @return The booking fee amount in the requested currency, or null if not available
     */
    suspend fun getBookingFeeAmount(
        currency: String,
        date: LocalDate = getTodayDate()
    ): Double? {
        // Check cache first for any cached booking fees for this currency
        val cachedEntry = cache.values.firstOrNull { cached ->
            !isExpired(cached.cachedAt) && cached.bookingFees.isNotEmpty()
        }
        
        // Only the first unexpired entry holding any fees is examined. If that entry has no fee in
        // this currency, the code goes to the API even when a later entry has one.
        if (cachedEntry != null) {
            val fee = cachedEntry.bookingFees.firstOrNull { it.currency == currency }
            if (fee != null) {
                log("ExchangeRateCache", "Using cached booking fee for $currency: ${fee.amount}")
                return fee.amount
            }
        }
        
        log("ExchangeRateCache", "No cached booking fee found for $currency, fetching from API")
        
        // Of the fetched fees, the first in list order is used. An empty list gives null.
        return getBookingFees(currency, date).firstOrNull()?.amount
    }
    
    /**
     * Get all booking fees for a specific currency
     * @param currency The currency code (e.g., "SGD", "MYR")
     * @param date Date for which to fetch the booking fee (defaults to today)
     * @return List of booking fees for the requested currency
     */
    suspend fun getBookingFees(
        currency: String,
        date: LocalDate = getTodayDate()
    ): List<BookingFee> {
        // Check cache first
        val cachedEntry = cache.values.firstOrNull { cached ->
            !isExpired(cached.cachedAt) && cached.bookingFees.isNotEmpty()
        }
        
        // The same single-entry rule applies as in getBookingFeeAmount, but every fee matching the
        // currency is returned instead of just the first.
        if (cachedEntry != null) {
            val fees = cachedEntry.bookingFees.filter { it.currency == currency }
            if (fees.isNotEmpty()) {
                log("ExchangeRateCache", "Using cached booking fees for $currency: $fees")
                return fees
            }
        }
        
        // If not cached, fetch from API
        log("ExchangeRateCache", "No cached booking fees found for $currency, fetching from API")
        
        // An empty list here means the fetch failed or returned no fee for this currency, and
        // callers cannot tell which.
        return getBookingFeesFromApi(currency, date)
    }
    
    /**
     * Fetch booking fees for a currency, using the other supported currency as base
     */
    private suspend fun getBookingFeesFromApi(
        currency: String,
        date: LocalDate
    ): List<BookingFee> {
        // The request pairs the currency with its counterpart. SGD is requested as MYR to SGD, and
        // any other code, such as MYR, is requested as SGD to that code.
        val otherCurrency = if (currency == "SGD") "MYR" else "SGD"
        val exchangeRateRequest = ExchangeRateRequest(
            baseCurrency = otherCurrency,
            targetCurrency = currency,
            effectiveDate = date
        )
        
        val result = getExchangeRateUseCase.getExchangeRate(exchangeRateRequest).getOrNull()
        
        return when (result) {
            is ExchangeRateResult.Success -> {
                // Fees for other currencies in the response are dropped, so the list holds only
                // entries whose currencyCode matches.
                result.bookingFees.filter { it.currency == currency }
            }
            else -> {
                // Error, null and failed results all collapse to an empty list, logged once.
                log("ExchangeRateCache", "Failed to get booking fees for $currency")
                emptyList()
            }
        }
    }
    
    /**
     * Clear all cached exchange rates
     */
    fun clearCache() {
        // Every entry is dropped, valid or not, so the next booking-fee read goes to the API.
        cache.clear()
        log("ExchangeRateCache", "Cleared all exchange rate cache")
    }
    
    /**
     * Clear only expired cache entries
     */
    fun removeExpired() {
        val now = nowEpochMillis()
        // Expired keys are gathered into a separate filtered map first, so the removal loop below
        // does not change the map it is iterating.
        val expiredKeys = cache.filter { (_, cached) ->
            isExpired(cached.cachedAt)
        }.keys
        
        expiredKeys.forEach { key ->
            cache.remove(key)
        }
        
        // Logs only when something was removed, so repeated calls on a fresh cache stay quiet.
        if (expiredKeys.isNotEmpty()) {
            log("ExchangeRateCache", "Cleared ${expiredKeys.size} expired cache entries")
        }
    }
    
    /**
     * Get cache statistics for debugging
     */
    fun getCacheStats(): Map<String, Any?> {
        val now = nowEpochMillis()
        val validEntries = cache.count { !isExpired(it.value.cachedAt) }
        // The expired count is total minus valid, so the two always sum to totalEntries.
        val expiredEntries = cache.size - validEntries
        
        val totalBookingFees = cache.values.sumOf { it.bookingFees.size }
        // Collects currency codes across all entries, expired ones included, with duplicates
        // removed. For example, entries with fees [SGD, MYR] and [SGD] give [SGD, MYR].
        val currenciesWithFees = cache.values
            .flatMap { it.bookingFees }
            .map { it.currency }
            .distinct()
        
        return mapOf(
            "totalEntries" to cache.size,
            "validEntries" to validEntries,
            "expiredEntries" to expiredEntries,
            "totalBookingFees" to totalBookingFees,
            "currenciesWithBookingFees" to currenciesWithFees,
            "cacheKeys" to cache.keys.toList()
        )
    }
    
    /**
     * Get cached exchange rate entry for a key
     * @param key The cache key
     * @return The cached exchange rate entry or null if not found
     */
    fun getCachedEntry(key: String): CachedExchangeRate? {
        // Returns the entry whatever its age, because expiry is not checked here. Callers that
        // need freshness must pass cachedAt to isExpired.
        return cache[key]
    }
    
    /**
     * Store a cached exchange rate entry
     * @param key The cache key
     * @param exchangeRate The exchange rate value
     * @param baseCurrency The base currency
     * @param targetCurrency The target currency
     * @param effectiveDate The effective date of the exchange rate
     * @param bookingFees The list of booking fees
     */
    fun storeEntry(
        key: String,
        exchangeRate: Double,
        baseCurrency: String,
        targetCurrency: String,
        effectiveDate: String,
        bookingFees: List<BookingFee>
    ) {
        // Replaces any entry already under the key and resets cachedAt to now, so storing again
        // renews the entry's lifetime.
        cache[key] = CachedExchangeRate(
            rate = exchangeRate,
            baseCurrency = baseCurrency,
            targetCurrency = targetCurrency,
            effectiveDate = effectiveDate,
            cachedAt = nowEpochMillis(),
            bookingFees = bookingFees
        )
        log("ExchangeRateCache", "Stored cached entry for key: $key")
    }
}
