/*
 * Fetches completed bookings by passing an optional filter to the repository's filtered trip
 * query. Thrown exceptions are printed and returned as a failure Result, while the repository's
 * own Result is returned unchanged.
 */
package com.garnelor.crossbordertaxi.shared.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting completed bookings
 */
class GetCompletedBookingsUseCase : KoinComponent {
    private val repository by inject<MainRepository>(named("repository"))

    /**
     * Fetch completed bookings
     *
     * @param filter Optional filter
     * @return Result containing TripsResult or error
     */
    suspend operator fun invoke(filter: String? = null): Result<TripsResult> {
        return try {
            // Only the filter is forwarded; this query takes no paging arguments.
            repository.getTripsFiltered(filter)
        } catch (e: Exception) {
            println("❌ Get completed bookings use case error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetch completed bookings with default arguments
     */
    suspend fun getCompletedBookings(): Result<TripsResult> {
        // Calls invoke with a null filter.
        return invoke()
    }
}
