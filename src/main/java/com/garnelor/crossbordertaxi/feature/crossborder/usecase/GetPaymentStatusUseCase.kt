/*
 * Looks up a payment's status by payment issue ID through the injected MainRepository and logs
 * each outcome, while leaving the repository's Result as it is. getPaymentStatusById builds the
 * request and calls fetchPaymentStatus. getJobRequestIdIfPaymentCompleted sits on top and turns a
 * Success into its job request ID and an Error into a failure. Calls only flow downward through
 * these layers, and the lazily injected repository is the only state they share.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentStatusRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentStatusResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Use case for GetPaymentStatus
 *
 * Retrieves the payment status for a payment issue ID and logs the outcome.
 * An Error result from the repository is passed through unchanged; only
 * unexpected exceptions are wrapped into a failure.
 */
class GetPaymentStatusUseCase : KoinComponent {
    
    /**
     * Koin resolves this lazily on first use, so a missing binding only surfaces when
     * fetchPaymentStatus runs, where the catch block wraps it.
     */
    private val repository by inject<MainRepository>()

    /**
     * Get payment status by request object
     */
    suspend fun fetchPaymentStatus(request: PaymentStatusRequest): Result<PaymentStatusResult> {
        return try {
            log(TAG, "Getting payment status for PaymentIssueId: ${request.paymentIssueId}")
            
            // onSuccess and onFailure hand back the same Result they receive, so both branches
            // only log. A PaymentStatusResult.Error still arrives here as a successful Result.
            repository.getPaymentStatus(request)
                .onSuccess { result ->
                    when (result) {
                        is PaymentStatusResult.Success -> {
                            log(TAG, "Payment status retrieved successfully")
                            log(TAG, "Job Request ID: ${result.jobRequestId}")
                            log(TAG, "User ID: ${result.userId}")
                            log(TAG, "Query String: ${result.querystring}")
                        }
                        is PaymentStatusResult.Error -> {
                            log(TAG, "Payment status retrieval failed: ${result.returnDesc}")
                            log(TAG, "Error Code: ${result.returnCode}")
                        }
                    }
                }
                .onFailure { error ->
                    log(TAG, "Payment status retrieval failed with exception: ${error.message}")
                }
        } catch (e: Exception) {
            // This runs only when something throws instead of returning a failed Result, for
            // example the repository call itself. Failures inside the returned Result skip this
            // block and keep their original exception.
            log(TAG, "Unexpected error getting payment status: ${e.message}")
            Result.failure(RuntimeException("Failed to get payment status: ${e.message}", e))
        }
    }
    
    /**
     * Get job request ID if payment is completed
     */
    suspend fun getJobRequestIdIfPaymentCompleted(paymentIssueId: Int): Result<Int> {
        return try {
            // Most failures surface through onFailure below, because fetchPaymentStatus already
            // converts thrown exceptions into a failed Result.
            getPaymentStatusById(paymentIssueId)
                .fold(
                    onSuccess = { result ->
                        when (result) {
                            is PaymentStatusResult.Success -> {
                                log(TAG, "Payment completed, Job Request ID: ${result.jobRequestId}")
                                // For example, a Success with jobRequestIdValue 42 yields
                                // Result.success(42).
                                Result.success(result.jobRequestId)
                            }
                            is PaymentStatusResult.Error -> {
                                log(TAG, "Payment not completed: ${result.returnDesc}")
                                // At this point an Error that was a success at the Result level
                                // becomes a failure. It carries returnDescValue in its message but
                                // has no cause and does not keep returnCodeValue.
                                Result.failure(RuntimeException("Payment not completed: ${result.returnDesc}"))
                            }
                        }
                    },
                    onFailure = { error ->
                        log(TAG, "Failed to check payment status: ${error.message}")
                        Result.failure(error)
                    }
                )
        } catch (e: Exception) {
            log(TAG, "Unexpected error checking payment completion: ${e.message}")
            // This is reached only if the fold itself or its logging throws.
            Result.failure(RuntimeException("Failed to check payment completion: ${e.message}", e))
        }
    }
    
    /**
     * Convenience method to get payment status by payment issue ID only
     */
    suspend fun getPaymentStatusById(paymentIssueId: Int): Result<PaymentStatusResult> {
        // Only paymentIssueId is supplied, so every other field of PaymentStatusRequest keeps its
        // constructor default.
        val request = PaymentStatusRequest(paymentIssueId = paymentIssueId)
        return fetchPaymentStatus(request)
    }
    
    companion object {
        private const val TAG = "GetPaymentStatusUseCase"
    }
}
