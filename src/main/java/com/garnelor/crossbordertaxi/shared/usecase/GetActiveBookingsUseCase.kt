/*
 * Wraps the repository's active-trip query so callers get a Result instead of an exception. The
 * repository comes lazily from Koin under the qualifier "repository", so Koin must be started
 * before the first call.
 */
package com.garnelor.crossbordertaxi.shared.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting active trips
 */
class GetActiveBookingsUseCase : KoinComponent {
    private val repository by inject<MainRepository>(named("repository"))

    /**
     * Fetch active trips
     *
     * @param filter Optional filter
     * @param page Page number for pagination
     * @param pageSize Number of items per page
     * @return Result containing TripsResult or error
     */
    suspend operator fun invoke(
        filter: String? = null,
        page: Int? = null,
        pageSize: Int? = null
    ): Result<TripsResult> {
        return try {
            repository.getActiveTrips(filter, page, pageSize)
        } catch (e: Exception) {
            // Only thrown exceptions are printed and turned into a failure; a failure Result
            // returned by the repository passes through unchanged.
            println("❌ Get active bookings use case error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetch active trips with default arguments
     */
    suspend fun getActiveBookings(): Result<TripsResult> {
        // Passes null for filter, page and page size.
        return invoke()
    }
}
