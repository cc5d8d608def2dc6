/*
 * Wraps a Ktor HttpClient to call the charter endpoints and turns each reply into a Kotlin Result.
 * Each public suspend method builds a path with buildPath, joins it to the base URL with buildUrl,
 * sends a GET or POST and decodes the body into its response type. toApiResult then maps the
 * response's success flag to a success, or to a failure holding an ApiException. Any exception
 * thrown while sending or decoding is caught, recorded through Crashy with the endpoint, version,
 * exception type and request identifiers, and returned as a failure. The class keeps no mutable
 * state, so its methods can be called in any order.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.api

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ApiException
import com.garnelor.crossbordertaxi.shared.reporter.Crashy
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

public class KumCharterApi(
    public val client: HttpClient,
    private val baseUrl: String,
) {
    /**
     * Instance copy of UNKNOWN_API_ERROR, the same text toApiResult uses when a failed response
     * has no description.
     */
    public val unknownApiError: String = UNKNOWN_API_ERROR

    /**
     * Only trailing slashes on baseUrl are trimmed, and a leading slash is added to path if it
     * lacks one, so the two join with one slash: baseUrl "host/" and path "api" give "host/api".
     */
    private fun buildUrl(path: String): String {
        val normalizedPath = if (path.startsWith("/")) path else "/$path"
        return baseUrl.trimEnd('/') + normalizedPath
    }

    private fun <T : Any> toApiResult(
        response: T,
        endpoint: String,
        version: String,
        extraContext: Map<String, Any?> = emptyMap(),
    ): Result<T> {
        // Only these five response types are handled. Any other type throws
        // IllegalArgumentException, which each caller's catch block sends through reportFailure,
        // so a new response type needs its own branch here.
        val (statusCode, statusDesc, isSuccess) =
            when (response) {
                is CharterResponse -> Triple(response.statusCode, response.statusDesc, response.isSuccess)
                is StopLocationsResponse -> Triple(
                    response.statusCode,
                    response.statusDesc,
                    response.isSuccess,
                )

                is VehiclesResponse -> Triple(response.statusCode, response.statusDesc, response.isSuccess)
                is PriceResponse -> Triple(response.statusCode, response.statusDesc, response.isSuccess)
                is VehiclesWithPriceResponse -> Triple(
                    response.statusCode,
                    response.statusDesc,
                    response.isSuccess,
                )

                else -> throw IllegalArgumentException("Unsupported response type")
            }

        return if (isSuccess) {
            Result.success(response)
        } else {
            // A null description falls back to UNKNOWN_API_ERROR, and the response's status code
            // travels with the exception.
            Result.failure(ApiException(statusDesc ?: UNKNOWN_API_ERROR, statusCode))
        }
    }

    private fun reportFailure(
        throwable: Exception,
        method: String,
        endpoint: String,
        version: String,
        extraContext: Map<String, Any?> = emptyMap(),
    ): Result<Nothing> {
        if (throwable is CancellationException) throw throwable
        // extraContext is copied into a new mutable map, and the endpoint, version and
        // exception-type entries are written after it. Any caller entry under those keys is
        // overwritten.
        Crashy.recordException(
            throwable = throwable,
            message = "Exception in $method",
            context = extraContext.toMutableMap().also { context ->
                context[KEY_ENDPOINT] = endpoint
                context[KEY_VERSION] = version
                context[KEY_EXCEPTION_TYPE] = throwable::class.simpleName
            },
        )
        // The caught exception is returned as is, not wrapped, so callers see the original
        // transport or decoding error.
        return Result.failure(throwable)
    }

    public suspend fun getCharterZone(
        version: String,
        zoneUuid: String,
    ): Result<CharterResponse> {
        // The zone UUID becomes a path segment as given: "z1" gives "/api/v7/Charter/z1".
        val path = buildPath(zoneUuid)
        return try {
            val response: CharterResponse = client.get(buildUrl(path)).body()
            toApiResult(response, path, version, mapOf(KEY_ZONE_UUID to zoneUuid))
        } catch (e: Exception) {
            // The path is rebuilt here with the same result as on the success path, and only the
            // zone UUID is added to the report.
            reportFailure(e, METHOD_GET_CHARTER_ZONE, buildPath(zoneUuid), version, mapOf(KEY_ZONE_UUID to zoneUuid))
        }
    }

    public suspend fun getPrice(
        version: String,
        request: PriceRequest,
    ): Result<PriceResponse> {
        val path = buildPath(PRICE)
        return try {
            // The request object is passed to setBody unchanged, and the client turns it into the
            // POST body.
            val response: PriceResponse = client.post(buildUrl(path)) { setBody(request) }.body()
            toApiResult(
                response,
                path,
                version,
                mapOf(
                    KEY_ZONE_UUID to request.zoneUuid,
                    KEY_PICKUP_STOP_UUID to request.pickUpStopUuid,
                    KEY_DROPOFF_STOP_UUID to request.dropOffStopUuid,
                ),
            )
        } catch (e: Exception) {
            // The report carries the same zone and stop identifiers that were passed to
            // toApiResult.
            reportFailure(
                e,
                METHOD_GET_PRICE,
                buildPath(PRICE),
                version,
                mapOf(
                    KEY_ZONE_UUID to request.zoneUuid,
                    KEY_PICKUP_STOP_UUID to request.pickUpStopUuid,
                    KEY_DROPOFF_STOP_UUID to request.dropOffStopUuid,
                ),
            )
        }
    }

    public suspend fun getStopLocations(
        version: String,
        zoneUuid: String,
    ): Result<StopLocationsResponse> {
        // The segments are joined in order: zone "z1" gives "/api/v7/Charter/z1/StopLocations".
        val path = buildPath(zoneUuid, STOP_LOCATIONS)
        return try {
            val response: StopLocationsResponse = client.get(buildUrl(path)).body()
            toApiResult(response, path, version, mapOf(KEY_ZONE_UUID to zoneUuid))
        } catch (e: Exception) {
            reportFailure(
                e,
                METHOD_GET_STOP_LOCATIONS,
                buildPath(zoneUuid, STOP_LOCATIONS),
                version,
                mapOf(KEY_ZONE_UUID to zoneUuid),
            )
        }
    }

    /**
     * Takes no request, so a failure report holds only the endpoint, version and exception type.
     */
    public suspend fun getVehicles(version: String): Result<VehiclesResponse> {
        val path = buildPath(VEHICLES)
        return try {
            val response: VehiclesResponse = client.get(buildUrl(path)).body()
            toApiResult(response, path, version)
        } catch (e: Exception) {
            reportFailure(e, METHOD_GET_VEHICLES, buildPath(VEHICLES), version)
        }
    }

    public suspend fun getVehiclesWithPrice(
        version: String,
        request: VehiclesWithPriceRequest,
    ): Result<VehiclesWithPriceResponse> {
        val path = buildPath(VEHICLES_WITH_PRICE)
        return try {
            // Sent as a POST with the request as body, like getPrice, but decoded into
            // VehiclesWithPriceResponse.
            val response: VehiclesWithPriceResponse = client.post(buildUrl(path)) { setBody(request) }.body()
            toApiResult(
                response,
                path,
                version,
                mapOf(
                    KEY_ZONE_UUID to request.zoneUuid,
                    KEY_PICKUP_STOP_UUID to request.pickUpStopUuid,
                    KEY_DROPOFF_STOP_UUID to request.dropOffStopUuid,
                ),
            )
        } catch (e: Exception) {
            reportFailure(
                e,
                METHOD_GET_VEHICLES_WITH_PRICE,
                buildPath(VEHICLES_WITH_PRICE),
                version,
                mapOf(
                    KEY_ZONE_UUID to request.zoneUuid,
                    KEY_PICKUP_STOP_UUID to request.pickUpStopUuid,
                    KEY_DROPOFF_STOP_UUID to request.dropOffStopUuid,
                ),
            )
        }
    }

    /**
     * Holds the path pieces used by buildPath and the keys and method names used in the Crashy
     * reports.
     */
    public companion object {
        private const val API_BASE: String = "/api"
        private const val CHARTER_BASE: String = "Charter"
        private const val PRICE: String = "Price"
        private const val STOP_LOCATIONS: String = "StopLocations"
        private const val VEHICLES: String = "Vehicles"
        private const val VEHICLES_WITH_PRICE: String = "VehiclesWithPrice"

        /**
         * Segments are joined with "/" after the fixed prefix, so buildPath("Price") gives
         * "/api/v7/Charter/Price" and no arguments give "/api/v7/Charter". The result already
         * starts with "/", so buildUrl adds no slash, and a segment that itself contains "/" adds
         * extra levels.
         */
        public fun buildPath(vararg pathSegments: String): String = listOf(API_BASE, "v7", CHARTER_BASE)
            .plus(pathSegments)
            .joinToString("/")

        /**
         * Context keys under which Crashy reports carry request details.
         */
        public const val KEY_ENDPOINT: String = "endpoint"
        public const val KEY_EXCEPTION_TYPE: String = "exceptionType"
        public const val KEY_PICKUP_STOP_UUID: String = "pickup_stop_uuid"
        public const val KEY_DROPOFF_STOP_UUID: String = "dropoff_stop_uuid"
        public const val KEY_RESPONSE_CODE: String = "response_code"
        public const val KEY_VERSION: String = "version"
        public const val KEY_ZONE_UUID: String = "zone_uuid"
        /**
         * Method names that reportFailure puts in its "Exception in …" message.
         */
        public const val METHOD_GET_CHARTER_ZONE: String = "getCharterZone"
        public const val METHOD_GET_PRICE: String = "getPrice"
        public const val METHOD_GET_STOP_LOCATIONS: String = "getStopLocations"
        public const val METHOD_GET_VEHICLES: String = "getVehicles"
        public const val METHOD_GET_VEHICLES_WITH_PRICE: String = "getVehiclesWithPrice"
        /**
         * Used when a failed response has no description.
         */
        public const val UNKNOWN_API_ERROR: String = "Unknown API error"
    }
}
