/*
 * Prices a charter trip by converting the caller's request into the repository's PriceRequest,
 * fetching the price, and mapping the response to the shared CheckPriceResult. checkCharterPrice
 * only converts a shared CheckPriceRequest and delegates to checkPrice, so both entry points share
 * one repository path.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CheckCharterPriceUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, and the qualifier must match the name the
     * repository was registered under.
     */
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))

    suspend fun checkPrice(request: PriceRequest): Result<CheckPriceResult> {
        // The user id is always the literal "1". A failed Result skips the map, so only successful
        // responses are converted.
        return repository.getPrice("1", request)
            .map { response -> response.toCheckPriceResult() }
    }

    suspend fun checkCharterPrice(request: CheckPriceRequest): Result<CheckPriceResult> {
        return checkPrice(request.toPriceRequest())
    }
}
