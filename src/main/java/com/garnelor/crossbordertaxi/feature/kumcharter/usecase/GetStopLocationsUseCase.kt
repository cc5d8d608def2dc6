/*
 * Retrieves the locations of one stop within a charter zone; both UUIDs go to the repository, and
 * its Result is returned directly.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetStopLocationsUseCase : KoinComponent {
    
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))
    
    suspend fun getStopLocations(zoneUuid: String, stopUuid: String): Result<StopLocationsResponse> {
        return try {
            repository.getStopLocations(zoneUuid, stopUuid)
        } catch (e: Exception) {
            // Thrown exceptions become Result.failure, which matches the shape of a failure the
            // repository returns itself.
            Result.failure(e)
        }
    }
}
