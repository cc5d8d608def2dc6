/*
 * Keeps one OneMap access token in memory and hands it out through getValidToken. That method
 * reuses the cached value while the current time is below the stored expiry, and otherwise
 * authenticates again through the injected repository. The token sits in a MutableStateFlow that
 * getCurrentToken exposes read-only, so observers see each new token, or null after a failure or
 * clearToken. The token and its expiry are always written together.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapAuthResponse
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository.OneMapAuthRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.nowEpochMillis

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OneMapTokenManager() : KoinComponent {

    /**
     * Timestamp of when the current token expires.
     *
     * **Purpose:**
     * Enables token refresh once the cached token has expired.
     */
    private var tokenExpiryTimestamp: Long = 0L

    /**
     * OneMap authentication repository for token retrieval.
     */
    private val oneMapAuthRepository: OneMapAuthRepository by inject(named("repository"))

    /**
     * Backing property for the cached OneMap access token.
     *
     * **Storage strategy:**
     * - In-memory only (cleared on app restart)
     * - Regenerated on the next request once expired
     */
    private val _currentToken = MutableStateFlow<String?>(null)

    /**
     * Read-only StateFlow of the current token.
     *
     * Emits null when no token is cached.
     */
    private val currentToken = _currentToken.asStateFlow()

    /**
     * Provides a valid OneMap access token.
     *
     * **Logic:**
     * 1. Checks if cached token exists and hasn't expired
     * 2. Returns cached token if valid
     * 3. Otherwise, generates new token from OneMap API
     * 4. Updates cache and expiry timestamp
     * 5. Returns null on failure (callers must handle gracefully)
     */
    suspend fun getValidToken(): String? {
        val now = nowEpochMillis()

        // Both tests must pass. After clearToken or a failure the expiry is 0L, so any positive
        // now fails the second test and the code re-authenticates. For example, with expiry 5000 a
        // call at now 1000 reuses the token, and a call at now 6000 fetches a new one.
        return if (_currentToken.value != null && now < tokenExpiryTimestamp) {
            log("OneMapTokenManager", "Using cached token, expires in ${tokenExpiryTimestamp - now} seconds")
            _currentToken.value
        } else {
            try {
                log("OneMapTokenManager", "Getting new OneMap token")
                // If authenticate throws, the exception is caught below and turned into a null
                // result, so it never reaches the caller; a cancellation is rethrown instead.
                val authResponse: OneMapAuthResponse = oneMapAuthRepository.authenticate(
                    "onemap-user@mail.example",
                    "YOUR_ONEMAP_PASSWORD"
                ) ?: throw IllegalStateException("OneMap authentication returned nothing")
                _currentToken.value = authResponse.access_token
                // On the next call this value is compared directly with nowEpochMillis(). No
                // safety margin is subtracted, so the token is reused right up to this instant.
                tokenExpiryTimestamp = authResponse.expiry_timestamp.toLong()
                log("OneMapTokenManager", "New token obtained, expires at ${tokenExpiryTimestamp}")
                authResponse.access_token
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log("OneMapTokenManager", "Failed to get token: ${e.message}")
                // Resetting both values here means the next call tries authentication again
                // instead of falling back to an older token.
                _currentToken.value = null
                tokenExpiryTimestamp = 0L
                null
            }
        }
    }

    /**
     * Clears the cached token, forcing a new one on the next request.
     */
    fun clearToken() {
        // Setting the flow to null also emits null to anyone collecting getCurrentToken.
        _currentToken.value = null
        tokenExpiryTimestamp = 0L
        log("OneMapTokenManager", "Token cleared")
    }

    /**
     * Observable StateFlow of the current token.
     *
     * **Use case:**
     * Allows UI or other components to react to token availability changes.
     */
    fun getCurrentToken(): StateFlow<String?> = currentToken
}
