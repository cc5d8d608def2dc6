/*
 * Requests the vehicles of a charter zone together with their prices. The zone UUID and a prebuilt
 * request body are forwarded to the repository, and its Result is returned.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetVehiclesWithPriceUseCase : KoinComponent {
    
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))
    
    suspend fun getVehiclesWithPrice(
        zoneUuid: String,
        request: VehiclesWithPriceRequest
    ): Result<VehiclesWithPriceResponse> {
        return try {
            // The request object is passed through as given, so the caller must build its
            // contents.
            repository.getVehiclesWithPrice(zoneUuid, request)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
