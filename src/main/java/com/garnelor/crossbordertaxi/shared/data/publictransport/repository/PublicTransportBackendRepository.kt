/*
 * Repository of the public-transport backend: routes every call to the remote data source ("remote"); the local one ("local") answers none.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Both sources are typed as the interface, so any binding of PublicTransportBackendDataSource
 * under the matching name can stand behind each one. Every method forwards its arguments unchanged
 * and returns the result as is, so exceptions from the remote source reach the caller of the
 * repository.
 */
class PublicTransportBackendRepository : PublicTransportBackendDataSource {
    /**
     * This is lazy: Koin resolves the "local" binding only if the property is read, and none of
     * the methods here read it.
     */
    val localDataSource: PublicTransportBackendDataSource by inject(named("local"))
    /**
     * The interface type and the "remote" name together match the typed single that AppModule
     * registers for PublicTransportBackendRemoteDataSource.
     */
    val remoteDataSource: PublicTransportBackendDataSource by inject(named("remote"))

    /**
     * types is passed on even when it is null, so the API leaves that parameter out of the
     * request.
     */
    override suspend fun getAutocompletePredictionsWithCountryRestriction(input: String, countryCode: String, restrictToCountry: Boolean, sessionToken: String?, types: String?): GooglePlacesResponse =
        remoteDataSource.getAutocompletePredictionsWithCountryRestriction(input, countryCode, restrictToCountry, sessionToken, types)

    override suspend fun getPlaceDetails(placeId: String): GooglePlacesResponse =
        remoteDataSource.getPlaceDetails(placeId)

    /**
     * The Singapore payment flag also comes from the remote source, so it needs the backend to be
     * reachable.
     */
    override suspend fun getSgPaymentEnabled(): SgPaymentEnabledResponseDto =
        remoteDataSource.getSgPaymentEnabled()

    override suspend fun reverseGeocode(latitude: Double, longitude: Double): GooglePlacesResponse =
        remoteDataSource.reverseGeocode(latitude, longitude)

    override suspend fun searchPlaces(query: String, countryCode: String): GooglePlacesResponse =
        remoteDataSource.searchPlaces(query, countryCode)
}
