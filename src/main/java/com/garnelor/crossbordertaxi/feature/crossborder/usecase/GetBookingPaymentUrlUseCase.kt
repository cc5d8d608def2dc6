/*
 * Sends a booking payment request to the repository and hands back the repository's result
 * untouched, logging the request details and the outcome along the way. invoke does the work.
 * createPaymentUrl only builds a PaymentRequest from plain arguments and calls invoke, so both
 * paths get the same logging and error handling. Any exception thrown while logging or calling the
 * repository is caught and returned as a failed Result that wraps a RuntimeException around the
 * original cause.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Use case for retrieving the payment URL during the initial booking stage.
 */
class GetBookingPaymentUrlUseCase : KoinComponent {

    /**
     * Resolved lazily through Koin with no qualifier, so the lookup happens the first time invoke
     * touches it.
     */
    private val repository: MainRepository by inject()

    /**
     * Requests a payment URL for the given booking request.
     *
     * @param request The booking request details.
     * @return Result of the payment URL request.
     */
    suspend operator fun invoke(request: PaymentRequest): Result<PaymentResult> {
        // The try covers both the logging and the repository call, so a throw from either ends in
        // the catch below rather than reaching the caller.
        return try {
            // These four log calls run before the repository call, so the request details are
            // logged even when payment creation later fails.
            log(
                tag = "GetBookingPaymentUrlUseCase",
                message = "Creating payment URL for booking"
            )

            log(
                tag = "GetBookingPaymentUrlUseCase",
                message = "Consumer: ${request.consumerInfo.userName} (${request.consumerInfo.phoneNumber})"
            )

            log(
                tag = "GetBookingPaymentUrlUseCase",
                message = "Route: ${request.pickUpLocation} -> ${request.dropOffLocation}"
            )

            log(
                tag = "GetBookingPaymentUrlUseCase",
                message = "Job: ${request.jobPrice}, Surcharge: ${request.surcharge}"
            )

            // Call repository method directly
            val result = repository.createPayment(request)

            // fold is used only for its logging side effects and its return value is discarded. A
            // PaymentResult.Error arrives through onSuccess, because the repository reported it
            // inside a successful Result. onFailure runs only when that Result itself failed.
            result.fold(
                onSuccess = { paymentResult ->
                    when (paymentResult) {
                        is PaymentResult.Success -> {
                            log(
                                tag = "GetBookingPaymentUrlUseCase",
                                message = "Payment URL created successfully"
                            )
                            log(
                                tag = "GetBookingPaymentUrlUseCase",
                                message = "Payment Issue ID: ${paymentResult.paymentIssueId}"
                            )
                            log(
                                tag = "GetBookingPaymentUrlUseCase",
                                message = "Payment Reference: ${paymentResult.paymentReferenceNo}"
                            )
                            log(
                                tag = "GetBookingPaymentUrlUseCase",
                                message = "Payment URL: ${paymentResult.paymentUrl}"
                            )
                        }
                        is PaymentResult.Error -> {
                            log(
                                tag = "GetBookingPaymentUrlUseCase",
                                message = "Payment URL creation failed: ${paymentResult.returnDesc}"
                            )
                            log(
                                tag = "GetBookingPaymentUrlUseCase",
                                message = "Error Code: ${paymentResult.returnCode}"
                            )
                        }
                    }
                },
                onFailure = { exception ->
                    log(
                        tag = "GetBookingPaymentUrlUseCase",
                        message = "Payment URL creation failed with exception: ${exception.message}"
                    )
                }
            )

            // The repository's Result is returned unchanged, so callers must check both for a
            // failed Result and for PaymentResult.Error inside a successful one.
            result

        } catch (e: Exception) {
            log(
                tag = "GetBookingPaymentUrlUseCase",
                message = "Unexpected error creating payment URL: ${e.message}"
            )
            // For example, if the repository throws with message "timeout", the caller gets a
            // failure whose message is "Failed to create payment URL: timeout" and whose cause is
            // the original exception.
            Result.failure(RuntimeException("Failed to create payment URL: ${e.message}", e))
        }
    }

    /**
     * Convenience method for creating a simple payment URL with basic required parameters.
     *
     * @param userName Consumer's full name.
     * @param phoneNumber Consumer's phone number.
     * @param countryCode Consumer's country code.
     * @param pickUpLocation Pickup location.
     * @param dropOffLocation Dropoff location.
     * @param scheduledTimestamp Job timestamp.
     * @param dropOffTimestamp Drop-off timestamp.
     * @param timeSlotStartTime Time slot start time.
     * @param timeSlotEndTime Time slot end time.
     * @param zoneId Zone ID of pickup location.
     * @param pickUpStopId Stop ID of pickup location.
     * @param jobPrice Job fare amount excluding service tax.
     * @param serviceTax Service tax charged for the job.
     * @param currency Currency to process the transaction.
     * @param paymentType Payment type. Default is MPP.
     * @param vehicleType Vehicle type to be sent. Default is 1.
     * @param serviceType Service type of Job. Default is Taxi.
     * @param remark Specific notes for job processing.
     * @param passengerCount Booking passenger number.
     * @return Result of the payment URL request.
     */
    suspend fun createPaymentUrl(
        userName: String,
        phoneNumber: String,
        countryCode: String,
        pickUpLocation: String,
        dropOffLocation: String,
        scheduledTimestamp: String,
        dropOffTimestamp: String,
        timeSlotStartTime: String,
        timeSlotEndTime: String,
        zoneId: String,
        pickUpStopId: String,
        jobPrice: Double?,
        serviceTax: Double?,
        currency: String,
        paymentType: String = "MPP",
        vehicleType: String = "1",
        serviceType: String = "Taxi",
        remark: String,
        passengerCount: Int?,
    ): Result<PaymentResult> {
        // tagServiceId and tagServiceName are always fixed here and cannot be set by the caller.
        // If only the required arguments are given, the request carries paymentType "MPP",
        // vehicleType "1" and serviceType "Taxi". jobPrice, serviceTax and passengerCount pass
        // through as given, including null.
        val paymentRequest = PaymentRequest(
            consumerInfo = ConsumerInfo(
                userName = userName,
                phoneNumber = phoneNumber,
                countryCode = countryCode
            ),
            breakdownType = "Shuttle",
            breakdownService = "Cross Border Taxi",
            pickUpLocation = pickUpLocation,
            pickUpLocationLat = "",
            pickUpLocationLng = "",
            dropOffLocation = dropOffLocation,
            dropOffLocationLat = "",
            dropOffLocationLng = "",
            scheduledTimestamp = scheduledTimestamp,
            dropOffTimestamp = dropOffTimestamp,
            timeSlotStartTime = timeSlotStartTime,
            timeSlotEndTime = timeSlotEndTime,
            zoneID = zoneId.toIntOrNull(),
            pickUpStopID = pickUpStopId,
            jobPrice = jobPrice?.toString() ?: "",
            surcharge = "0",
            serviceTax = serviceTax,
            serviceTaxPercent = null,
            packageSize = passengerCount?.toString() ?: "",
            currency = currency,
            paymentType = paymentType,
            vehicleType = vehicleType,
        )

        // Delegating to invoke means this path gets the same logging and exception wrapping as a
        // direct call.
        return invoke(paymentRequest)
    }
}
