/*
 * The public-transport backend ("SDU") as the place search and the remote flags use it: place
 * suggestions limited to a country, place details, reverse geocoding, text search, whether
 * Singapore payment is on, and the remote configuration. Paths sit under the configured
 * publicTransportPath on the client PublicTransportBackendApiUtil builds.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.api

import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.RemoteConfigDto
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.RemoteConfigResponse
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.URLProtocol

/**
 * Sends GET requests through the given client, builds each path by putting
 * RideBooking.publicTransportPath in front, and decodes the body into the declared type. Every
 * place query returns GooglePlacesResponse, while the two config calls return their own types.
 * Only getRemoteConfig wraps its work in runCatching, so it alone turns network errors and a
 * missing data field into a failed Result, and the other methods throw. toUrlProtocol, outside the
 * class, maps a scheme name to Ktor's URLProtocol.
 */
class PublicTransportBackendApi(private val client: HttpClient) {

    /**
     * publicTransportPath is read each time a path is built, so a change to it applies to the next
     * request. For example, "pt" with "places/details" gives "pt/places/details".
     */
    private fun path(endpoint: String) = "${RideBooking.publicTransportPath}/$endpoint"

    suspend fun getAutocompletePredictionsWithCountryRestriction(
        input: String,
        countryCode: String,
        restrictToCountry: Boolean,
        sessionToken: String?,
        types: String?
    ): GooglePlacesResponse = client.get(path("places/autocomplete")) {
        parameter("input", input)
        // When restrictToCountry is false the country parameter is left out, so countryCode is
        // ignored.
        if (restrictToCountry) parameter("country", countryCode)
        // A null session token or null types leaves that parameter out of the query instead of
        // sending it empty.
        sessionToken?.let { parameter("sessiontoken", it) }
        types?.let { parameter("types", it) }
    }.body()

    /**
     * It sends only place_id; there is no session token, country or field filter.
     */
    suspend fun getPlaceDetails(placeId: String): GooglePlacesResponse =
        client.get(path("places/details")) { parameter("place_id", placeId) }.body()

    suspend fun reverseGeocode(latitude: Double, longitude: Double): GooglePlacesResponse =
        client.get(path("places/reverse-geocode")) {
            // Both coordinates are sent as Doubles formatted by Ktor's parameter, under the names
            // lat and lng.
            parameter("lat", latitude)
            parameter("lng", longitude)
        }.body()

    /**
     * It calls the same autocomplete endpoint as the first method, but always limits results to
     * countryCode and sends no session token or types.
     */
    suspend fun searchPlaces(query: String, countryCode: String): GooglePlacesResponse =
        client.get(path("places/autocomplete")) {
            parameter("input", query)
            parameter("country", countryCode)
        }.body()

    suspend fun getSgPaymentEnabled(): SgPaymentEnabledResponseDto =
        client.get(path("config/sg-payment")).body()

    suspend fun getRemoteConfig(): Result<RemoteConfigDto> = runCatching {
        val response: RemoteConfigResponse = client.get(path("config/remote")).body()
        // A response whose data is null becomes a failed Result holding an IllegalStateException
        // whose message ends with the response status.
        response.data ?: error("No remote config: ${response.status}")
    }
}

/**
 * The name is lowercased first, so "HTTPS" and "https" both match. A null name, or one
 * URLProtocol.byName doesn't know, gives null.
 */
fun toUrlProtocol(name: String?): URLProtocol? =
    name?.lowercase()?.let { URLProtocol.byName[it] }
