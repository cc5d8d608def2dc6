/*
 * Looks up booking details for a job given as a string ID and turns the repository's answer into a
 * DetailedTripResult. An unparsable ID, a repository Error and a repository Success all come back
 * as a successful Result holding the matching DetailedTripResult variant. Only a failed repository
 * Result or a thrown exception produces Result.failure.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use Case to get detailed trip information using the booking details from the repository.
 */
class GetDetailedTripUseCase : KoinComponent {

    /**
     * The Koin qualifier selects the MainRepository definition registered under the name
     * "repository". It is resolved lazily on first use.
     */
    private val repository: MainRepository by inject(qualifier = named("repository"))

    /**
     * Plain alias for invoke, with identical results.
     */
    suspend fun getDetailedTrip(jobRequestId: String): Result<DetailedTripResult> {
        return invoke(jobRequestId)
    }

    suspend operator fun invoke(jobRequestId: String): Result<DetailedTripResult> {
        return try {
            // If the ID does not parse as an Int, the method returns early with
            // DetailedTripResult.Error and code 400, and the repository is never called. For
            // example, "42" proceeds as 42, while "abc", "" or "3000000000" (beyond Int range) all
            // return early.
            log("GetDetailedTripUseCase", "Getting detailed trip for jobRequestId: $jobRequestId")

            // Convert jobRequestId to Int for API call
            val jobIdInt = jobRequestId.toIntOrNull()
                ?: return Result.success(DetailedTripResult.Error("Invalid job request ID: $jobRequestId", 400))
            val detailsResult = repository.getBookingDetails(BookingDetailsRequest(jobIdInt))
            // Unlike a side-effect-only fold, this fold's value is the method's return value, so
            // each branch must yield a Result.
            detailsResult.fold(
                onSuccess = { result: BookingDetailsResult ->
                    when (result) {
                        is BookingDetailsResult.Success -> {
                            log(
                                "GetDetailedTripUseCase",
                                "Successfully retrieved booking details for job $jobIdInt"
                            )
                            // The details, description and code are copied straight from the
                            // repository's Success.
                            Result.success(
                                DetailedTripResult.Success(
                                    bookingDetails = result.bookingDetails,
                                    returnDesc = result.returnDesc,
                                    returnCode = result.returnCode
                                )
                            )
                        }

                        is BookingDetailsResult.Error -> {
                            log(
                                "GetDetailedTripUseCase",
                                "Failed to get details for job $jobIdInt: ${result.returnDesc}"
                            )
                            // A repository-reported error is still wrapped as Result.success, with
                            // its description and codeValue carried into DetailedTripResult.Error.
                            Result.success(
                                DetailedTripResult.Error(
                                    returnDesc = result.returnDesc,
                                    returnCode = result.returnCode
                                )
                            )
                        }
                    }
                },
                onFailure = { error: Throwable ->
                    log(
                        "GetDetailedTripUseCase",
                        "Failed to get details for job $jobIdInt: ${error.message}"
                    )
                    Result.failure(error)
                }
            )
        } catch (e: Exception) {
            log("GetDetailedTripUseCase", "Get detailed trip use case error: ${e.message}")
            // The original exception is returned as is, without wrapping, unlike the payment use
            // case.
            Result.failure(e)
        }
    }

}
