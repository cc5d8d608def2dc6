/*
 * Declares the charter data operations the repository serves: the zone, its vehicles and stops,
 * a price and the vehicles with their prices. Each takes the API version first and reports its
 * outcome as a kotlin.Result. Implementations get Koin access through KoinComponent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.repository

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse
import org.koin.core.component.KoinComponent

interface KumCharterDataSource : KoinComponent {
    suspend fun getCharterZone(zoneUuid: String, companyName: String): Result<CharterResponse>

    suspend fun getVehicles(zoneUuid: String): Result<VehiclesResponse>

    suspend fun getStopLocations(zoneUuid: String, companyName: String): Result<StopLocationsResponse>

    suspend fun getPrice(zoneUuid: String, request: PriceRequest): Result<PriceResponse>

    suspend fun getVehiclesWithPrice(zoneUuid: String, request: VehiclesWithPriceRequest): Result<VehiclesWithPriceResponse>
}
