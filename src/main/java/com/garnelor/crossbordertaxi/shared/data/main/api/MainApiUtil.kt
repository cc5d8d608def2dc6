/*
 * Builds the HTTP client of the job-request API: JSON both ways, timeouts, and every request sent
 * to RideBooking.config.serverUrl under the host name job-request.example (the API's paths are
 * absolute, so the server's path is put in front of each one). getApiKey gives the key the calls
 * send in their Authorization header.
 */
package com.garnelor.crossbordertaxi.shared.data.main.api

import com.garnelor.crossbordertaxi.shared.RideBooking
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object MainApiUtil {
    const val HOST_NAME = "job-request.example"
    private const val API_KEY = "job-request-api-key"

    fun getApiKey(): String = API_KEY

    val baseUrl: String get() = RideBooking.config.serverUrl.trimEnd('/') + "/" + HOST_NAME + "/"

    fun createClient(): HttpClient {
        val base = URLBuilder().takeFrom(baseUrl)
        val basePath = base.encodedPath.trimEnd('/')
        return HttpClient {
            install(HttpTimeout) {
                requestTimeoutMillis = 30_000L
                connectTimeoutMillis = 15_000L
            }
            install(ContentNegotiation) {
                json(Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true; explicitNulls = false })
            }
            defaultRequest {
                url {
                    protocol = base.protocol
                    host = base.host
                    port = base.port
                }
                contentType(ContentType.Application.Json)
            }
            install(createClientPlugin("HostPath") {
                onRequest { request, _ ->
                    if (!request.url.encodedPath.startsWith("$basePath/")) {
                        request.url.encodedPath = basePath + "/" + request.url.encodedPath.trimStart('/')
                    }
                }
            })
        }
    }
}
