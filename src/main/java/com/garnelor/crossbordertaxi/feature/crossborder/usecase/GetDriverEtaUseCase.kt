/*
 * Fetches a driver's ETA for a job request from MainRepository and logs the outcome. getDriverEta
 * only delegates to fetchDriverEta, which rejects a blank id before any repository call. The
 * repository's Result is returned unchanged, and any thrown Exception becomes Result.failure.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetDriverEtaUseCase : KoinComponent {

    /**
     * Bound to the Koin definition qualified as "repository", resolved lazily on first use.
     */
    private val repository: MainRepository by inject(qualifier = named("repository"))

    /**
     * Get driver estimated time of arrival for a job request
     */
    suspend fun getDriverEta(jobRequestId: String): Result<DriverEtaResult> =
        fetchDriverEta(jobRequestId)

    suspend fun fetchDriverEta(jobRequestId: String): Result<DriverEtaResult> {
        return try {
            log("GetDriverEtaUseCase", "Getting driver ETA for jobRequestId: $jobRequestId")

            // Validate inputs
            if (jobRequestId.isBlank()) {
                // A blank id such as "   " gives a successful Result holding DriverEtaResult.Error
                // with code 400, not a failure.
                return Result.success(
                    DriverEtaResult.Error("Invalid job request ID: empty or blank", 400)
                )
            }

            // Call repository to get driver ETA
            val result = repository.getDriverEta(jobRequestId)
            // Both handlers only log and return the same Result, so nothing is altered.
            result.onSuccess {
                log("GetDriverEtaUseCase", "Successfully retrieved driver ETA for job $jobRequestId")
            }.onFailure { exception ->
                log("GetDriverEtaUseCase", "Failed to get driver ETA for job $jobRequestId: ${exception.message}")
            }
            result

        } catch (e: Exception) {
            log("GetDriverEtaUseCase", "Get driver ETA use case error: ${e.message}")
            Result.failure(e)
        }
    }
}
