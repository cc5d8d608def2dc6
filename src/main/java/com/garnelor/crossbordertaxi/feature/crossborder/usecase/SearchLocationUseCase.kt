/*
 * Searches places by text within a country through the backend repository and maps the outcome to
 * a Result. The country wrappers delegate to invoke, which logs, validates the input, calls the
 * repository, then maps the response status string to success or to a failure with a user-facing
 * message. Validation errors come back as their own IllegalArgumentException, while other thrown
 * exceptions are wrapped; status-based failures are built directly and never reach the catch
 * blocks.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SearchLocationUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first use, from the definition bound to the "repository"
     * qualifier.
     */
    private val repository: PublicTransportBackendRepository by inject(named("repository"))

    /**
     * Searches for places matching the query in Singapore
     * @param query The search query
     * @return Result containing GooglePlacesResponse or error
     */
    suspend fun searchInSingapore(query: String): Result<GooglePlacesResponse> {
        return invoke(query, "sg")
    }

        /**
     * Searches for places matching the query in Malaysia
     * @param query The search query
     * @return Result containing GooglePlacesResponse or error
     */
    suspend fun searchInMalaysia(query: String): Result<GooglePlacesResponse> {
        return invoke(query, "my")
    }


    /**
     * Searches for places matching the query in the given country
     * @param query The search query
     * @param country Country code or name (e.g., "sg", "my")
     * @return Result containing GooglePlacesResponse or error
     */
    suspend operator fun invoke(query: String, country: String): Result<GooglePlacesResponse> {
        return try {
            log("SearchLocationUseCase", "Searching locations for query: '$query' in country: $country")

            // Runs before the repository call, so bad input fails without a request; it throws
            // rather than returning, which is why the IllegalArgumentException handler below
            // exists.
            validateQuery(query, country)

            // The country is passed as given; validateQuery lowercases it only for its check, so
            // "SG" validates and reaches the repository as "SG".
            val response = repository.searchPlaces(query, country)

            // Check Google Places API status
            when (response.status) {
                "OK" -> {
                    // A null result list is logged as 0 results.
                    log("SearchLocationUseCase", "Search successful, found ${response.results?.size ?: 0} results")
                    Result.success(response)
                }
                "ZERO_RESULTS" -> {
                    log("SearchLocationUseCase", "Search completed with no results")
                    Result.success(response) // Still success, just empty results
                }
                "INVALID_REQUEST" -> {
                    log("SearchLocationUseCase", "Invalid request")
                    Result.failure(RuntimeException("Invalid request. Please check your search query."))
                }
                "OVER_QUERY_LIMIT" -> {
                    log("SearchLocationUseCase", "API quota exceeded")
                    Result.failure(RuntimeException("API quota exceeded. Please try again later."))
                }
                "REQUEST_DENIED" -> {
                    log("SearchLocationUseCase", "API request denied")
                    Result.failure(RuntimeException("API request denied. Please check your API key."))
                }
                "ERROR" -> {
                    log("SearchLocationUseCase", "API error: ${response.errorMessage}")
                    Result.failure(RuntimeException(response.errorMessage ?: "Unknown API error"))
                }
                else -> {
                    log("SearchLocationUseCase", "Unexpected status: ${response.status}")
                    // Any status not listed above ends up here as a failure.
                    Result.failure(RuntimeException("Unexpected API response: ${response.status}"))
                }
            }
        } catch (e: IllegalArgumentException) {
            log("SearchLocationUseCase", "Validation error: ${e.message}")
            Result.failure(e)
        } catch (e: Exception) {
            log("SearchLocationUseCase", "Search error: ${e.message}")
            // The original exception is kept as the cause, so the underlying error can still be
            // reached.
            Result.failure(RuntimeException("Failed to search locations: ${e.message}", e))
        }
    }

    /**
     * Validates search query and country parameters
     * @param query The search query
     * @param country The country code
     * @throws IllegalArgumentException if validation fails
     */
    private fun validateQuery(query: String, country: String) {
        // Blank is checked first, so whitespace-only input gets the blank message; the length
        // check counts whitespace, so " a" (length 2, not blank) passes.
        if (query.isBlank()) {
            throw IllegalArgumentException("Search query cannot be blank")
        }
        if (query.length < 2) {
            throw IllegalArgumentException("Search query must be at least 2 characters long")
        }
        if (country.isBlank()) {
            throw IllegalArgumentException("Country cannot be blank")
        }

        // Validate supported countries
        val supportedCountries = listOf("sg", "my", "singapore", "malaysia")
        // The check ignores case: "Malaysia" and "MY" both pass, while "mys" fails.
        if (country.lowercase() !in supportedCountries) {
            throw IllegalArgumentException("Country must be 'sg', 'my', 'singapore', or 'malaysia'")
        }
    }
}
