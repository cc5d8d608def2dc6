/*
 * Returns the raw PriceResponse for a given user id and PriceRequest, without converting it to the
 * shared result type. Unlike the check-price use cases, the caller supplies the user id, and a
 * thrown exception becomes a failed Result instead of propagating.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetCharterPriceUseCase : KoinComponent {
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))

    suspend fun getPrice(userId: String, request: PriceRequest): Result<PriceResponse> {
        return try {
            repository.getPrice(userId, request)
        } catch (e: Exception) {
            // Failure Results from the repository pass through the try unchanged; only thrown
            // exceptions are wrapped here.
            Result.failure(e)
        }
    }
}
