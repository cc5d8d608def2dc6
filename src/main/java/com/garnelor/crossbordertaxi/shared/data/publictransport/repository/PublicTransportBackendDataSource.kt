/*
 * The place-search and flag calls of the public-transport backend, as the repository and its
 * data sources offer them.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto
import org.koin.core.component.KoinComponent

/**
 * Declares five backend calls that return their response objects directly, so failures arrive as
 * exceptions. The API's getRemoteConfig has no counterpart here.
 */
interface PublicTransportBackendDataSource : KoinComponent {
    /**
     * types defaults to null, so callers may leave it out; an implementation inherits the default
     * and may not restate it.
     */
    suspend fun getAutocompletePredictionsWithCountryRestriction(input: String, countryCode: String, restrictToCountry: Boolean, sessionToken: String?, types: String? = null): GooglePlacesResponse
    suspend fun getPlaceDetails(placeId: String): GooglePlacesResponse
    suspend fun getSgPaymentEnabled(): SgPaymentEnabledResponseDto
    suspend fun reverseGeocode(latitude: Double, longitude: Double): GooglePlacesResponse
    suspend fun searchPlaces(query: String, countryCode: String): GooglePlacesResponse
}
