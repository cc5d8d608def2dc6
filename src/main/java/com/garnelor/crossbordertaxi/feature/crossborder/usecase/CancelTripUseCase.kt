/*
 * Cancels a trip through the injected repository after checking that the job request ID and reason
 * are not blank. cancelTrip only supplies a fixed reason to cancelTripWithReason. That method
 * returns failed Results for blank input and for any exception, so neither method throws.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.CancelTripResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CancelTripUseCase : KoinComponent {

    /**
     * Koin resolves this lazily under the qualifier "repository" on first use.
     */
    private val repository: MainRepository by inject(named("repository"))

    /**
     * Cancels a trip with default reason
     * @param jobRequestId The job request ID of the trip to be canceled
     * @return Result containing CancelTripResult or error
     */
    suspend fun cancelTrip(jobRequestId: String): Result<CancelTripResult> {
        return cancelTripWithReason(jobRequestId, "Cancelled by user")
    }

    /**
     * Cancels a trip with a specific reason
     * @param jobRequestId The job request ID of the trip to be canceled
     * @param reason The reason for cancellation
     * @return Result containing CancelTripResult or error
     */
    suspend fun cancelTripWithReason(jobRequestId: String, reason: String): Result<CancelTripResult> {
        return try {
            // Validate input
            if (jobRequestId.isBlank()) {
                // Blank input returns early from inside the try without calling the repository.
                // For example, an ID of only spaces fails here.
                return Result.failure(IllegalArgumentException("Job request ID cannot be blank"))
            }
            if (reason.isBlank()) {
                return Result.failure(IllegalArgumentException("Cancellation reason cannot be blank"))
            }

            // Logs to standard output before the repository call.
            println("🚫 Canceling trip with ID: $jobRequestId, reason: $reason")

            // Call repository to cancel trip
            repository.cancelTrip(jobRequestId, reason)
        } catch (e: Exception) {
            println("❌ Cancel trip use case error: ${e.message}")
            // Unlike booking, the exception is passed through unwrapped, with no added message
            // prefix.
            Result.failure(e)
        }
    }
}
