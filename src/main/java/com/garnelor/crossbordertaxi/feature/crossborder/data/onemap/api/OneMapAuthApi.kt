/*
 * Exchanges an email and password for a OneMap access token. It POSTs a request body to the token
 * endpoint and decodes the reply on HTTP 200. Any other status becomes an exception that carries
 * the status, and every exception is logged and rethrown. The class relies on the client for its
 * host and for JSON serialization of the body.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.request.OneMapAuthRequest
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapAuthResponse
import com.garnelor.crossbordertaxi.shared.utils.log

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.path

class OneMapAuthApi(val client: HttpClient) {
    suspend fun getAccessToken(email: String, password: String): OneMapAuthResponse {
        try {
            log("OneMapAuthApi", "Authenticating with email: $email")

            val response = client.request {
                apply {
                    method = HttpMethod.Post
                    url {
                        path("api/auth/post/getToken")
                    }
                    // The request object is serialised by the client's content negotiation under
                    // its default JSON content type.
                    setBody(OneMapAuthRequest(email, password))
                }
            }

            log("OneMapAuthApi", "Response status: ${response.status}")

            // Unlike the search call, a failure here decodes no error body; only the status goes
            // into the message.
            return when (response.status) {
                HttpStatusCode.OK -> {
                    val authResponse = response.body<OneMapAuthResponse>()
                    // The expiry is only logged here; tracking it is left to the caller.
                    log("OneMapAuthApi", "Authentication successful, token expires: ${authResponse.expiry_timestamp}")
                    authResponse
                }
                else -> {
                    log("OneMapAuthApi", "Authentication failed with status: ${response.status}")
                    throw Exception("OneMap Authentication failed: ${response.status}")
                }
            }
        } catch (e: Exception) {
            log("OneMapAuthApi", "Exception: ${e.message}")
            throw e
        }
    }
}
