/*
 * Loads a trip's booking details through GetDetailedTripUseCase and packages them with a driver
 * ETA into a DetailedTripWithEtaResult. Errors arrive in two layers: a Result failure for thrown
 * errors, and a DetailedTripResult.Error carried inside a successful Result for errors the trip
 * call reports itself. The ETA step runs only after a DetailedTripResult.Success, both branches
 * keep the trip's returnDesc and returnCode, and driverEta is nullable.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetDetailedTripWithEtaUseCase : KoinComponent {

    /**
     * Resolved lazily through Koin, on first use inside getDetailedTripWithEta rather than at
     * construction.
     */
    private val detailedTripUseCase: GetDetailedTripUseCase by inject()

    /**
     * Get detailed trip information with driver ETA
     */
    suspend fun getDetailedTripWithEta(jobRequestId: String): Result<DetailedTripWithEtaResult> {
        // The trip fetch sits inside this try, so any Exception it throws comes back as
        // Result.failure.
        try {
            log("GetDetailedTripWithEtaUseCase", "Getting detailed trip with ETA for job $jobRequestId")

            // Get detailed job information first
            val detailedTripResult = detailedTripUseCase.getDetailedTrip(jobRequestId)
            
            // onFailure is inline, so this return leaves getDetailedTripWithEta itself, handing
            // back the original error unchanged.
            detailedTripResult.onFailure { error ->
                log("GetDetailedTripWithEtaUseCase", "Failed: ${error.message}")
                return Result.failure(error)
            }
            
            // Cannot throw here, because every failure has already returned above.
            val tripResult = detailedTripResult.getOrThrow()
            
            // A trip-level Error still yields Result.success, mapped to
            // DetailedTripWithEtaResult.Error, so callers must check both the Result and the
            // variant inside it.
            when (tripResult) {
                is DetailedTripResult.Error -> {
                    // Return trip error result
                    return Result.success(
                        DetailedTripWithEtaResult.Error(
                            returnDesc = tripResult.returnDesc,
                            returnCode = tripResult.returnCode
                        )
                    )
                }
                
                is DetailedTripResult.Success -> {
                    // After trip details are loaded, fetch driver's ETA
                    val driverEta = fetchDriverEta(jobRequestId)
                    
                    // Return combined result
                    return Result.success(
                        DetailedTripWithEtaResult.Success(
                            bookingDetails = tripResult.bookingDetails,
                            driverEtaInfo = driverEta,
                            returnDesc = tripResult.returnDesc,
                            returnCode = tripResult.returnCode
                        )
                    )
                }
            }
            
        } catch (e: Exception) {
            log("GetDetailedTripWithEtaUseCase", "Error: ${e.message}")
            return Result.failure(e)
        }
    }
    
    /**
     * Fetch driver's ETA; not fetched yet, so always null
     */
    private suspend fun fetchDriverEta(jobRequestId: String): DriverEtaInfo? {
        return null
    }
    
}
