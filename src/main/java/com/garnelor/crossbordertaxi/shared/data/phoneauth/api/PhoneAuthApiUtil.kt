/*
 * Builds the HTTP client of the phone-auth service (RideBooking.config.serverUrl under the host
 * name phone-auth.example) and the request signatures it checks: the hex SHA-256 of the API key,
 * the phone number and, for a code check, the code.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.api

import com.garnelor.crossbordertaxi.shared.RideBooking
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.security.MessageDigest

class PhoneAuthApiUtil private constructor() {

    companion object Shared {
        const val HOST_NAME = "phone-auth.example"
        const val API_KEY = "phone-auth-api-key"

        val baseUrl: String get() = RideBooking.config.serverUrl.trimEnd('/') + "/" + HOST_NAME + "/"

        fun createApi(): PhoneAuthApi = PhoneAuthApi(
            HttpClient {
                install(HttpTimeout) { requestTimeoutMillis = 30_000L }
                install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
                defaultRequest {
                    url(baseUrl)
                    contentType(ContentType.Application.Json)
                }
            }
        )

        fun buildSignature(phoneNumber: String, code: String = ""): String = hashToHexString(API_KEY + phoneNumber + code)

        fun buildPhoneSignature(phoneNumber: String): String = buildSignature(phoneNumber)

        fun buildOtpSignature(phoneNumber: String, code: String): String = buildSignature(phoneNumber, code)

        fun hashToHexString(input: String): String =
            MessageDigest.getInstance("SHA-256").digest(input.encodeToByteArray()).joinToString("") { "%02x".format(it) }
    }
}
