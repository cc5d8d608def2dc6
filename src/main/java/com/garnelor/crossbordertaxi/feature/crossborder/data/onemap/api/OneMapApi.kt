/*
 * Searches OneMap for addresses that match a text query. It first asks the token manager for a
 * valid access token. It then sends a GET request through the shared client, which supplies the
 * host and JSON decoding, and maps the reply to a search response or an exception. Any failure,
 * including a missing token, is logged and rethrown unchanged, so callers must handle exceptions.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.OneMapTokenManager
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapErrorResponse
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapSearchResponse
import com.garnelor.crossbordertaxi.shared.utils.log

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.path

class OneMapApi(
    val client: HttpClient,
    private val tokenManager: OneMapTokenManager
) {
    suspend fun searchAddress(query: String): OneMapSearchResponse {
        try {
            log("OneMapApi", "Searching for: $query")

            // A null token ends the search before any request is sent.
            val token = tokenManager.getValidToken() ?: throw Exception("Failed to get OneMap access token")

            val response = client.request {
                apply {
                    method = HttpMethod.Get
                    url {
                        path("api/common/elastic/search")
                        // Geometry and address details are requested, and only the first page of
                        // results is fetched.
                        parameters.append("searchVal", query)
                        parameters.append("returnGeom", "Y")
                        parameters.append("getAddrDetails", "Y")
                        parameters.append("pageNum", "1")
                    }
                    headers {
                        // The raw token is sent as the whole Authorization value, with no scheme
                        // prefix.
                        append("Authorization", token)
                    }
                }
            }

            log("OneMapApi", "Response status: ${response.status} | searchVal: ${query}")

            // Only HTTP 200 counts as success. Any other status, such as 401 or 404, is decoded as
            // an error body and thrown.
            return when (response.status) {
                HttpStatusCode.OK -> {
                    val result = response.body<OneMapSearchResponse>()
                    log("OneMapApi", "Found ${result.results.size} results")
                    result
                }
                else -> {
                    // If the error body itself cannot be decoded, that decoding exception
                    // propagates instead.
                    val errorBody = response.body<OneMapErrorResponse>()
                    log("OneMapApi", "Error: ${errorBody.error}")
                    throw Exception("OneMap API Error: ${errorBody.error}")
                }
            }
        } catch (e: Exception) {
            // The catch only logs: the same exception is rethrown, so no error is recovered here.
            log("OneMapApi", "Exception: ${e.message}")
            throw e
        }
    }
}
