/*
 * Loads the active KumCharter bookings and adds booking details to each one. invoke first gets a
 * page of bookings from GetActiveBookingsUseCase. It then starts one repository.getBookingDetails
 * call per job inside a coroutineScope and collects the results, in job order, into an
 * ActiveDetailedTripResult. A failed lookup for one job produces a trip with null details instead
 * of failing the whole call. driverEta is left null on every trip. extractDriverEtaInfo turns an
 * ETA Result into DriverEtaInfo or null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.usecase.ActiveDetailedTripResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripInfo
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDriverEtaUseCase
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetKumcharterActiveDetailedTripsUseCase : KoinComponent {
    /**
     * Koin's inject delegate resolves the instance lazily, on first access, under the "repository"
     * qualifier.
     */
    private val repository: MainRepository by inject(named("repository"))
    private val getActiveBookingsUseCase: GetActiveBookingsUseCase by inject()
    private val getDriverEtaUseCase: GetDriverEtaUseCase by inject()
    /**
     * Gives the same result as invoke with the same paging arguments.
     */
    suspend fun getActiveDetailedTrips(

        page: Int? = null,
        pageSize: Int? = null
    ): Result<ActiveDetailedTripResult> {
        return invoke(page, pageSize)
    }
    /**
     * page and pageSize are passed straight to fetchActiveBookings, so a null means whatever
     * default that use case applies.
     */
    suspend operator fun invoke(
        page: Int? = null,
        pageSize: Int? = null
    ): Result<ActiveDetailedTripResult> {
        return try {
            log("GetKumcharterActiveDetailedTripsUseCase", "Getting active detailed trips with ETA")
            
            // First get all active bookings
            val activeBookingsResult = getActiveBookingsUseCase("KumCharter", page, pageSize)
            
            // Each outcome is wrapped in a Result. A TripsResult.Error becomes Result.success
            // holding ActiveDetailedTripResult.Error, so callers must check the inner type as well
            // as the Result.
            activeBookingsResult.fold(
                onSuccess = { tripsResult ->
                    when (tripsResult) {
                        is TripsResult.Success -> {
                            // An empty job list skips the fan-out entirely. Code 200 and a fixed
                            // message are used here instead of the values in tripsResult.
                            if (tripsResult.jobs.isEmpty()) {
                                // fold is inline, so this return exits invoke itself, not only the
                                // lambda.
                                return Result.success(
                                    ActiveDetailedTripResult.Success(
                                        detailedTrips = emptyList(),
                                        returnDesc = "No active trips found",
                                        returnCode = 200
                                    )
                                )
                            }
                            
                            // Get detailed information for all jobs in parallel (without ETA)
                            val detailedTrips = coroutineScope {
                                // All async calls start before the first await, so the detail
                                // requests overlap. Awaiting them in list order keeps the trips in
                                // the same order as jobsValue. For example, jobs [A, B, C] always
                                // give trips [A, B, C], whichever request finishes first.
                                tripsResult.jobs.map { job ->
                                    async {
                                        // This never throws for an ordinary failure, so one bad
                                        // job does not cancel its siblings in the scope.
                                        fetchDetailedTripInfo(job)
                                    }
                                }.map { it.await() }
                            }
                            
                            Result.success(
                                ActiveDetailedTripResult.Success(
                                    detailedTrips = detailedTrips,
                                    returnDesc = tripsResult.returnDesc,
                                    returnCode = tripsResult.returnCode
                                )
                            )
                        }
                        
                        is TripsResult.Error -> {
                            // The error's code and description are kept as they are, and no detail
                            // calls are made.
                            Result.success(
                                ActiveDetailedTripResult.Error(
                                    returnDesc = tripsResult.returnDesc,
                                    returnCode = tripsResult.returnCode
                                )
                            )
                        }
                    }
                },
                onFailure = { exception ->
                    log("GetKumcharterActiveDetailedTripsUseCase", "Failed to get active bookings: ${exception.message}")
                    Result.failure(exception)
                }
                )
            } catch (e: Exception) {
                // This catches anything thrown by the bookings fetch or the fan-out and reports it
                // as Result.failure.
                log("GetKumcharterActiveDetailedTripsUseCase", "Get active detailed trip use case error: ${e.message}")
                Result.failure(e)
            }
        }
        
        /**
         * A result is always returned for the given job. bookingDetails is null whenever the
         * lookup fails, returns BookingDetailsResult.Error or throws. driverEta is always null.
         */
        private suspend fun fetchDetailedTripInfo(job: JobInfo): DetailedTripInfo {
            try {
                // Get detailed information
                val detailsResult = coroutineScope {
                    // The single async is awaited right away, so the lookup runs to completion
                    // before the result is unwrapped.
                    async {
                        // The lookup uses the job's jobRequestIdAlias as the jobId.
                        repository.getBookingDetails(
                            BookingDetailsRequest(job.jobRequestId)
                        )
                    }.await()
                }
            
            // Both the Error branch and the failure branch give null, so a missing detail never
            // stops the trip from being built.
            val details = detailsResult.fold(
                onSuccess = { result ->
                    when (result) {
                        is BookingDetailsResult.Success -> result.bookingDetails
                        is BookingDetailsResult.Error -> {
                            log("GetKumcharterActiveDetailedTripsUseCase", "Failed to get details for job ${job.jobRequestId}: ${result.returnDesc}")
                            null
                        }
                    }
                },
                onFailure = { exception ->
                    log("GetKumcharterActiveDetailedTripsUseCase", "Failed to get details for job ${job.jobRequestId}: ${exception.message}")
                    null
                }
            )
            
            return DetailedTripInfo(
                jobInfo = job,
                bookingDetails = details,
                driverEtaInfo = null
            )
                
            } catch (e: Exception) {
                // This path covers exceptions that escape the Result, and it also returns a trip
                // with null details.
                log("GetKumcharterActiveDetailedTripsUseCase", "Exception getting details for job ${job.jobRequestId}: ${e.message}")
                
                return DetailedTripInfo(
                    jobInfo = job,
                    bookingDetails = null,
                    driverEtaInfo = null
                )
            }
        }
        
        /**
         * jobId is used only in log messages. The result is the Success info, or null in every
         * other case.
         */
        private fun extractDriverEtaInfo(result: Result<DriverEtaResult>, jobId: Int): DriverEtaInfo? {
            return result.getOrNull()?.let { etaResult ->
                when (etaResult) {
                    is DriverEtaResult.Success -> {
                        etaResult.driverEtaInfo
                    }
                    is DriverEtaResult.Error -> {
                        log("GetKumcharterActiveDetailedTripsUseCase", "Failed to get ETA for job $jobId: ${etaResult.returnDesc}")
                        null
                    }
                }
            } ?: run {
                // Logged whenever no ETA info was obtained, with the failure's message if any
                log("GetKumcharterActiveDetailedTripsUseCase", "Failed to get ETA for job $jobId: ${result.exceptionOrNull()?.message}")
                // If the Error branch returns null, this block runs as well, so an Error result is
                // logged twice. For a non-failure Result, exceptionOrNull gives null, so the
                // message reads "null".
                null
            }
        }
    }
