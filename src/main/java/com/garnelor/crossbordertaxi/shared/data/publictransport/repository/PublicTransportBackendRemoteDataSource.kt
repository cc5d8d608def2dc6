/*
 * The remote source: each call goes to the PublicTransportBackendApi from Koin, looked up on first use.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto
import com.garnelor.crossbordertaxi.shared.data.publictransport.api.PublicTransportBackendApi
import org.koin.core.component.inject

/**
 * Forwards each of the five calls to PublicTransportBackendApi with the arguments unchanged and
 * returns the decoded response. It adds no catch or mapping, so HTTP and decoding exceptions pass
 * through to the caller.
 */
class PublicTransportBackendRemoteDataSource : PublicTransportBackendDataSource {
    /**
     * KoinComponent's inject resolves this lazily on first access; AppModule registers the API,
     * unnamed, from PublicTransportBackendApiUtil.createApi().
     */
    val api: PublicTransportBackendApi by inject()

    /**
     * restrictToCountry is passed down to the API, where false drops the country parameter from
     * the request.
     */
    override suspend fun getAutocompletePredictionsWithCountryRestriction(input: String, countryCode: String, restrictToCountry: Boolean, sessionToken: String?, types: String?): GooglePlacesResponse =
        api.getAutocompletePredictionsWithCountryRestriction(input, countryCode, restrictToCountry, sessionToken, types)

    override suspend fun getPlaceDetails(placeId: String): GooglePlacesResponse =
        api.getPlaceDetails(placeId)

    /**
     * Calls the config/sg-payment endpoint; unlike the API's getRemoteConfig, a failure here is
     * thrown, not wrapped.
     */
    override suspend fun getSgPaymentEnabled(): SgPaymentEnabledResponseDto =
        api.getSgPaymentEnabled()

    override suspend fun reverseGeocode(latitude: Double, longitude: Double): GooglePlacesResponse =
        api.reverseGeocode(latitude, longitude)

    override suspend fun searchPlaces(query: String, countryCode: String): GooglePlacesResponse =
        api.searchPlaces(query, countryCode)
}
