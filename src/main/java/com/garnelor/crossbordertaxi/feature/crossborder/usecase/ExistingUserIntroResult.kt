/*
 * What GetExistingUserIntroUseCase reports to the returning user's home: Success with the active
 * trips (each with its booking details and driver ETA), the most recent completed jobs and the
 * active-trip count, plus the server's message and return code; or Error when neither list could
 * be loaded.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo

data class ExistingUserIntroData(
    val activeTrips: List<DetailedTripInfo>,
    val recentCompletedTrips: List<JobInfo>,
    val hasActiveTrips: Boolean,
    val totalActiveTripsCount: Int
)

sealed class ExistingUserIntroResult {
    data class Success(val data: ExistingUserIntroData, val message: String, val returnCode: Int) : ExistingUserIntroResult()
    data class Error(val message: String, val returnCode: Int) : ExistingUserIntroResult()
}
