/*
 * Fetches booking details for one job request through the Koin-injected main repository, rejecting
 * non-positive IDs before the repository is called. The repository's Result is returned unchanged,
 * and any exception it throws becomes a failed Result carrying that exception.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting booking details
 */
class GetBookingDetailsUseCase : KoinComponent {
    /**
     * Resolved lazily on first use with the "repository" qualifier.
     */
    private val repository: MainRepository by inject(qualifier = named("repository"))
    
    suspend operator fun invoke(request: BookingDetailsRequest): Result<BookingDetailsResult> {
        return try {
            // Validate request parameters
            if (request.jobRequestId <= 0) {
                // This return exits invoke from inside try, so an ID of 0 or -5 fails here without
                // reaching the repository.
                return Result.failure(IllegalArgumentException("Job Request ID must be positive"))
            }
            
            println("🔍 Getting booking details for job request ID ${request.jobRequestId}")
            
            // As the last expression of try, the repository's Result is returned as is, whether it
            // succeeded or failed.
            repository.getBookingDetails(request)
            
        } catch (e: Exception) {
            println("❌ Get booking details use case error: ${e.message}")
            Result.failure(e)
        }
    }
}
