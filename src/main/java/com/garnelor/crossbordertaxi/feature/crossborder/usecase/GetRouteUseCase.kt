/*
 * Builds a route request from two coordinate pairs and asks the GraphHopper repository for a
 * route, returning a Result so that callers get a failure value instead of an exception. The
 * repository is resolved lazily through Koin under the "repository" qualifier.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.RoutingProfileType
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository.GraphHopperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetRouteUseCase : KoinComponent {

    private val graphHopperRepository: GraphHopperRepository by inject(qualifier = named("repository"))

    suspend fun fetchRoute(
        fromLat: Double, fromLon: Double,
        toLat: Double, toLon: Double,
        type: RoutingProfileType = RoutingProfileType.Car
    ): Result<RouteEndpoint> {
        return try {
            // Each point is written as "lat,lon" using the default Double text, so 1.29 and 103.85
            // become "1.29,103.85".
            val from = "$fromLat,$fromLon"
            val to = "$toLat,$toLon"
            val param = GetRouteEndpointParam(
                fromPlace = from,
                toPlace = to,
                profile = type
            )
            val result = graphHopperRepository.fetchRoute(param)
            return Result.success(result ?: throw IllegalStateException("No route returned"))
        } catch (e: Exception) {
            // Any Exception from the lazy repository lookup or the repository call ends up here as
            // a failure.
            return Result.failure(e)
        }
    }

}
