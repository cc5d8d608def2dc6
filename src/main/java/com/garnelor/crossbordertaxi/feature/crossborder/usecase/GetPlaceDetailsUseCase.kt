/*
 * Fetches details for a place ID from the public transport backend repository and maps the
 * response's status text to a Result. A blank ID is rejected before any request is made. Success
 * comes only from status "OK" with a non-null result. Each known error status gets a fixed
 * message, and any other status reports its raw text. An IllegalArgumentException is returned as
 * it is, and any other exception is wrapped with its cause kept.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.PlaceResult
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Use case for GetPlaceDetails
 *
 * Business logic for retrieving detailed information about a place including:
 * - Validates place ID before making request
 * - Handles API response status codes and errors
 * - Returns PlaceResult object on success
 */
class GetPlaceDetailsUseCase : KoinComponent {

    /**
     * The "repository" qualifier must match the name used in the Koin module binding, or
     * resolution fails on first access and ends in the generic catch.
     */
    private val repository by inject<PublicTransportBackendRepository>(
        qualifier = org.koin.core.qualifier.named("repository")
    )

    /**
     * The check uses isBlank, so a whitespace-only ID such as "  " is rejected just like an empty
     * one.
     */
    private fun validatePlaceId(placeId: String) {
        if (placeId.isBlank()) {
            throw IllegalArgumentException("Place ID cannot be blank")
        }
    }

    /**
     * Get place details by place ID
     */
    suspend fun getPlaceDetails(placeId: String): Result<PlaceResult> {
        return try {
            log(TAG, "Getting place details for placeId: $placeId")

            // Validation
            validatePlaceId(placeId)

            // Repository call
            val response = repository.getPlaceDetails(placeId)

            // Check response status
            when (response.status) {
                "ERROR" -> {
                    log(TAG, "API error: ${response.errorMessage}")
                    // response.error may be null, and then the fixed fallback message is used
                    // instead.
                    val errorMessage = response.errorMessage ?: "Unknown API error"
                    Result.failure(RuntimeException(errorMessage))
                }
                "INVALID_REQUEST" -> {
                    log(TAG, "Invalid request")
                    Result.failure(RuntimeException("Invalid request. Please check the place ID."))
                }
                "NOT_FOUND" -> {
                    log(TAG, "Place not found")
                    Result.failure(RuntimeException("Place not found"))
                }
                "REQUEST_DENIED" -> {
                    log(TAG, "API request denied")
                    Result.failure(RuntimeException("API request denied. Please check your API key."))
                }
                "OVER_QUERY_LIMIT" -> {
                    log(TAG, "API quota exceeded")
                    Result.failure(RuntimeException("API quota exceeded. Please try again later."))
                }
                "OK" -> {
                    // Even with status "OK", a null result becomes a failure, so a successful
                    // Result always holds a PlaceResult.
                    val place = response.result
                    if (place != null) {
                        log(TAG, "Place details retrieved successfully")
                        Result.success(place)
                    } else {
                        log(TAG, "Place details not found in response")
                        Result.failure(RuntimeException("Place details not found"))
                    }
                }
                else -> {
                    // Matching is exact and case-sensitive, so a value like "ok" falls into this
                    // branch.
                    log(TAG, "Unexpected status: ${response.status}")
                    Result.failure(RuntimeException("Unexpected API response: ${response.status}"))
                }
            }
        } catch (e: IllegalArgumentException) {
            // Validation exceptions are returned unwrapped
            log(TAG, "Validation error: ${e.message}")
            // This catch must stay above the generic one, or validation errors would be wrapped.
            // Any IllegalArgumentException thrown by the repository also passes through unwrapped.
            Result.failure(e)
        } catch (e: Exception) {
            log(TAG, "Get place details error: ${e.message}")
            // The original exception is kept as the cause, and its message is repeated in the new
            // one.
            Result.failure(RuntimeException("Failed to get place details: ${e.message}", e))
        }
    }

    companion object {
        private const val TAG = "GetPlaceDetailsUseCase"
    }
}
