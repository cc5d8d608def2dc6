/*
 * Fetches a trip price for a shared CheckPriceRequest. The request is converted to the
 * repository's form, priced through the named KumCharter repository with the user id fixed to "1",
 * and a successful response is mapped into CheckPriceResult.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CheckPriceUseCase : KoinComponent {
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))

    suspend fun checkPrice(request: CheckPriceRequest): Result<CheckPriceResult> {
        val priceRequest = request.toPriceRequest()
        // A failed Result from getPrice skips the map and reaches the caller unchanged.
        return repository.getPrice(
            "1",
            priceRequest
        ).map { response ->
            response.toCheckPriceResult()
        }
    }
}
