/*
 * Keeps an access token for the main API in memory, copies it to a key-value Settings store, and
 * fetches a new one through GetAccessTokenUseCase when it is missing or past its expiry. At
 * construction it restores any stored token and expiry pair. getValidToken returns the cached
 * token while the current time is below the expiry timestamp; otherwise it fetches a token, caches
 * it and saves it. getAuthorizationHeader builds on getValidToken, and clearToken wipes both
 * memory and storage.
 */
package com.garnelor.crossbordertaxi.shared.data.main

import androidx.compose.runtime.internal.StabilityInferred
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetAccessTokenUseCase
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TokenResponse
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.nowEpochMillis
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Token manager specifically for the Main API
 */
@StabilityInferred(parameters = 0)
class MainApiTokenManager : KoinComponent {
    /**
     * Koin resolves both lazily on first access. That first access happens in init, so Settings
     * must be registered before this class is constructed.
     */
    private val accessTokenUseCase: GetAccessTokenUseCase by inject()
    private val settings: Settings by inject()

    /**
     * Observers of currentToken see every replacement, including the null that clearToken sets.
     */
    private val _currentToken = MutableStateFlow<String?>(null)
    val currentToken: StateFlow<String?> = _currentToken.asStateFlow()

    /**
     * An instant compared against nowEpochMillis(). The value 0 makes isTokenValid false for any
     * current time after the epoch.
     */
    private var tokenExpiryTimestamp: Long = 0

    companion object {
        private const val PERMANENT_TOKEN_KEY = "permanent_access_token"
        private const val PERMANENT_TOKEN_EXPIRY_KEY = "permanent_token_expiry"
    }

    init {
        // Load token from permanent storage on initialization
        loadTokenFromStorage()
    }

    /**
     * Memory is restored only when both keys exist; otherwise the token stays null and the next
     * getValidToken fetches. Storage errors are logged and swallowed, so construction does not
     * fail.
     */
    private fun loadTokenFromStorage() {
        try {
            val storedToken = settings.getStringOrNull(PERMANENT_TOKEN_KEY)
            val storedExpiry = settings.getLongOrNull(PERMANENT_TOKEN_EXPIRY_KEY)

            if (storedToken != null && storedExpiry != null) {
                _currentToken.value = storedToken
                tokenExpiryTimestamp = storedExpiry
                log("MainApiTokenManager", "Loaded token from storage, expires at $tokenExpiryTimestamp")
            }
        } catch (e: Exception) {
            log("MainApiTokenManager", "Error loading token from storage: ${e.message}")
        }
    }

    private fun saveTokenToStorage(token: String?, expiryTimestamp: Long) {
        // A null or empty token is never written, so any pair stored earlier stays unchanged in
        // Settings.
        if (token.isNullOrEmpty()) {
            log("MainApiTokenManager", "Token is empty, not saving to storage")
            return
        }

        try {
            settings.putString(PERMANENT_TOKEN_KEY, token)
            settings.putLong(PERMANENT_TOKEN_EXPIRY_KEY, expiryTimestamp)
            log("MainApiTokenManager", "Saved token to permanent storage")
        } catch (e: Exception) {
            log("MainApiTokenManager", "Error saving token to storage: ${e.message}")
        }
    }

    /**
     * Produces diagnostic text comparing the stored keys with the in-memory state. Only the first
     * ten characters of the token are shown, and the remaining time is the raw stored expiry minus
     * now.
     */
    fun getTokenStorageStatus(): String {
        val currentTime = nowEpochMillis()
        val storedToken = settings.getStringOrNull(PERMANENT_TOKEN_KEY)
        val storedExpiry = settings.getLongOrNull(PERMANENT_TOKEN_EXPIRY_KEY)

        return buildString {
            appendLine("Token Storage Status:")
            appendLine("  Has Stored Token: ${storedToken != null}")
            appendLine("  Has Stored Expiry: ${storedExpiry != null}")
            appendLine("  Current Token: ${_currentToken.value?.take(10)}...")
            appendLine("  Token Expiry: $tokenExpiryTimestamp")
            appendLine("  Is Valid: ${isTokenValid()}")
            if (storedExpiry != null) {
                appendLine("  Time Until Expiry: ${storedExpiry - currentTime} seconds")
            }
        }
    }

    suspend fun getValidToken(): String? {
        val currentTime = nowEpochMillis()

        // First try to use token from memory
        if (_currentToken.value != null && currentTime < tokenExpiryTimestamp) {
            log("MainApiTokenManager", "Using cached token, expires in ${(tokenExpiryTimestamp - currentTime)} seconds")
            return _currentToken.value
        }

        // Token expired or missing, get a new one
        return try {
            log("MainApiTokenManager", "Getting new access token")
            // The getOrElse lambda returns null from getValidToken itself, leaving the cached
            // token and expiry as they were.
            val tokenResponse: TokenResponse = accessTokenUseCase.getAccessToken().getOrElse { error ->
                log("MainApiTokenManager", "Error getting token: ${error.message}")
                return null
            }

            if (tokenResponse.isSuccess()) {
                // For example, expires-in 3600 at now 1_000_000 gives an expiry of 4_600_000. A
                // response with no expires-in gives 0, so the next call fetches again.
                _currentToken.value = tokenResponse.getBearerToken()

                // Calculate expiry timestamp (current time + expires_in), or 0 when no expiry is given
                tokenExpiryTimestamp = tokenResponse.getExpiresInSeconds()?.let { nowEpochMillis() + it.toLong() * 1000L } ?: 0L
                // The pair is saved even when the expiry is 0. On the next launch it loads but
                // counts as expired, which triggers a fetch.
                saveTokenToStorage(tokenResponse.getBearerToken(), tokenExpiryTimestamp)
                log("MainApiTokenManager", "New token obtained and saved, expires at $tokenExpiryTimestamp")
                tokenResponse.getBearerToken()
            } else {
                // A failed response keeps the previous token and expiry in memory.
                log("MainApiTokenManager", "Failed to get token: ${tokenResponse.getReturnDescription()}")
                null
            }
        } catch (e: Exception) {
            log("MainApiTokenManager", "Exception getting token: ${e.message}")
            null
        }
    }

    fun isTokenValid(): Boolean {
        val currentTime = nowEpochMillis()
        // The comparison is strict, so the token is treated as expired at the exact expiry
        // instant.
        return _currentToken.value != null && currentTime < tokenExpiryTimestamp
    }

    fun clearToken() {
        // Memory is cleared before storage. If a removal throws, the in-memory state is still
        // invalid, but the stored pair may load again at the next construction.
        _currentToken.value = null
        tokenExpiryTimestamp = 0
        try {
            settings.remove(PERMANENT_TOKEN_KEY)
            settings.remove(PERMANENT_TOKEN_EXPIRY_KEY)
            log("MainApiTokenManager", "Token cleared from memory and permanent storage")
        } catch (e: Exception) {
            log("MainApiTokenManager", "Error clearing token from storage: ${e.message}")
        }
    }

    suspend fun getAuthorizationHeader(): String? {
        val token = getValidToken()
        return if (!token.isNullOrEmpty()) {
            "Bearer $token"
        } else {
            // A missing token throws instead of returning null, so callers must catch this.
            throw Exception("Token is empty or null")
        }
    }
}
