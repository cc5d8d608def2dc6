/*
 * Fetches place autocomplete suggestions for one country, attaches a session token from the
 * injected session manager to each request, and turns the repository's status text into a Kotlin
 * Result. The two country helpers fix the country code and hand off to invoke. invoke validates
 * the arguments, gets the token, calls the repository and then maps the status. Validation
 * failures come back as the original IllegalArgumentException, while any other exception is
 * wrapped in a RuntimeException that keeps it as the cause. The session methods pass straight
 * through to the same session manager, so the token used for requests is the one read or cleared
 * here.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.PlacePrediction
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRepository
import com.garnelor.crossbordertaxi.shared.data.utils.GoogleMapSessionManager
import com.garnelor.crossbordertaxi.shared.data.utils.SessionInfo
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * UseCase for crossborder autocomplete with Google Map session management
 * Provides autocomplete functionality with session tokens
 */
class GetAutocompleteWithSessionUseCase : KoinComponent {

    /**
     * Resolved lazily from Koin on first access using the "repository" qualifier, while the
     * session manager below is looked up with no qualifier.
     */
    private val repository: PublicTransportBackendRepository by inject(named("repository"))
    private val sessionManager: GoogleMapSessionManager by inject()

    /**
     * Get autocomplete predictions restricted to Malaysia with session management
     * @param input The search text
     * @param isSelectingPickup Whether this is for pickup or dropoff selection
     * @param tripDirection Current trip direction
     * @return List of place predictions
     */
    suspend fun getSuggestionsForMalaysia(
        input: String,
        isSelectingPickup: Boolean = true,
        tripDirection: String? = null
    ): Result<List<PlacePrediction>> {
        // Passes the lowercase code "my", which is one of the values validateInput accepts.
        return invoke(input, "my", isSelectingPickup, tripDirection)
    }

    /**
     * Get autocomplete predictions restricted to Singapore with session management
     * @param input The search text
     * @param isSelectingPickup Whether this is for pickup or dropoff selection
     * @param tripDirection Current trip direction
     * @return List of place predictions
     */
    suspend fun getSuggestionsForSingapore(
        input: String,
        isSelectingPickup: Boolean = true,
        tripDirection: String? = null
    ): Result<List<PlacePrediction>> {
        return invoke(input, "sg", isSelectingPickup, tripDirection)
    }

    /**
     * Get autocomplete predictions with country restriction and session management
     * @param input The search text
     * @param country The country to restrict results to (singapore, sg, malaysia, my)
     * @param isSelectingPickup Whether this is for pickup or dropoff selection
     * @param tripDirection Current trip direction
     * @return List of place predictions
     */
    suspend operator fun invoke(
        input: String,
        country: String,
        isSelectingPickup: Boolean = true,
        tripDirection: String? = null
    ): Result<List<PlacePrediction>> {
        // The whole body sits inside try so that validation errors, token errors and repository
        // exceptions all become failed Results instead of propagating to the caller.
        return try {
            log("GetAutocompleteWithSessionUseCase", "Getting autocomplete with country restriction for input: '$input' in country: $country, isSelectingPickup: $isSelectingPickup, tripDirection: $tripDirection")
            
            // Validate input parameters
            validateInput(input, country)
            
            // Get current session token
            val sessionToken = sessionManager.getSessionToken()
            // Only the first ten characters of the token go to the log, and take returns the whole
            // string if it is shorter.
            log("GetAutocompleteWithSessionUseCase", "Using session token: ${sessionToken.take(10)}...")
            
            // Call repository method with session management
            val response = repository.getAutocompletePredictionsWithCountryRestriction(
                input = input,
                countryCode = country,
                restrictToCountry = true,
                sessionToken = sessionToken
            )
            
            // Only "OK" and "ZERO_RESULTS" give a success. Every other status, including any value
            // not listed, gives a failure holding a RuntimeException with a fixed message.
            when (response.status) {
                "OK" -> {
                    // A response with "OK" but no prediction list still counts as a success, with
                    // an empty list.
                    val predictions = response.predictions ?: emptyList()
                    log("GetAutocompleteWithSessionUseCase", "Autocomplete with country restriction successful, found ${predictions.size} predictions")
                    Result.success(predictions)
                }
                "ZERO_RESULTS" -> {
                    log("GetAutocompleteWithSessionUseCase", "Autocomplete with country restriction completed with no results")
                    Result.success(emptyList())
                }
                "INVALID_REQUEST" -> {
                    log("GetAutocompleteWithSessionUseCase", "Invalid request")
                    Result.failure(RuntimeException("Invalid request. Please check your input."))
                }
                "OVER_QUERY_LIMIT" -> {
                    log("GetAutocompleteWithSessionUseCase", "API quota exceeded")
                    Result.failure(RuntimeException("API quota exceeded. Please try again later."))
                }
                "REQUEST_DENIED" -> {
                    log("GetAutocompleteWithSessionUseCase", "API request denied")
                    Result.failure(RuntimeException("API request denied. Please check your API key."))
                }
                "ERROR" -> {
                    log("GetAutocompleteWithSessionUseCase", "API error: ${response.errorMessage}")
                    // Uses the response's error text as the exception message, or a generic
                    // message when that text is null.
                    Result.failure(RuntimeException(response.errorMessage ?: "Unknown API error"))
                }
                else -> {
                    log("GetAutocompleteWithSessionUseCase", "Unexpected status: ${response.status}")
                    Result.failure(RuntimeException("Unexpected API response: ${response.status}"))
                }
            }
        } catch (e: IllegalArgumentException) {
            // Validation errors are returned as they are, not wrapped, so the caller sees the
            // exact message from validateInput.
            log("GetAutocompleteWithSessionUseCase", "Validation error: ${e.message}")
            Result.failure(e)
        } catch (e: Exception) {
            log("GetAutocompleteWithSessionUseCase", "Autocomplete with country restriction error: ${e.message}")
            // For example, a thrown exception with message "timeout" becomes "Failed to get
            // autocomplete suggestions with country restriction: timeout", and the original
            // exception is kept as the cause.
            Result.failure(RuntimeException("Failed to get autocomplete suggestions with country restriction: ${e.message}", e))
        }
    }

    /**
     * Get current session token information
     */
    suspend fun getSessionToken(): String {
        // Reads the manager's current token directly rather than through getOrCreateSessionToken,
        // which is what invoke uses.
        return sessionManager.getSessionToken()
    }

    /**
     * Reset session
     */
    suspend fun resetSession() {
        // Clears the shared session state, so the next invoke asks getOrCreateSessionToken for a
        // token again after the clear.
        sessionManager.clearSession()
    }

    /**
     * Get session information
     */
    suspend fun getSessionInfo(): SessionInfo {
        // Delegates entirely to the session manager; nothing here inspects or changes the returned
        // SessionInfo.
        return sessionManager.getSessionInfo()
    }

    /**
     * Validate input parameters
     */
    private fun validateInput(input: String, country: String) {
        // isBlank rejects both empty and whitespace-only input such as "  ". Because validation
        // runs before the token request, rejected input never touches the session.
        if (input.isBlank()) {
            throw IllegalArgumentException("Input cannot be blank")
        }
        
        if (input.length < 1) {
            throw IllegalArgumentException("Input must be at least 1 character long")
        }
        
        if (country.isBlank()) {
            throw IllegalArgumentException("Country cannot be blank")
        }
        
        // Only the lowercased copy is checked, so "SG" passes here. The repository still receives
        // "SG" with its original casing.
        val validCountries = listOf("sg", "my", "singapore", "malaysia")
        if (country.lowercase() !in validCountries) {
            throw IllegalArgumentException("Country must be 'sg', 'my', 'singapore', or 'malaysia'")
        }
    }
}
