/*
 * Builds Ktor HTTP clients for the public transport backend and wraps each one in a
 * PublicTransportBackendApi. createApi passes a fresh client config to configureHttpClient, which
 * installs timeouts, logging, default request settings and JSON content negotiation, each through
 * its own helper. Host, protocol, port, the logging flag, identifiers and API keys all come from
 * the shared RideBooking object, so it must be filled in before a client is used.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.api

import com.garnelor.crossbordertaxi.shared.RideBooking
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * The private constructor means the class is never instantiated; everything is reached through the
 * companion Shared.
 */
class PublicTransportBackendApiUtil private constructor() {

    companion object Shared {

        /**
         * Each helper gets the plugin's config block receiver as an argument, so one helper holds
         * the settings for one plugin.
         */
        private fun configureHttpClient(httpClient: HttpClientConfig<*>) {
            httpClient.install(HttpTimeout) {
                configureTimeouts(this)
            }
            httpClient.install(Logging) {
                configureLogging(this)
            }
            httpClient.defaultRequest {
                configureDefaultRequest(this)
            }
            httpClient.install(ContentNegotiation) {
                configureContentNegotiation(this)
            }
        }

        /**
         * A call fails if the whole exchange takes over 10 s, if connecting takes over 15 s, or if
         * the socket is idle for more than 30 s between packets.
         */
        private fun configureTimeouts(timeout: HttpTimeoutConfig) {
            timeout.requestTimeoutMillis = 10_000L
            timeout.connectTimeoutMillis = 15_000L
            timeout.socketTimeoutMillis = 30_000L
        }

        /**
         * loggingEnabled controls both the logger and the level: when true, messages go to stdout
         * prefixed with "Ktor -> " at LogLevel.ALL; when false, LogLevel.NONE means the DEFAULT
         * logger receives nothing.
         */
        private fun configureLogging(logging: LoggingConfig) {
            val rideBooking = RideBooking
            logging.logger = if (rideBooking.config.loggingEnabled) {
                object : Logger {
                    override fun log(message: String) {
                        println("Ktor -> $message")
                    }
                }
            } else {
                Logger.DEFAULT
            }
            logging.level = if (rideBooking.config.loggingEnabled) LogLevel.ALL else LogLevel.NONE
            // Keep API keys out of the request logs
            logging.sanitizeHeader { header ->
                header == HEADER_X_API_KEY || header == HEADER_SDU_API_KEY
            }
        }

        /**
         * Every request from this client gets these identity and key headers and a JSON content
         * type, so callers only add request-specific data.
         */
        private fun configureDefaultRequest(request: DefaultRequest.DefaultRequestBuilder) {
            request.url {
                configureUrl(this)
            }
            val rideBooking = RideBooking
            request.header(HEADER_USER_ID, rideBooking.userId)
            request.header(HEADER_DEVICE_ID, rideBooking.deviceId)
            request.header(HEADER_X_API_KEY, rideBooking.publicTransportXApiKey)
            request.header(HEADER_SDU_API_KEY, rideBooking.publicTransportSduApiKey)
            request.header(HEADER_OS_TYPE, rideBooking.osType)
            request.header(HEADER_OS_VERSION, rideBooking.osVersion)
            request.header(HEADER_CLIENT_VERSION, rideBooking.clientVersion)
            request.header(HEADER_SESSION_ID, rideBooking.sessionId)
            request.header(HEADER_FLAVOR, rideBooking.flavor)
            request.header(HEADER_APP_ID, rideBooking.appId)
            request.contentType(ContentType.Application.Json)
        }

        private fun configureUrl(url: URLBuilder) {
            val rideBooking = RideBooking
            url.protocol = toUrlProtocol(rideBooking.config.protocol) ?: URLProtocol.HTTPS
            url.host = rideBooking.config.host
            // The port is set only when config.port is non-null; otherwise the protocol's default
            // port applies.
            rideBooking.config.port?.let { url.port = it }
        }

        const val HEADER_USER_ID = "userId"

        const val HEADER_DEVICE_ID = "deviceId"

        const val HEADER_X_API_KEY = "X-API-Key"

        const val HEADER_SDU_API_KEY = "sduApiKey"

        const val HEADER_OS_TYPE = "osType"

        const val HEADER_OS_VERSION = "osVersion"

        const val HEADER_CLIENT_VERSION = "clientVersion"

        /**
         * The constant is named SESSION_ID, but the header it sends is sduSessionId.
         */
        const val HEADER_SESSION_ID = "sduSessionId"

        const val HEADER_FLAVOR = "flavor"

        const val HEADER_APP_ID = "APP-ID"

        /**
         * This header and TRANSID are not among the defaults added in configureDefaultRequest.
         */
        const val HEADER_KEYCLOAK_ID = "keycloakId"

        const val HEADER_TRANS_ID = "TRANSID"

        /**
         * Two converters are registered: one for application/json and one for text/plain, so a
         * JSON body sent as plain text still deserializes.
         */
        private fun configureContentNegotiation(json: ContentNegotiationConfig) {
            json.json(Json {
                configureJson(this)
            })
            json.json(Json {
                configureTextJson(this)
            }, contentType = ContentType.Text.Plain)
        }

        /**
         * Unknown fields are skipped, lenient parsing tolerates loosely formatted JSON, and a null
         * or unknown enum value for a non-nullable field with a default falls back to that
         * default.
         */
        private fun configureJson(json: JsonBuilder) {
            json.ignoreUnknownKeys = true
            json.isLenient = true
            json.coerceInputValues = true
        }

        private fun configureTextJson(json: JsonBuilder) {
            json.ignoreUnknownKeys = true
            json.isLenient = true
            json.coerceInputValues = true
        }

        /**
         * This is read from config on each access and is separate from the URL built in
         * configureUrl from protocol, host and port.
         */
        val baseUrl: String
            get() {
                return RideBooking.config.baseUrl
            }

        @Volatile
        private var INSTANCE: PublicTransportBackendApi? = null

        /**
         * Each call builds a new HttpClient with its own plugins, so callers should hold on to the
         * returned api.
         */
        fun createApi(): PublicTransportBackendApi {
            return PublicTransportBackendApi(HttpClient {
                configureHttpClient(this)
            })
        }
    }

}
