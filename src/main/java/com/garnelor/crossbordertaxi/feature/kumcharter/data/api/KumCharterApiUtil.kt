/*
 * Builds the KumCharterApi around a configured Ktor client and holds the charter zone the app
 * books in. The base URL is the app's server (RideBooking.config.serverUrl) with the charter host's
 * name as the first path segment, so the api classes only add "/api/v7/Charter/...". The client
 * gets timeouts, logging that depends on the debug flag, a JSON content type and lenient JSON
 * decoding.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.api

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
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class KumCharterApiUtil private constructor() {
    companion object Shared {
        /** Name of the charter host: the first path segment under the app's server URL. */
        const val CHARTER_HOST: String = "charter.example"

        /** The charter zone whose stops, vehicles and prices the app asks for. */
        val zoneUuid: String = "kumcharter-zone-my"

        val baseUrl: String
            get() = RideBooking.config.serverUrl.trimEnd('/') + "/" + CHARTER_HOST

        fun createKumCharterApi(): KumCharterApi {
            val client = HttpClient {
                install(HttpTimeout) {
                    requestTimeoutMillis = 15000L
                    connectTimeoutMillis = 15000L
                    socketTimeoutMillis = 30000L
                }
                install(Logging) {
                    logger = if (RideBooking.config.isDebug) {
                        object : Logger {
                            override fun log(message: String) {
                                log("KumCharterApiUtil", "Ktor -> $message")
                            }
                        }
                    } else Logger.DEFAULT
                    level = if (RideBooking.config.isDebug) LogLevel.INFO else LogLevel.NONE
                }
                defaultRequest {
                    contentType(ContentType.Application.Json)
                }
                install(ContentNegotiation) {
                    json(Json {
                        ignoreUnknownKeys = true
                        isLenient = true
                        coerceInputValues = true
                        explicitNulls = false
                    })
                }
            }
            return KumCharterApi(client, baseUrl)
        }
    }
}
