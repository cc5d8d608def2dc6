/*
 * Turns HTTP status codes from API calls into a continue/stop signal or an ApiException, with 401
 * as the one special case. On a 401 both handlers clear the token held by the injected
 * MainApiTokenManager, log it, and record a non-fatal Crashy report that merges the caller's extra
 * keys with endpoint and status keys. Callers should treat a false or null return as meaning the
 * session's token is gone.
 */
package com.garnelor.crossbordertaxi.shared.data.utils

import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ApiException
import com.garnelor.crossbordertaxi.shared.reporter.Crashy
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Utility class to handle API responses consistently across all API clients.
 * This ensures 401 responses are handled the same way everywhere.
 */
object ApiResponseHandler : KoinComponent {
    /**
     * Koin resolves this lazily on first access, and every caller of this singleton shares it.
     */
    private val tokenManager: MainApiTokenManager by inject()

    /**
     * Handles HTTP response codes consistently across all API clients.
     * Automatically clears tokens on 401 Unauthorized responses.
     *
     * @param responseCode The HTTP response code from the API
     * @param endpoint The API endpoint that was called (for logging)
     * @param additionalKeys Optional additional keys to include in crash reports
     * @return false for a 401 response, true otherwise
     */
    fun handleResponseCode(
        responseCode: Int,
        endpoint: String,
        additionalKeys: Map<String, Any> = emptyMap()
    ): Boolean {
        // Only exactly 401 triggers cleanup. A 403 or a 500 still returns true, so true means "not
        // unauthorized" rather than "success".
        if (responseCode == 401) {
            // Clear token automatically on unauthorized response
            log("ApiResponseHandler", "Received 401 Unauthorized for endpoint: $endpoint - clearing token")
            tokenManager.clearToken()

            // Record this event
            Crashy.recordException(
                throwable = null,
                message = "Token expired - cleared automatically",
                customKeys = additionalKeys + mapOf(
                    "endpoint" to endpoint,
                    "response_code" to responseCode,
                    "token_cleared" to true,
                    "action" to "auto_token_cleanup"
                )
            )
            // For example, handleResponseCode(401, "/x") returns false after clearing, while
            // handleResponseCode(500, "/x") returns true.
            return false
        }

        return true
    }

    /**
     * Handles API errors with automatic token cleanup for 401 responses.
     *
     * @param responseCode The HTTP response code
     * @param errorMessage The error message from the API
     * @param endpoint The API endpoint that was called
     * @param additionalKeys Optional additional keys for crash reports
     * @return null for a 401 response (token cleared), an ApiException otherwise
     */
    fun handleApiError(
        responseCode: Int,
        errorMessage: String?,
        endpoint: String,
        additionalKeys: Map<String, Any> = emptyMap()
    ): ApiException? {
        // This is the same cleanup path as handleResponseCode, but the report also carries
        // response_message, which may be null.
        if (responseCode == 401) {
            // Clear token automatically on unauthorized response
            log("ApiResponseHandler", "Received 401 Unauthorized for endpoint: $endpoint - clearing token")
            tokenManager.clearToken()

            // Record this event
            Crashy.recordException(
                throwable = null,
                message = "Token expired - cleared automatically",
                customKeys = additionalKeys + mapOf(
                    "endpoint" to endpoint,
                    "response_code" to responseCode,
                    "response_message" to errorMessage,
                    "token_cleared" to true,
                    "action" to "auto_token_cleanup"
                )
            )
            // The result is null rather than an exception, so callers must tell "token cleared"
            // apart from a reportable error.
            return null
        }

        // A null message falls back to fixed text, so (500, null) yields ApiException("Unknown API
        // error", 500).
        return ApiException(errorMessage ?: "Unknown API error", responseCode)
    }

    /**
     * Quick check if this is an authentication error (401).
     */
    fun isUnauthorized(responseCode: Int): Boolean {
        // Performs no cleanup or logging. Use the handlers when the token should be cleared.
        return responseCode == 401
    }

    /**
     * Builds a status report of the token manager.
     */
    fun getTokenStatusReport(): String {
        // Diagnostic text only: it queries the token manager but never clears the token.
        return buildString {
            appendLine("Token Cleanup Status:")
            appendLine("  Token Manager: ${tokenManager::class.simpleName}")
            appendLine("  Has Valid Token: ${tokenManager.isTokenValid()}")
            appendLine("  Token Storage Status: ${tokenManager.getTokenStorageStatus()}")
        }
    }
}
