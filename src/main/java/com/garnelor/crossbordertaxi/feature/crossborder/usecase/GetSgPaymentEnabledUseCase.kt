/*
 * Asks the public transport backend repository whether SG payment is enabled and wraps its
 * response in a Result, so that callers get a failure value instead of an exception.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Fetches whether SG payment is enabled from the backend and returns
 * [SgPaymentEnabledResponseDto].
 */
class GetSgPaymentEnabledUseCase : KoinComponent {
    /**
     * Koin resolves this on first access, which happens inside the try block, so a missing binding
     * is returned as a failure.
     */
    private val publicTransportBackendRepository: PublicTransportBackendRepository by inject(
        qualifier = named("repository")
    )

    suspend fun fetchSgPaymentEnabled(): Result<SgPaymentEnabledResponseDto> {
        return try {
            val result = publicTransportBackendRepository.getSgPaymentEnabled()
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
