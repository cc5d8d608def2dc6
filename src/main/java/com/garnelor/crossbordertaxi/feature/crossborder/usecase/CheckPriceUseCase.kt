/*
 * Asks the injected repository for a trip price, logs the outcome and returns the repository's
 * Result unchanged. Both cases of the price result are logged, and so is a failed Result. Any
 * exception thrown along the way is caught and returned as a failed Result.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Use case for checking the price of a trip
 */
class CheckPriceUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, which happens inside the try block of checkPrice.
     */
    private val mainRepository: MainRepository by inject()
    
    suspend fun checkPrice(request: CheckPriceRequest): Result<CheckPriceResult> {
        return try {
            log("CheckPriceUseCase", "Checking price for trip: ${request.pickUpLocation} to ${request.dropOffLocation}")
            
            val result = mainRepository.checkPrice(request)
            
            // fold is used only for its logging side effects; its Unit return value is discarded.
            result.fold(
                onSuccess = { priceResult ->
                    when (priceResult) {
                        is CheckPriceResult.Success -> {
                            log("CheckPriceUseCase", "Price check successful: ${priceResult.currency} ${priceResult.total}")
                        }
                        is CheckPriceResult.Error -> {
                            log("CheckPriceUseCase", "Price check failed: ${priceResult.returnDesc}")
                        }
                    }
                },
                onFailure = { error ->
                    log("CheckPriceUseCase", "Price check exception: ${error.message}")
                }
            )
            
            result
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Other exceptions from the repository call or from logging reach the caller as a failed
            // Result rather than being thrown.
            log("CheckPriceUseCase", "Unexpected error in price check: ${e.message}")
            Result.failure(e)
        }
    }
}
