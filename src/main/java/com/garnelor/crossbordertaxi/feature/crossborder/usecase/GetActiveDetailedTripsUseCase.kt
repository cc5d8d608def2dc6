/*
 * Builds the list of active trips and enriches each one with its booking details and driver ETA,
 * reporting the outcome as a Result of ActiveDetailedTripResult. Control first asks
 * GetActiveBookingsUseCase for the active bookings, then for each returned trip calls the
 * repository for details and GetDriverEtaUseCase for the ETA, one trip after another. A failed
 * bookings call becomes Result.failure, while an error reported inside the bookings response
 * becomes a successful Result holding ActiveDetailedTripResult.Error. A failure on a single trip
 * never drops that trip; it keeps its basic info with null details or ETA.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting active trips with full details including ETA.
 * Combines basic trip info with detailed booking information and driver ETA.
 */
class GetActiveDetailedTripsUseCase : KoinComponent {
    
    /**
     * Koin resolves this lazily on first access, using the definition registered under the
     * qualifier "repository" rather than an unqualified MainRepository binding.
     */
    private val repository: MainRepository by inject(named("repository"))
    private val getActiveBookingsUseCase: GetActiveBookingsUseCase by inject()
    private val getDriverEtaUseCase: GetDriverEtaUseCase by inject()

    /**
     * Fetches active trips with full details including ETA.
     * 
     * @return Result containing the detailed trip information, or a failure if the call fails
     */
    suspend fun fetchDetailedTripsWithEta(): Result<ActiveDetailedTripResult> { return try {
        log("GetActiveDetailedTripUseCase", "Getting active detailed trips with ETA")
        
        // First get active bookings
        val activeBookingsResult = getActiveBookingsUseCase.getActiveBookings()
        // The return inside this inline let leaves the whole function, so a failed bookings call
        // is passed on unchanged and no per-trip work starts.
        activeBookingsResult.exceptionOrNull()?.let { error ->
            log("GetActiveDetailedTripUseCase", "Failed to get active bookings: ${error.message}")
            return Result.failure(error)
        }
        
        // getOrThrow cannot throw at this point, because the failure case has already returned
        // above.
        when (val activeBookingsResponse = activeBookingsResult.getOrThrow()) {
            is TripsResult.Error -> {
                // An error reported by the service is wrapped in a successful Result, so callers
                // can tell it apart from a failed call, which arrives as Result.failure.
                return Result.success(
                    ActiveDetailedTripResult.Error(
                        returnDesc = activeBookingsResponse.returnDesc,
                        returnCode = activeBookingsResponse.returnCode
                    )
                )
            }
            is TripsResult.Success -> {
                // An empty job list returns a fixed description and code 200 instead of the values
                // carried by the bookings response.
                if (activeBookingsResponse.jobs.isEmpty()) {
                    return Result.success(
                        ActiveDetailedTripResult.Success(
                            detailedTrips = emptyList(),
                            returnDesc = "No active trips found",
                            returnCode = 200
                        )
                    )
                }
                
                // For each active trip, get detailed information including ETA
                val detailedTrips = activeBookingsResponse.jobs.map { trip ->
                    val jobRequestId = trip.jobRequestId
                    
                    // The try wraps each trip on its own, so an exception for one job yields a
                    // bare DetailedTripInfo for that job and the remaining trips are still
                    // processed. The ETA is fetched even when the details call fails.
                    try {
                        // Get booking details
                        val detailsResult = repository.getBookingDetails(BookingDetailsRequest(jobRequestId))
                        
                        // Get ETA information
                        val etaResult = getDriverEtaUseCase.fetchDriverEta(jobRequestId.toString())
                        
                        // Both an Error response and a failed call become null details, and each
                        // case is logged along with the job id.
                        val bookingDetails = detailsResult.fold(
                            onSuccess = { detailsResponse ->
                                when (detailsResponse) {
                                    is BookingDetailsResult.Success -> detailsResponse.bookingDetails
                                    is BookingDetailsResult.Error -> {
                                        log("GetActiveDetailedTripUseCase", "Failed to get details for job $jobRequestId: ${detailsResponse.returnDesc}")
                                        null
                                    }
                                }
                            },
                            onFailure = { exception ->
                                log("GetActiveDetailedTripUseCase", "Failed to get details for job $jobRequestId: ${exception.message}")
                                null
                            }
                        )
                        
                        // ETA problems are only reported when the booking details were found
                        val driverEtaInfo = if (detailsResult.getOrNull() is BookingDetailsResult.Success) {
                            // When the details succeeded, a Success response supplies the ETA
                            // info, and an Error response is logged and turns into null.
                            etaResult.getOrNull()?.let { etaResponse ->
                                when (etaResponse) {
                                    is DriverEtaResult.Success -> etaResponse.driverEtaInfo
                                    is DriverEtaResult.Error -> {
                                        log("GetActiveDetailedTripUseCase", "Failed to get ETA for job $jobRequestId: ${etaResponse.returnDesc}")
                                        null
                                    }
                                }
                            } ?: run {
                                // This logs the failed call's exception message when the ETA
                                // Result carries no value.
                                log("GetActiveDetailedTripUseCase", "Failed to get ETA for job $jobRequestId: ${etaResult.exceptionOrNull()?.message}")
                                null
                            }
                        } else {
                            // When the details are missing, the ETA is still used if present, but
                            // no ETA problem is logged.
                            when (val etaResponse = etaResult.getOrNull()) {
                                is DriverEtaResult.Success -> etaResponse.driverEtaInfo
                                is DriverEtaResult.Error, null -> null
                            }
                        }
                        
                        // Combine all the information
                        DetailedTripInfo(
                            jobInfo = trip,
                            bookingDetails = bookingDetails,
                            driverEtaInfo = driverEtaInfo
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // This fallback keeps the trip in the list with both enrichments set to
                        // null, so the output has one entry per active job.
                        log("GetActiveDetailedTripUseCase", "Exception getting details for job $jobRequestId: ${e.message}")
                        // Return basic trip info even if details fail
                        DetailedTripInfo(
                            jobInfo = trip,
                            bookingDetails = null,
                            driverEtaInfo = null
                        )
                    }
                }
                
                // The overall description and code are taken from the bookings response, whatever
                // happened to the individual trips.
                Result.success(
                    ActiveDetailedTripResult.Success(
                        detailedTrips = detailedTrips,
                        returnDesc = activeBookingsResponse.returnDesc,
                        returnCode = activeBookingsResponse.returnCode
                    )
                )
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception escaping the steps above, including one from the bookings use case
        // itself, is logged and returned as Result.failure instead of being thrown to the caller.
        log("GetActiveDetailedTripUseCase", "Get active detailed trip use case error: ${e.message}")
        Result.failure(e)
    } }
    
    /**
     * Fetches active trips with full details; delegates to [fetchDetailedTripsWithEta].
     */
    suspend fun getActiveDetailedTrips(): Result<ActiveDetailedTripResult> = fetchDetailedTripsWithEta()
}
