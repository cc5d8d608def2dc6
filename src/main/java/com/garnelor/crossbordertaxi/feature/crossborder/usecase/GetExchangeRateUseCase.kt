/*
 * Returns the exchange rate for a currency pair and effective date, using ExchangeRateCache when
 * it holds an unexpired entry and MainRepository otherwise. The cache is called through its type
 * name, so its entries are shared by every instance of this use case. After a repository call,
 * only an ExchangeRateResult.Success is written back, so errors and failures are fetched again on
 * the next call.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.utils.ExchangeRateCache
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ExchangeRateRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ExchangeRateResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Use case for getting exchange rates between currencies
 * Wraps MainRepository with an exchange rate cache
 */
class GetExchangeRateUseCase : KoinComponent {
    
    private val mainRepository: MainRepository by inject()
    
    suspend fun getExchangeRate(request: ExchangeRateRequest): Result<ExchangeRateResult> {
        // Joins the three request fields with underscores, e.g. USD_EUR_<effectiveDate>, so the
        // same pair on another date is a separate entry.
        val cacheKey = "${request.baseCurrency}_${request.targetCurrency}_${request.effectiveDate}"
        
        // Check cache first
        val cachedEntry = ExchangeRateCache.getCachedEntry(cacheKey)
        // An entry that exists but has expired falls through to a fresh fetch, the same as a miss.
        if (cachedEntry != null && !ExchangeRateCache.isExpired(cachedEntry.cachedAt)) {
            log("GetExchangeRateUseCase", "Using cached exchange rate for $cacheKey")
            // The stored date string is parsed with the same system default zone that storeEntry
            // used below to produce it, rebuilding an Instant; a parse error here throws instead
            // of becoming Result.failure.
            return Result.success(
                ExchangeRateResult.Success(
                    cachedEntry.rate,
                    cachedEntry.baseCurrency,
                    cachedEntry.targetCurrency,
                    LocalDateTime.parse(cachedEntry.effectiveDate)
                        .toInstant(TimeZone.currentSystemDefault()),
                    cachedEntry.bookingFees
                )
            )
        }
        
        // Cache miss or expired - fetch fresh data
        log("GetExchangeRateUseCase", "Fetching fresh exchange rate for $cacheKey")
        val result = mainRepository.getExchangeRate(request)
        
        // Cache successful results
        result.onSuccess { exchangeRateResult ->
            if (exchangeRateResult is ExchangeRateResult.Success) {
                // Stores the Alt-named fields of the Success, with the effective date saved as a
                // local date-time string in the current system zone.
                ExchangeRateCache.storeEntry(
                    key = cacheKey,
                    exchangeRate = exchangeRateResult.rate,
                    baseCurrency = exchangeRateResult.baseCurrency,
                    targetCurrency = exchangeRateResult.targetCurrency,
                    effectiveDate = exchangeRateResult.effectiveDate.toLocalDateTime(
                        kotlinx.datetime.TimeZone.currentSystemDefault()
                    ).toString(),
                    bookingFees = exchangeRateResult.bookingFees
                )
                log("GetExchangeRateUseCase", "Cached exchange rate for $cacheKey")
            }
        }
        
        return result
    }
}
