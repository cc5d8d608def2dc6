/*
 * Builds a OneMapApi around a newly configured Ktor client. The client gets timeouts, logging that
 * depends on the debug flag, a default HTTPS host with a JSON content type, and lenient JSON
 * decoding. Every call creates a new client, so the caller decides how long to keep the returned
 * api.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.OneMapTokenManager
import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.utils.log

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.takeFrom
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class OneMapApiUtil private constructor() {
    companion object Shared {
        @kotlin.concurrent.Volatile
        private var instance: OneMapApi? = null

        fun createOneMapApi(tokenManager: OneMapTokenManager): OneMapApi {

            val client = HttpClient {
                install(HttpTimeout) {
                    // The 10-second request limit covers the whole call, so it ends a request
                    // before the longer connect and socket limits could.
                    requestTimeoutMillis = 10000L
                    connectTimeoutMillis = 15000L
                    socketTimeoutMillis = 30000L
                }

                install(Logging) {
                    // In debug builds, Ktor messages go through the app's log helper. Otherwise
                    // the default logger is set, but level NONE keeps it silent.
                    logger = if (RideBooking.config.isDebug) {
                        object : Logger {
                            override fun log(message: String) {
                                log("OneMapApiUtil", "Ktor -> $message")
                            }
                        }
                    } else Logger.DEFAULT
                    level = if (RideBooking.config.isDebug) LogLevel.ALL else LogLevel.NONE
                }

                // Protocol and host are set once here, so the api classes only supply a path.
                defaultRequest {
                    url {
                        // The host name stays as the first path segment on the configured server.
                        takeFrom(RideBooking.config.serverUrl.trimEnd('/') + "/www.onemap.gov.sg/")
                    }
                    contentType(ContentType.Application.Json)
                }

                install(ContentNegotiation) {
                    // Unknown keys in responses are skipped. Nulls or unknown enum values fall
                    // back to property defaults where a default exists. Relaxed, non-strict JSON
                    // is accepted.
                    json(Json {
                        ignoreUnknownKeys = true
                        isLenient = true
                        coerceInputValues = true
                    })
                }

            }

            // The token manager is passed through so that each search can fetch its own token.
            return OneMapApi(client, tokenManager)
        }

    }
}
