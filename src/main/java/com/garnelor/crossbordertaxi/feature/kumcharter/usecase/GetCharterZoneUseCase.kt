/*
 * Looks up charter zone information for a zone UUID and company name through the Koin-injected
 * repository, returning the repository's Result as it is.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for getting charter zone information
 */
class GetCharterZoneUseCase : KoinComponent {
    
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))
    
    suspend fun getCharterZone(zoneUuid: String, companyName: String): Result<CharterResponse> {
        return try {
            repository.getCharterZone(zoneUuid, companyName)
        } catch (e: Exception) {
            // An Exception thrown by the call, rather than returned as a failure, is wrapped here
            // so the caller handles a single failure path.
            Result.failure(e)
        }
    }
}
