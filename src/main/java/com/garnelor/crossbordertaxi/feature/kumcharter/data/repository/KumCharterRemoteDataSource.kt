/*
 * Sends the charter data calls to the KumCharter server through KumCharterApi. The first argument
 * of each call is the API version the callers pass ("1"); the zone comes from the argument or the
 * request. The api is built on first use from KumCharterApiUtil.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.repository

import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApi
import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse

class KumCharterRemoteDataSource(
    private val api: KumCharterApi = KumCharterApiUtil.createKumCharterApi()
) {
    suspend fun getCharterZone(version: String, zoneUuid: String): Result<CharterResponse> =
        api.getCharterZone(version, zoneUuid)

    suspend fun getVehicles(version: String): Result<VehiclesResponse> =
        api.getVehicles(version)

    suspend fun getStopLocations(version: String, zoneUuid: String): Result<StopLocationsResponse> =
        api.getStopLocations(version, zoneUuid)

    suspend fun getPrice(version: String, request: PriceRequest): Result<PriceResponse> =
        api.getPrice(version, request)

    suspend fun searchVehiclesWithPrice(version: String, request: VehiclesWithPriceRequest): Result<VehiclesWithPriceResponse> =
        api.getVehiclesWithPrice(version, request)
}
