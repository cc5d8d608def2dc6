/*
 * Builds a GraphHopper route request from a GetRouteEndpointParam and decodes the reply into a
 * RouteEndpoint. The host and JSON handling come from the HttpClient passed in. Any failure is
 * printed and then rethrown to the caller.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.api

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import io.ktor.http.path

class GraphHopperApi (
    val client: HttpClient
) {

    /**
     * The path is relative, so it is appended to the client's base URL. Both points share the key
     * "point", so the start must be appended before the destination to keep their order in the
     * query.
     */
    private fun URLBuilder.buildRouteUrl(param: GetRouteEndpointParam) {
        path("route")
        parameters.append("point", param.fromPlace)
        parameters.append("point", param.toPlace)
        parameters.append("profile", param.profile.string)
        parameters.append("type", param.type)
        parameters.append("locale", param.locale)
        parameters.append("elevation", param.elevation.toString())
    }

    suspend fun fetchRoute(
        param: GetRouteEndpointParam
    ): RouteEndpoint {
        return try {
            val response = client.get {
                url {
                    buildRouteUrl(param)
                }
            }

            // Log the raw JSON before it is parsed
            val responseBody = response.bodyAsText()
            println("GraphHopper API Response: $responseBody")

            try {
                response.body<RouteEndpoint>()
            } catch (e: Exception) {
                println("GraphHopper Serialization Error: ${e.message}")
                println("Response that failed to parse: $responseBody")
                // The rethrown exception is also caught by the outer catch, so a decode failure
                // prints three lines before it reaches the caller.
                throw e
            }
        } catch (e: Exception) {
            println("GraphHopper API Error: ${e.message}")
            throw e
        }
    }
}
