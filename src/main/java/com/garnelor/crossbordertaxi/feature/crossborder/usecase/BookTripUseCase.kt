/*
 * Checks a booking request and then passes it to the injected repository, turning every thrown
 * exception into a failed Result. bookTrip runs validateRequest first, so the repository is never
 * called for a request that fails a check.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BookTripUseCase : KoinComponent {

    /**
     * Koin resolves this lazily under the qualifier "repository" on first use.
     */
    private val repository: MainRepository by inject(named("repository"))

    /**
     * Validates booking request before processing
     */
    private fun validateRequest(request: BookingRequest) {
        // Each require throws IllegalArgumentException with its message on the first failed check,
        // so later checks are skipped.
        require(request.pickUpLocation.isNotBlank()) { "Pick-up location cannot be empty" }
        require(request.dropOffLocation.isNotBlank()) { "Drop-off location cannot be empty" }
        require(request.consumerInfo.userName.isNotBlank()) { "User name cannot be empty" }
        require(request.consumerInfo.phoneNumber.isNotBlank()) { "Phone number cannot be empty" }
        // Zero and negative zone IDs fail; for example, zoneId 0 is rejected.
        require(request.zoneId > 0) { "Invalid zone ID" }
    }

    /**
     * Books a trip with the given booking request
     * @param request The booking request containing all necessary information
     * @return Result containing BookingResult or error
     */
    suspend fun bookTrip(request: BookingRequest): Result<BookingResult> {
        return try {
            // Validate request
            validateRequest(request)

            // Call repository to create booking
            repository.createBooking(request)
        } catch (e: IllegalArgumentException) {
            // Validation failures are returned unchanged, so the caller sees the original message.
            // This catch must stay before the general one. An IllegalArgumentException thrown by
            // the repository also ends up here.
            Result.failure(e)
        } catch (e: Exception) {
            // Any other exception is wrapped, with "Failed to book trip: " before its message and
            // the original kept as the cause.
            Result.failure(RuntimeException("Failed to book trip: ${e.message}", e))
        }
    }
}
