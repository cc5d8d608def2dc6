/*
 * Fetches the trip list through the repository, using a breakdown-service value fixed when the use
 * case is constructed. Every call sends that same value, so a different service needs a new
 * instance; thrown repository errors come back as a failure Result.
 */
package com.garnelor.crossbordertaxi.shared.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting booking list
 *
 * @param breakdownService Service type to filter trips by
 */
class GetBookingListUseCase(
    private val breakdownService: String? = null
) : KoinComponent {
    /**
     * Resolved lazily on first access, so Koin must already hold a MainRepository bound under this
     * qualifier.
     */
    private val repository by inject<MainRepository>(named("repository"))

    /**
     * Get the breakdown service filter
     */
    fun getBreakdownService(): String? = breakdownService

    /**
     * Fetch booking list with optional breakdown service filter
     *
     * @return Result containing TripsResult or error
     */
    suspend operator fun invoke(): Result<TripsResult> {
        return try {
            // A null breakdownService is forwarded as null.
            repository.getTrips(breakdownService)
        } catch (e: Exception) {
            println("❌ Get booking list use case error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetch booking list
     */
    suspend fun getBookingList(): Result<TripsResult> {
        return invoke()
    }
}
