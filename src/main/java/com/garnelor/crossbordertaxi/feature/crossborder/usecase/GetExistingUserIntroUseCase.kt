/*
 * Builds the landing data for a returning user by fetching active and completed bookings
 * concurrently, then turning the pair of outcomes into one ExistingUserIntroResult. Control runs
 * from loadExistingUserIntro into processResults, which enriches every active job through
 * processActiveTrips and processSingleActiveTrip and trims the completed jobs with
 * takeRecentCompletedTrips. Each active job gets its booking details and driver ETA from two
 * concurrent calls. Failures are absorbed at each level, so one missing piece only blanks its own
 * field. The class keeps no mutable state between calls; its only fields are injected
 * collaborators.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetCompletedBookingsUseCase
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Collaborators are resolved lazily through Koin on first use, so a missing binding surfaces
 * inside the first call that touches it rather than at construction.
 */
class GetExistingUserIntroUseCase : KoinComponent {
    /**
     * The named qualifier "repository" selects which MainRepository binding is used for booking
     * details.
     */
    private val repository: MainRepository by inject(named("repository"))
    private val activeBookingsUseCase: GetActiveBookingsUseCase by inject()
    private val completedBookingsUseCase: GetCompletedBookingsUseCase by inject()
    private val driverEtaUseCase: GetDriverEtaUseCase by inject()

    /**
     * Starts one child coroutine per job and awaits them in list order, so the output keeps the
     * input order and has exactly one entry per job. For example, three jobs start three lookups,
     * each making two calls, so six requests may be in flight. Because processSingleActiveTrip
     * catches its own exceptions, a failing job becomes an entry with null fields instead of
     * failing the whole list.
     */
    private suspend fun processActiveTrips(activeJobs: List<JobInfo>): List<DetailedTripInfo> {
        // An empty input returns an empty list without opening a coroutine scope.
        if (activeJobs.isEmpty()) return emptyList()

        return coroutineScope {
            activeJobs.map { activeJob ->
                async {
                    processSingleActiveTrip(activeJob)
                }
            }.map { it.await() }
        }
    }

    /**
     * Keeps the first five jobs in the order the completed bookings use case returned them. Eight
     * jobs give the first five, three jobs give all three, and an empty list stays empty.
     */
    private fun takeRecentCompletedTrips(completedJobs: List<JobInfo>): List<JobInfo> {
        return completedJobs.take(5)
    }

    /**
     * Returns a DetailedTripInfo for the given job on every path that ends in an Exception.
     * Booking details and ETA are independent: a successful ETA is kept even when details fail,
     * and whenever an ETA is missing it is logged.
     */
    private suspend fun processSingleActiveTrip(activeJob: JobInfo): DetailedTripInfo {
        return try {
            // The same jobRequestIdAlias keys both calls: it is passed as is to the details
            // request and as a string to the ETA use case.
            val bookingRequest = BookingDetailsRequest(activeJob.jobRequestId)

            // Run booking details and driver ETA API calls in parallel
            coroutineScope {
                val bookingDetailsDeferred = async {
                    repository.getBookingDetails(bookingRequest)
                }
                val driverEtaDeferred = async {
                    driverEtaUseCase.fetchDriverEta(activeJob.jobRequestId.toString())
                }

                // Both results are awaited before any branching, so every branch below can read
                // the ETA outcome regardless of how the details call went.
                val bookingDetailsResult = bookingDetailsDeferred.await()
                val driverEtaResult = driverEtaDeferred.await()

                // Three details outcomes are handled: a failed Result, an API-level
                // BookingDetailsResult.Error, and a Success. Each of them yields a
                // DetailedTripInfo.
                bookingDetailsResult.fold(
                    onSuccess = { bookingDetails ->
                        when (bookingDetails) {
                            is BookingDetailsResult.Success -> {
                                // The elvis block runs whenever the let yields null. That happens
                                // on a failed ETA Result, where getOrNull is null, and also after
                                // the Error branch or a Success whose driverEtaInfoAlt is null.
                                val eta: DriverEtaInfo? = driverEtaResult.getOrNull()?.let { etaInfo ->
                                    when (etaInfo) {
                                        is DriverEtaResult.Success -> etaInfo.driverEtaInfo
                                        is DriverEtaResult.Error -> {
                                            log(
                                                "GetExistingUserIntroUseCase",
                                                "Failed to get ETA for job ${activeJob.jobRequestId}: ${etaInfo.returnDesc}"
                                            )
                                            null
                                        }
                                    }
                                } ?: run {
                                    // No ETA available: log the failure of the ETA call, unless an API error was already logged above
                                    if (driverEtaResult.getOrNull() !is DriverEtaResult.Error) {
                                        log(
                                            "GetExistingUserIntroUseCase",
                                            "Failed to get ETA for job ${activeJob.jobRequestId}: ${driverEtaResult.exceptionOrNull()?.message}"
                                        )
                                    }
                                    null
                                }

                                // Full success case: real booking details, with an ETA that may
                                // still be null.
                                DetailedTripInfo(
                                    jobInfo = activeJob,
                                    bookingDetails = bookingDetails.bookingDetails,
                                    driverEtaInfo = eta
                                )
                            }
                            is BookingDetailsResult.Error -> {
                                // The details API answered with an error, so details stay null,
                                // but a successful ETA is still attached.
                                log(
                                    "GetExistingUserIntroUseCase",
                                    "Failed to get details for job ${activeJob.jobRequestId}: ${bookingDetails.returnDesc}"
                                )
                                // The safe cast yields null for an ETA Error as well as for a
                                // failed ETA Result, so only a genuine Success contributes an ETA.
                                DetailedTripInfo(
                                    jobInfo = activeJob,
                                    bookingDetails = null,
                                    driverEtaInfo = (driverEtaResult.getOrNull() as? DriverEtaResult.Success)?.driverEtaInfo
                                )
                            }
                        }
                    },
                    onFailure = { bookingDetailsException ->
                        log(
                            "GetExistingUserIntroUseCase",
                            "Failed to get details for job ${activeJob.jobRequestId}: ${bookingDetailsException.message}"
                        )
                        DetailedTripInfo(
                            jobInfo = activeJob,
                            bookingDetails = null,
                            driverEtaInfo = (driverEtaResult.getOrNull() as? DriverEtaResult.Success)?.driverEtaInfo
                        )
                    }
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception thrown inside the scope lands here, including a child failure rethrown by
            // coroutineScope. In that case both details and ETA are dropped, leaving only the job
            // itself.
            log(
                "GetExistingUserIntroUseCase",
                "Exception getting details for job ${activeJob.jobRequestId}: ${e.message}"
            )
            DetailedTripInfo(
                jobInfo = activeJob,
                bookingDetails = null,
                driverEtaInfo = null
            )
        }
    }

    /**
     * Maps the two fetch outcomes, each a thrown failure, a TripsResult.Error, or a
     * TripsResult.Success, onto one result. It returns Result.failure only when one side threw and
     * the other produced no Success. Two API errors still come back as Result.success wrapping
     * ExistingUserIntroResult.Error. Any side that succeeded makes the overall result an
     * ExistingUserIntroResult.Success.
     */
    private suspend fun processResults(
        activeTripsResult: Result<TripsResult>,
        completedTripsResult: Result<TripsResult>
    ): Result<ExistingUserIntroResult> {
        return activeTripsResult.fold(
            onSuccess = { activeTrips ->
                completedTripsResult.fold(
                    onSuccess = { completedTrips ->
                        when {
                            // Both sides loaded, so the result is reported with a fixed returnCode
                            // of 200.
                            activeTrips is TripsResult.Success && completedTrips is TripsResult.Success -> {
                                coroutineScope {
                                    val activeDeferred = async { processActiveTrips(activeTrips.jobs) }
                                    val completedDeferred = async { takeRecentCompletedTrips(completedTrips.jobs) }

                                    // hasActiveTrips and totalActiveTripsCount come from the raw
                                    // job list, which matches the enriched list because every job
                                    // yields exactly one entry.
                                    Result.success(
                                        ExistingUserIntroResult.Success(
                                            data = ExistingUserIntroData(
                                                activeTrips = activeDeferred.await(),
                                                recentCompletedTrips = completedDeferred.await(),
                                                hasActiveTrips = activeTrips.jobs.isNotEmpty(),
                                                totalActiveTripsCount = activeTrips.jobs.size
                                            ),
                                            message = "Successfully loaded existing user intro data",
                                            returnCode = 200
                                        )
                                    )
                                }
                            }

                            // This partial success is still an ExistingUserIntroResult.Success but
                            // carries the completed side's error returnCode, so a code other than
                            // 200 can accompany usable data.
                            activeTrips is TripsResult.Success && completedTrips is TripsResult.Error -> {
                                val activeTripDetails = processActiveTrips(activeTrips.jobs)
                                Result.success(
                                    ExistingUserIntroResult.Success(
                                        data = ExistingUserIntroData(
                                            activeTrips = activeTripDetails,
                                            recentCompletedTrips = emptyList(),
                                            hasActiveTrips = activeTrips.jobs.isNotEmpty(),
                                            totalActiveTripsCount = activeTrips.jobs.size
                                        ),
                                        message = "Loaded active trips, but failed to load completed trips: ${completedTrips.returnDesc}",
                                        returnCode = completedTrips.returnCode
                                    )
                                )
                            }

                            // Mirror case: active trips are reported as absent with a count of 0,
                            // and the returnCode comes from the active side's error.
                            activeTrips is TripsResult.Error && completedTrips is TripsResult.Success -> {
                                val completedTripsDetails = takeRecentCompletedTrips(completedTrips.jobs)
                                Result.success(
                                    ExistingUserIntroResult.Success(
                                        data = ExistingUserIntroData(
                                            activeTrips = emptyList(),
                                            recentCompletedTrips = completedTripsDetails,
                                            hasActiveTrips = false,
                                            totalActiveTripsCount = 0
                                        ),
                                        message = "Failed to load active trips: ${activeTrips.returnDesc}, but loaded completed trips",
                                        returnCode = activeTrips.returnCode
                                    )
                                )
                            }

                            else -> {
                                // The casts rely on the three branches above having taken every
                                // combination that contains a Success. The returnCode comes from
                                // the active error, while the completed error's code appears only
                                // through its description in the message.
                                val activeError = activeTrips as TripsResult.Error
                                val completedError = completedTrips as TripsResult.Error
                                Result.success(
                                    ExistingUserIntroResult.Error(
                                        message = "Failed to load both active and completed trips. Active: ${activeError.returnDesc}, Completed: ${completedError.returnDesc}",
                                        returnCode = activeError.returnCode
                                    )
                                )
                            }
                        }
                    },
                    onFailure = { completedException ->
                        if (activeTrips is TripsResult.Success) {
                            // Here the completed side threw rather than returning an error, and
                            // unlike the branch at 156 the returnCode is a fixed 200.
                            val activeTripDetails = processActiveTrips(activeTrips.jobs)
                            Result.success(
                                ExistingUserIntroResult.Success(
                                    data = ExistingUserIntroData(
                                        activeTrips = activeTripDetails,
                                        recentCompletedTrips = emptyList(),
                                        hasActiveTrips = activeTrips.jobs.isNotEmpty(),
                                        totalActiveTripsCount = activeTrips.jobs.size
                                    ),
                                    message = "Loaded active trips, but failed to load completed trips: ${completedException.message}",
                                    returnCode = 200
                                )
                            )
                        } else {
                            // With an active API error and a completed exception, the result is
                            // the exception, and the active error's description is not kept.
                            Result.failure(completedException)
                        }
                    }
                )
            },
            onFailure = { activeException ->
                completedTripsResult.fold(
                    onSuccess = { completedTrips ->
                        if (completedTrips is TripsResult.Success) {
                            // The active side threw but completed trips loaded, so the completed
                            // trips are returned with no active data and a returnCode of 200.
                            val completedTripsDetails = takeRecentCompletedTrips(completedTrips.jobs)
                            Result.success(
                                ExistingUserIntroResult.Success(
                                    data = ExistingUserIntroData(
                                        activeTrips = emptyList(),
                                        recentCompletedTrips = completedTripsDetails,
                                        hasActiveTrips = false,
                                        totalActiveTripsCount = 0
                                    ),
                                    message = "Failed to load active trips: ${activeException.message}, but loaded completed trips",
                                    returnCode = 200
                                )
                            )
                        } else {
                            // With a completed API error and an active exception, only the active
                            // exception is propagated.
                            Result.failure(activeException)
                        }
                    },
                    onFailure = {
                        Result.failure(activeException)
                    }
                )
            }
        )
    }

    /**
     * Delegates directly to loadExistingUserIntro, so both entry points behave identically.
     */
    suspend fun getExistingUserIntroData(): Result<ExistingUserIntroResult> {
        return loadExistingUserIntro()
    }

    /**
     * Public entry point, which fetches both booking lists and hands them to processResults.
     */
    suspend fun loadExistingUserIntro(): Result<ExistingUserIntroResult> {
        return try {
            log("GetExistingUserIntroUseCase", "Getting existing user intro data with parallel loading")

            // If either fetch throws, coroutineScope cancels the other child and rethrows, which
            // is caught below. A fetch that returns a failed Result is not thrown and goes on to
            // processResults.
            coroutineScope {
                // Run both API calls in parallel
                val activeTripsDeferred = async { activeBookingsUseCase.getActiveBookings() }
                val completedTripsDeferred = async { completedBookingsUseCase.getCompletedBookings() }

                // Awaiting in this fixed order does not serialize the calls, since both were
                // already started by async.
                val activeTripsResult = activeTripsDeferred.await()
                val completedTripsResult = completedTripsDeferred.await()

                processResults(activeTripsResult, completedTripsResult)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception escaping the scope, including one raised while processing results, is
            // converted into a failed Result instead of being thrown to the caller.
            log("GetExistingUserIntroUseCase", "Get existing user intro use case error: ${e.message}")
            Result.failure(e)
        }
    }
}
