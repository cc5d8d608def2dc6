/*
 * Forwards every KumCharter data call to a remote data source obtained through Koin, and returns
 * its Result without caching, mapping or retries. Each method keeps its parameters and passes them
 * straight through, so zone UUID and company name reach the remote side exactly as given.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.repository

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse

import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * KumCharterRepository – delegates all KumCharter requests to the remote data source.
 */
class KumCharterRepository : KumCharterDataSource {

    /**
     * Koin resolves this lazily on first use under the "kumcharter_remote" qualifier, so a missing
     * binding fails at the first call, not at construction.
     */
    private val remoteDataSource: KumCharterRemoteDataSource by inject(named("kumcharter_remote"))

    // ----- KumCharterDataSource Implementation -----
    override suspend fun getCharterZone(zoneUuid: String, companyName: String): Result<CharterResponse> =
        remoteDataSource.getCharterZone(zoneUuid, companyName)

    /**
     * Unlike the charter zone and stop calls, vehicles are fetched by zone alone, without a
     * company name.
     */
    override suspend fun getVehicles(zoneUuid: String): Result<VehiclesResponse> =
        remoteDataSource.getVehicles(zoneUuid)

    override suspend fun getStopLocations(zoneUuid: String, companyName: String): Result<StopLocationsResponse> =
        remoteDataSource.getStopLocations(zoneUuid, companyName)

    /**
     * The request object is passed through unchanged, and the remote Result comes back as is.
     */
    override suspend fun getPrice(zoneUuid: String, request: PriceRequest): Result<PriceResponse> =
        remoteDataSource.getPrice(zoneUuid, request)

    /**
     * This delegates to searchVehiclesWithPrice, which has a different name on the remote source.
     */
    override suspend fun getVehiclesWithPrice(zoneUuid: String, request: VehiclesWithPriceRequest): Result<VehiclesWithPriceResponse> =
        remoteDataSource.searchVehiclesWithPrice(zoneUuid, request)
}
