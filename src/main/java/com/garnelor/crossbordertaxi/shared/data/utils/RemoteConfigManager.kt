/*
 * Caches a remote feature-flag config in key-value Settings and answers flag queries from that
 * cache. fetchAndSaveConfig pulls the config from the backend API and writes three entries
 * together: the JSON, the save time and the TTL in milliseconds. hasValidLocalConfig compares the
 * age of that save against the TTL, and ensureConfig fetches only when that check fails. The flag
 * getters decode the stored JSON on every call through getStoredConfig and fall back to false, so
 * callers run ensureConfig first for the flags to reflect the backend.
 */
package com.garnelor.crossbordertaxi.shared.data.utils

import com.garnelor.crossbordertaxi.shared.data.publictransport.api.PublicTransportBackendApi
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.RemoteConfigDto
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.getBoolean
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import com.garnelor.crossbordertaxi.shared.utils.log
import com.russhwolf.settings.Settings
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class RemoteConfigManager : KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first access, not when the manager is
     * constructed.
     */
    private val settings by inject<Settings>()
    private val api by inject<PublicTransportBackendApi>()

    companion object {
        // The three keys are written together by fetchAndSaveConfig, and all must be present for
        // hasValidLocalConfig to report true.
        private const val KEY_REMOTE_CONFIG: String = "remote_config"
        private const val KEY_SAVE_TIMESTAMP: String = "remote_config_save_timestamp"
        private const val KEY_TTL: String = "remote_config_ttl"
    }

    /**
     * Whether the "my_taxi_larkin_to_bansan_enabled" flag is on; false when no config is stored
     */
    fun isMyTaxiLarkinToBansanEnabled(): Boolean {
        // A missing or undecodable config, or a null cbTaxiFlags, falls through to false.
        val config = getStoredConfig()
        return config?.cbTaxiFlags?.getBoolean(
            key = "my_taxi_larkin_to_bansan_enabled",
            default = false,
        ) ?: false
    }

    /**
     * Whether the "my_taxi_my_origin_enabled" flag is on; false when no config is stored
     */
    fun isMyTaxiMyOriginEnabled(): Boolean {
        val config = getStoredConfig()
        return config?.cbTaxiFlags?.getBoolean(
            key = "my_taxi_my_origin_enabled",
            default = false,
        ) ?: false
    }

    /**
     * Whether the "my_taxi_sg_origin_enabled" flag is on; false when no config is stored
     */
    fun isMyTaxiSgOriginEnabled(): Boolean {
        val config = getStoredConfig()
        return config?.cbTaxiFlags?.getBoolean(
            key = "my_taxi_sg_origin_enabled",
            default = false,
        ) ?: false
    }

    /**
     * Whether the "sg_taxi_my_origin_enabled" flag is on; false when no config is stored
     */
    fun isSgTaxiMyOriginEnabled(): Boolean {
        val config = getStoredConfig()
        return config?.cbTaxiFlags?.getBoolean(
            key = "sg_taxi_my_origin_enabled",
            default = false,
        ) ?: false
    }

    /**
     * Whether the "sg_taxi_sg_origin_enabled" flag is on; false when no config is stored
     */
    fun isSgTaxiSgOriginEnabled(): Boolean {
        val config = getStoredConfig()
        return config?.cbTaxiFlags?.getBoolean(
            key = "sg_taxi_sg_origin_enabled",
            default = false,
        ) ?: false
    }

    /**
     * Check if we have a valid config stored locally
     */
    fun hasValidLocalConfig(): Boolean {
        return try {
            val configJson = settings.getStringOrNull(KEY_REMOTE_CONFIG)
            val saveTimestamp = settings.getLongOrNull(KEY_SAVE_TIMESTAMP)
            val ttl = settings.getLongOrNull(KEY_TTL)

            // Any one missing entry counts as no config, even if the other two are stored.
            if (configJson == null || saveTimestamp == null || ttl == null) {
                log("RemoteConfigManager", "No valid config found locally")
                return false
            }

            val now = Instant.fromEpochMilliseconds(currentTimeMillis())
            val saved = Instant.fromEpochMilliseconds(saveTimestamp)
            // Both sides are epoch milliseconds, the TTL's unit: saved at 1_000 and now 3_601_000
            // gives 3_600_000.
            val timeDiff = (now - saved).inWholeMilliseconds

            // The comparison is strictly greater, so with a TTL of 3_600_000 an age of exactly
            // 3_600_000 ms is still valid and 3_600_001 ms has expired.
            if (timeDiff > ttl) {
                log(
                    "RemoteConfigManager",
                    "Config expired. Now: $now, Saved: $saved, TTL: $ttl, timeDiff: $timeDiff",
                )
                return false
            }

            log(
                "RemoteConfigManager",
                "Valid config found and not expired. TTL: $ttl, timeDiff: $timeDiff",
            )
            true
        } catch (error: Exception) {
            log("RemoteConfigManager", "Error reading config: ${error.message}")
            // Any exception while reading is treated as no valid config, which makes ensureConfig
            // refetch.
            false
        }
    }

    /**
     * Ensure config is available - fetch if needed
     * Call this before trying to access cbTaxiFlags
     */
    suspend fun ensureConfig(): Result<Boolean> {
        if (hasValidLocalConfig()) {
            return Result.success(true)
        }

        log("RemoteConfigManager", "No valid config found, fetching from remote...")
        return fetchAndSaveConfig()
    }

    /**
     * Fetch and save config
     */
    suspend fun fetchAndSaveConfig(): Result<Boolean> {
        return try {
            // The API reports its own failures as a Result; the catch below covers exceptions
            // thrown by the call, the encoding or the storage writes.
            val result = api.getRemoteConfig()

            if (result.isSuccess) {
                val config = result.getOrThrow()
                // Age is measured from this local clock reading, taken when the fetch returns.
                val saveTimestamp = currentTimeMillis()

                settings.putString(
                    key = KEY_REMOTE_CONFIG,
                    value = Json.encodeToString(RemoteConfigDto.serializer(), config),
                )
                settings.putLong(KEY_SAVE_TIMESTAMP, saveTimestamp)
                // Seconds become milliseconds to match the timestamps, e.g. a ttlSeconds of 3600
                // is stored as 3_600_000.
                settings.putLong(KEY_TTL, config.ttlSeconds * 1000L)

                log(
                    "RemoteConfigManager",
                    "Config fetched and saved successfully: configId=${config.configId}, ttl=${config.ttlSeconds}s",
                )
            }

            // A failed API result is passed on unchanged
            result.map { true }
        } catch (error: Exception) {
            log("RemoteConfigManager", "Error fetching config: ${error.message}")
            Result.failure(error)
        }
    }

    /**
     * Get the stored config
     */
    fun getStoredConfig(): RemoteConfigDto? {
        return try {
            // A missing key gives null without logging, and a decode failure is logged and gives
            // null. Expiry is not checked here.
            settings.getStringOrNull(KEY_REMOTE_CONFIG)?.let {
                Json.decodeFromString(RemoteConfigDto.serializer(), it)
            }
        } catch (error: Exception) {
            log("RemoteConfigManager", "Error decoding config: ${error.message}")
            null
        }
    }
}
