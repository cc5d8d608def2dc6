/*
 * Builds GraphHopperApi instances over a Ktor HttpClient. The client is set up with timeouts,
 * switchable logging, a default HTTPS host with a JSON content type, and lenient JSON decoding.
 * createApi applies configureClient, which chains the private config extensions. Logging and the
 * base host are chosen from RideBooking.config.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.api

import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.utils.logMessage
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
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.takeFrom
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class GraphHopperApiUtil private constructor() {

    companion object Shared {
        @Volatile
        private var INSTANCE: GraphHopperApi? = null

        /**
         * Every call builds a new HttpClient, so each returned API owns a separate client.
         */
        fun createApi(): GraphHopperApi {
            return GraphHopperApi(HttpClient {
                configureClient()
            })
        }

        private fun HttpClientConfig<*>.configureClient() {
            install(HttpTimeout) { configureTimeout() }
            install(io.ktor.client.plugins.logging.Logging) { configureLogging() }
            defaultRequest { configureDefaultRequest() }
            install(ContentNegotiation) { configureContentNegotiation() }
        }

        private fun HttpTimeoutConfig.configureTimeout() {
            // The request timeout caps the whole call at 10 s. The connect and socket limits apply
            // to single phases within it.
            requestTimeoutMillis = 10_000
            connectTimeoutMillis = 15_000
            socketTimeoutMillis = 30_000
        }

        private fun LoggingConfig.configureLogging() {
            // With logging on, every Ktor log line goes to logMessage under the GraphHopperApiUtil
            // tag at level ALL. With logging off, the default logger is kept, but level NONE
            // suppresses all output.
            logger = if (RideBooking.config.isLoggingEnabled) {
                object : Logger {
                    override fun log(message: String) {
                        logMessage("GraphHopperApiUtil", "Ktor -> $message")
                    }
                }
            } else {
                Logger.DEFAULT
            }
            level = if (RideBooking.config.isLoggingEnabled) {
                LogLevel.ALL
            } else {
                LogLevel.NONE
            }
        }

        private fun DefaultRequest.DefaultRequestBuilder.configureDefaultRequest() {
            // This host is combined with the "route" path added in GraphHopperApi, so each request
            // targets /route on the configured host, with the query appended.
            url { setBaseUrl() }
            contentType(ContentType.Application.Json)
        }

        private fun URLBuilder.setBaseUrl() {
            // Both environments name the same host; it stays as the first path segment on the
            // configured server.
            takeFrom(RideBooking.config.serverUrl.trimEnd('/') + "/routing-service.example/")
        }

        private fun ContentNegotiationConfig.configureContentNegotiation() {
            json(Json { configureJson() })
        }

        private fun JsonBuilder.configureJson() {
            // Unknown response fields are skipped and unquoted strings are accepted. For
            // non-nullable fields that have defaults, nulls and unknown enum values fall back to
            // those defaults instead of failing the decode.
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }
    }
}
