/*
 * Fetches the vehicles of one charter zone by passing the zone UUID to the repository and handing
 * back its Result unchanged.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting charter vehicles
 */
class GetCharterVehiclesUseCase : KoinComponent {
    
    /**
     * Koin resolves this lazily on first use, so a failed lookup is thrown inside the try block
     * below.
     */
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))
    
    suspend fun getCharterVehicles(zoneUuid: String): Result<VehiclesResponse> {
        return try {
            repository.getVehicles(zoneUuid)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
}
