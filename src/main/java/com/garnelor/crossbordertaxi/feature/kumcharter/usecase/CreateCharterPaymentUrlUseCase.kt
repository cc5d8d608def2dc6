/*
 * Starts a KumCharter payment through the main repository and returns its PaymentResult. Any
 * exception thrown by the call becomes a failed Result, so callers only need to inspect the
 * Result.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.KumCharterPaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CreateCharterPaymentUrlUseCase : KoinComponent {
    /**
     * Injected without a qualifier, so Koin lazily resolves the default MainRepository definition.
     */
    private val repository: MainRepository by inject()

    suspend fun createPaymentUrl(request: KumCharterPaymentRequest): Result<PaymentResult> {
        return try {
            repository.getKumCharterPayment(request)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
