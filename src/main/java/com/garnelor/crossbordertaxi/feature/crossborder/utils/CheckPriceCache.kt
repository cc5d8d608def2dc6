/*
 * Keeps price-check results in a process-wide in-memory map so that identical price checks can
 * reuse an earlier answer. A key built by buildCacheKey is the one both getCachedCheckPrice and
 * storeCheckPrice expect: a lookup returns a fresh stored result, and on a miss a new result can
 * be stored under that same key. Each entry records the epoch-millisecond time it was stored, and
 * isExpired compares that time against the current clock. Expired entries are dropped lazily on
 * lookup or in bulk by removeExpiredEntries. The state lives only in this object and is lost when
 * the process ends.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.nowEpochMillis
import org.koin.core.component.KoinComponent

object CheckPriceCache : KoinComponent {
    
    // Cache expiration in hours
    private const val CACHE_EXPIRY_HOURS = 1L
    
    // In-memory cache: Map<CacheKey, CachedCheckPrice>
    private val cache = mutableMapOf<String, CachedCheckPrice>()
    
    /**
     * Data class to hold cached check price with timestamp
     */
    data class CachedCheckPrice(
        val result: CheckPriceResult,
        val cachedAt: Long
    )
    
    /**
     * Gets cached check price result if it exists and is not expired
     * @param cacheKey The cache key to look up
     * @return CheckPriceResult if cached and valid, null otherwise
     */
    fun getCachedCheckPrice(cacheKey: String): CheckPriceResult? {
        val cached = cache[cacheKey]
        
        // A hit needs the entry to be both present and fresh. An expired entry is removed here so
        // later lookups and stats no longer see it, while a missing key simply yields null.
        if (cached != null && !isExpired(cached.cachedAt)) {
            log("CheckPriceCache", "Using cached check price for key: $cacheKey")
            return cached.result
        } else {
            if (cached != null) {
                log("CheckPriceCache", "Cache expired for key: $cacheKey")
                cache.remove(cacheKey)
            }
            return null
        }
    }
    
    /**
     * Stores check price result in cache with current timestamp
     * @param cacheKey The cache key
     * @param checkPriceResult The result to cache
     */
    fun storeCheckPrice(cacheKey: String, checkPriceResult: CheckPriceResult) {
        // Storing under an existing key replaces that entry and restarts its expiry window.
        cache[cacheKey] = CachedCheckPrice(checkPriceResult, nowEpochMillis())
        log("CheckPriceCache", "Stored cached check price for key: $cacheKey")
    }
    
    /**
     * Checks if cached timestamp is expired
     * @param cachedAtMillis The timestamp when data was cached
     * @return true if expired, false otherwise
     */
    fun isExpired(cachedAtMillis: Long): Boolean {
        val currentTimeMillis = nowEpochMillis()
        val expiryTimeMillis = cachedAtMillis + (CACHE_EXPIRY_HOURS * 60 * 60 * 1000)
        // The comparison is strictly greater, so an entry read at exactly its expiry instant still
        // counts as valid.
        return currentTimeMillis > expiryTimeMillis
    }
    
    /**
     * Builds a unique cache key from CheckPriceRequest
     * @param checkPriceRequest The request containing all parameters
     * @return Unique cache key string
     */
    fun buildCacheKey(checkPriceRequest: CheckPriceRequest): String {
        // Only these seven fields form the key, joined by underscores, for example
        // lat_lng_lat_lng_time_zone_currency. Any other field of the request does not distinguish
        // entries.
        return "${checkPriceRequest.pickUpLocationLat}_" +
                "${checkPriceRequest.pickUpLocationLng}_" +
                "${checkPriceRequest.dropOffLocationLat}_" +
                "${checkPriceRequest.dropOffLocationLng}_" +
                "${checkPriceRequest.scheduledTimestamp}_" +
                "${checkPriceRequest.zoneID}_" +
                "${checkPriceRequest.currency}"
    }
    
    /**
     * Clears all cached check price entries
     */
    fun clearCache() {
        val size = cache.size
        cache.clear()
        log("CheckPriceCache", "Cleared all $size cache entries")
    }
    
    /**
     * Gets the current cache size
     * @return Number of cached entries
     */
    fun getCacheSize(): Int = cache.size
    
    /**
     * Gets cache statistics for debugging
     * @return Cache statistics string
     */
    fun getCacheStats(): String {
        val currentTimeMillis = nowEpochMillis()
        // Counts expired entries without evicting them, so they still appear in Total until a
        // lookup or removeExpiredEntries drops them.
        val expired = cache.values.count { cachedPrice ->
            isExpired(cachedPrice.cachedAt)
        }
        val valid = cache.size - expired
        return "CheckPriceCache Stats: Total=${getCacheSize()}, Valid=$valid, Expired=$expired"
    }
    
    /**
     * Removes expired entries from cache
     */
    fun removeExpiredEntries() {
        val currentTimeMillis = nowEpochMillis()
        // filter builds a new map, so its key set is a snapshot and removing entries from cache in
        // the loop below does not disturb the iteration.
        val expiredKeys = cache.filter { (_, cachedPrice) ->
            isExpired(cachedPrice.cachedAt)
        }.keys
        
        expiredKeys.forEach { key ->
            cache.remove(key)
            log("CheckPriceCache", "Removed expired cache entry: $key")
        }
        
        log("CheckPriceCache", "Cleared ${expiredKeys.size} expired cache entries")
    }
}
