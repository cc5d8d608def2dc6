/*
 * Builds the Ktor HTTP client that backs OneMapAuthApi and wraps it in that API object.
 * createOneMapAuthApi runs configureHttpClient once per call, which installs each plugin through
 * its own small extension function: timeouts, logging, default request settings and JSON content
 * negotiation. Debug builds log all traffic through the app logger, and release builds log
 * nothing.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api

import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.utils.log as logMessage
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
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.takeFrom
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlin.jvm.Volatile

class OneMapAuthApiUtil private constructor() {
    companion object Shared {
        @Volatile private var INSTANCE: OneMapAuthApi? = null

        fun createOneMapAuthApi(): OneMapAuthApi {
            // Each call builds a separate HttpClient, and nothing here caches or reuses it.
            return OneMapAuthApi(
                HttpClient { configureHttpClient() }
            )
        }

        private fun HttpClientConfig<*>.configureHttpClient() {
            install(HttpTimeout) {
                configureTimeout()
            }
            install(Logging) { configureLogging() }
            defaultRequest {
                configureDefaultRequest()
            }
            install(ContentNegotiation) {
                configureContentNegotiation()
            }
        }

        private fun HttpTimeoutConfig.configureTimeout() {
            // The whole request must finish within 10 s, while the connect (15 s) and idle-socket
            // (30 s) limits apply to their own phases.
            requestTimeoutMillis = 10_000
            connectTimeoutMillis = 15_000
            socketTimeoutMillis = 30_000
        }

        private fun LoggingConfig.configureLogging() {
            // In debug builds, each Ktor log line goes to the app logger under the
            // OneMapAuthApiUtil tag with a "Ktor -> " prefix.
            logger = if (RideBooking.config.isDebug) {
                object : Logger {
                    override fun log(message: String) {
                        logMessage("OneMapAuthApiUtil", "Ktor -> $message")
                    }
                }
            } else {
                Logger.DEFAULT
            }

            level = if (RideBooking.config.isDebug) {
                LogLevel.ALL
            } else {
                // NONE means the DEFAULT logger picked above gets no output in release builds.
                LogLevel.NONE
            }
        }

        private fun DefaultRequest.DefaultRequestBuilder.configureDefaultRequest() {
            url {
                configureBaseUrl()
            }
            // Every request is sent with a JSON Content-Type header unless a call overrides it.
            contentType(ContentType.Application.Json)
        }

        private fun URLBuilder.configureBaseUrl() {
            // Requests given only a path resolve against the host name on the configured server.
            takeFrom(RideBooking.config.serverUrl.trimEnd('/') + "/www.onemap.gov.sg/")
        }

        private fun ContentNegotiationConfig.configureContentNegotiation() {
            json(json = Json {
                configureJson()
            })
        }

        private fun JsonBuilder.configureJson() {
            // Response fields with no matching property are skipped instead of throwing.
            ignoreUnknownKeys = true
            isLenient = true
            // A null or unknown enum value in the input for a non-nullable property that has a
            // default takes that default.
            coerceInputValues = true
        }
    }
}
