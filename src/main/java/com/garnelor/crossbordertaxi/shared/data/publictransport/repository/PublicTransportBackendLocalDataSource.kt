/*
 * The local source: no place data is kept on the device, so every call fails.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto

/**
 * Each of the five calls throws UnsupportedOperationException at once, and its text joins tag,
 * "#", the method name and "Unsupported Operation", so the message shows which call reached this
 * source. The return types are not Results, so the exception goes straight up to the caller.
 */
class PublicTransportBackendLocalDataSource : PublicTransportBackendDataSource {
    /**
     * This is the prefix shared by every exception message thrown below.
     */
    private val tag = "PublicTransportBackendLocalDataSource"

    /**
     * It throws whatever restrictToCountry, sessionToken or types hold; none of the arguments is
     * read.
     */
    override suspend fun getAutocompletePredictionsWithCountryRestriction(input: String, countryCode: String, restrictToCountry: Boolean, sessionToken: String?, types: String?): GooglePlacesResponse =
        throw UnsupportedOperationException("$tag#getAutocompletePredictionsWithCountryRestriction Unsupported Operation")

    override suspend fun getPlaceDetails(placeId: String): GooglePlacesResponse =
        throw UnsupportedOperationException("$tag#getPlaceDetails Unsupported Operation")

    /**
     * It throws instead of answering false, so the Singapore payment flag can't be read from this
     * source.
     */
    override suspend fun getSgPaymentEnabled(): SgPaymentEnabledResponseDto =
        throw UnsupportedOperationException("$tag#getSgPaymentEnabled Unsupported Operation")

    /**
     * No reverse geocoding happens here; any coordinates lead to the same exception.
     */
    override suspend fun reverseGeocode(latitude: Double, longitude: Double): GooglePlacesResponse =
        throw UnsupportedOperationException("$tag#reverseGeocode Unsupported Operation")

    override suspend fun searchPlaces(query: String, countryCode: String): GooglePlacesResponse =
        throw UnsupportedOperationException("$tag#searchPlaces Unsupported Operation")
}
