/*
 * Looks up the place at a latitude and longitude through the backend repository and returns the
 * response in a Result, turning any thrown exception into a failure.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ReverseGeocodeUseCase : KoinComponent {
    private val repository: PublicTransportBackendRepository by inject(named("repository"))

    suspend operator fun invoke(lat: Double, lng: Double): Result<GooglePlacesResponse> {
        return try {
            // Unlike SearchLocationUseCase, the response's status is not checked here, so any
            // returned response counts as success.
            val response = repository.reverseGeocode(lat, lng)
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
