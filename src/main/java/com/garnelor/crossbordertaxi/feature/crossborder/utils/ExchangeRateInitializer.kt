/*
 * Pre-fetches exchange rates through ExchangeRateCache so later lookups can find them cached,
 * logging the outcome for each currency pair. warmUpCache runs the full sequence: it prunes
 * expired entries, loads the common pairs for today and logs the cache statistics; the loaded
 * rates stay in the cache. initializeExchangeRatesForDate covers only SGD and MYR, in both
 * directions, for a given date.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.utils.getTodayDate
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.datetime.LocalDate

object ExchangeRateInitializer {
    
    /**
     * 预加载常用货币对的汇率
     */
    suspend fun initializeCommonExchangeRates() {
        log("ExchangeRateInitializer", "Initializing common exchange rates...")
        
        // 常用的货币对
        val commonPairs = listOf(
            "SGD" to "MYR",  // 新加坡到马来西亚
            "MYR" to "SGD",  // 马来西亚到新加坡
            "SGD" to "USD",  // 新加坡到美元
            "USD" to "SGD",  // 美元到新加坡
            "MYR" to "USD",  // 马来西亚林吉特到美元
            "USD" to "MYR"   // 美元到马来西亚林吉特
        )
        
        // Read once, so all six pairs are looked up against the same date even if the loop runs
        // past midnight.
        val today = getTodayDate()
        
        // Each pair has its own try/catch, so a null result or an exception for one pair is only
        // logged and the remaining pairs are still requested.
        commonPairs.forEach { (from, to) ->
            try {
                val rate = ExchangeRateCache.getExchangeRate(from, to, today)
                if (rate != null) {
                    log("ExchangeRateInitializer", "Loaded exchange rate: 1 $from = $rate $to")
                } else {
                    log("ExchangeRateInitializer", "Failed to load exchange rate: $from to $to")
                }
            } catch (e: Exception) {
                log("ExchangeRateInitializer", "Error loading exchange rate $from to $to: ${e.message}")
            }
        }
        
        log("ExchangeRateInitializer", "Exchange rate initialization completed")
    }
    
    /**
     * 为特定日期预加载汇率数据
     */
    suspend fun initializeExchangeRatesForDate(date: LocalDate) {
        log("ExchangeRateInitializer", "Initializing exchange rates for date: $date")
        
        // 只预加载最核心的货币对
        val corePairs = listOf(
            "SGD" to "MYR",  // 新加坡到马来西亚
            "MYR" to "SGD"   // 马来西亚到新加坡
        )
        
        corePairs.forEach { (from, to) ->
            try {
                val rate = ExchangeRateCache.getExchangeRate(from, to, date)
                if (rate != null) {
                    log("ExchangeRateInitializer", "Loaded exchange rate for $date: 1 $from = $rate $to")
                } else {
                    log("ExchangeRateInitializer", "Failed to load exchange rate for $date: $from to $to")
                }
            } catch (e: Exception) {
                log("ExchangeRateInitializer", "Error loading exchange rate for $date $from to $to: ${e.message}")
            }
        }
    }
    
    /**
     * 预热汇率缓存
     */
    suspend fun warmUpCache() {
        // Expired entries are removed before the common pairs are requested, so the statistics
        // logged below describe the cache after pruning and reloading.
        log("ExchangeRateInitializer", "Warming up exchange rate cache...")
        
        // 清理过期缓存
        ExchangeRateCache.removeExpired()
        
        // 初始化常用汇率
        initializeCommonExchangeRates()
        
        // 记录缓存统计信息
        val stats = ExchangeRateCache.getCacheStats()
        log("ExchangeRateInitializer", "Cache warm-up completed. Stats: $stats")
    }
}
