/*
 * Keeps one access token in memory and decides whether it can still be used. storeToken fills the
 * token, its type name and an expiry from a successful TokenResponse. getValidToken and
 * getAuthorizationHeader hand the token out only while isTokenValid finds the current time before
 * that expiry, and clearToken resets all three. The token is also published as a StateFlow so
 * observers see each store or clear.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.main.model.response.TokenResponse
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.nowEpochMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object TokenManager {
    private const val TAG = "TokenManager"
    
    private val _currentToken = MutableStateFlow<String?>(null)
    val currentToken: StateFlow<String?> = _currentToken.asStateFlow()
    
    private var tokenType: String? = null
    /**
     * Compared against nowEpochMillis. A value of 0 means no expiry is known, which makes
     * isTokenValid return false for any current time after the epoch.
     */
    private var tokenExpiryTimestamp: Long = 0
    
    fun storeToken(tokenResponse: TokenResponse) {
        // A failed response leaves any previously stored token, type and expiry untouched.
        if (tokenResponse.isSuccess()) {
            _currentToken.value = tokenResponse.getBearerToken()
            tokenType = tokenResponse.getTokenTypeName()
            // When the response has no expires-in value, the expiry becomes 0, so the token is
            // stored but never counts as valid.
            tokenExpiryTimestamp = tokenResponse.getExpiresInSeconds()?.let { nowEpochMillis() + it.toLong() * 1000L } ?: 0L
            
            log(TAG, "🔐 Token stored successfully")
            log(TAG, "🔐 Token type: ${tokenResponse.getTokenTypeName()}")
            log(TAG, "🔐 Expires in: ${tokenResponse.getExpiresInSeconds()} seconds")
        } else {
            log(TAG, "❌ Failed to store token: ${tokenResponse.getReturnDescription()}")
        }
    }
    
    fun getValidToken(): String? {
        return if (isTokenValid()) _currentToken.value else null
    }
    
    fun isTokenValid(): Boolean {
        val token = _currentToken.value
        if (token.isNullOrBlank()) {
            return false
        }
        val currentTime = nowEpochMillis()
        
        val isValid = currentTime < tokenExpiryTimestamp
        
        if (!isValid) {
            log(TAG, "🔐 Token expired at $tokenExpiryTimestamp, current time: $currentTime")
        }
        
        return isValid
    }
    
    fun clearToken() {
        _currentToken.value = null
        tokenType = null
        tokenExpiryTimestamp = 0
        log(TAG, "🔐 Token cleared")
    }
    
    fun getAuthorizationHeader(): String? {
        val token = getValidToken()
        return if (token != null) {
            "${tokenType ?: "Bearer"} $token"
        } else {
            null
        }
    }
    
    fun getDebugInfo(): String {
        val token = _currentToken.value
        val currentTime = nowEpochMillis()
        return buildString {
            appendLine("Token Info:")
            appendLine("  Has Token: ${!token.isNullOrBlank()}")
            appendLine("  Token Type: $tokenType")
            appendLine("  Current Time: $currentTime")
            appendLine("  Expiry Time: $tokenExpiryTimestamp")
            appendLine("  Is Valid: ${isTokenValid()}")
            if (!token.isNullOrBlank()) {
                // Shows at most the first 20 characters; a shorter token is shown whole, still
                // followed by "...".
                appendLine("  Token Preview: ${token.take(20)}...")
            }
        }
    }
}
