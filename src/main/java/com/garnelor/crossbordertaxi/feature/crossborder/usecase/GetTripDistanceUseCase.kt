/*
 * Turns two latitude/longitude pairs into a routed trip result. It builds a route request, fetches
 * it through an injected repository and reads only the first returned path. invoke does the core
 * work: repository exceptions and a missing distance come back as Result.failure, while an empty
 * path list comes back as a successful Result holding a TripDistanceResult.Error with code 404.
 * calculateDistance screens out zero coordinates before calling invoke, and getDistanceInKm folds
 * invoke's two layers of outcome into a single Result of kilometres.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.RoutingProfileType
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository.GraphHopperRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use case for calculating trip distance and route information
 */
class GetTripDistanceUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, using the "repository" qualifier, so a binding
     * under that name must exist. Because the first access happens inside invoke's try block, a
     * missing binding comes back as Result.failure.
     */
    private val graphHopperRepository: GraphHopperRepository by inject(named("repository"))

    /**
     * Fetches route distance, time and instructions between two coordinate points
     * @param lat1 Starting latitude
     * @param lon1 Starting longitude
     * @param lat2 Ending latitude
     * @param lon2 Ending longitude
     * @param type Routing profile type (default: Car)
     * @return Result containing TripDistanceResult with route information or error
     */
    suspend fun invoke(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double,
        type: RoutingProfileType = RoutingProfileType.Car
    ): Result<TripDistanceResult> {
        return try {
            log("GetTripDistanceUseCase", "Calculating distance from ($lat1, $lon1) to ($lat2, $lon2) with profile: ${type.string}")

            // Format coordinates as expected by GraphHopper API
            val startingPoint = "$lat1,$lon1"
            // Each point is written latitude first, then longitude. For example, lat 1.5 and lon
            // 103.7 give "1.5,103.7", so passing the arguments in the wrong order routes to a
            // different place.
            val endingPoint = "$lat2,$lon2"

            // Elevation is always sent as false, and callers have no parameter to change it.
            val param = GetRouteEndpointParam(
                fromPlace = startingPoint,
                toPlace = endingPoint,
                profile = type,
                elevation = false
            )

            // Any exception the repository throws is caught by the outer catch and returned as
            // Result.failure, not propagated.
            val routeResponse: RouteEndpoint? = graphHopperRepository.fetchRoute(param)

            // Extract first path from response
            val firstPath = routeResponse?.paths?.firstOrNull()

            // There are three outcomes: a path with a distance gives Success with code 200, a path
            // without a distance gives Result.failure, and no path gives a successful Result
            // wrapping Error with code 404. Callers must check both the Result and the inner type.
            if (firstPath != null) {
                // For cross-border pricing, distance is critical - fail if null
                val distance = firstPath.distance ?: run {
                    log("GetTripDistanceUseCase", "ERROR: Distance is null in route response - cannot proceed with pricing")
                    // This return inside the run block exits invoke itself, so the Success branch
                    // below is never built.
                    return Result.failure(Exception("Route distance is null - cannot calculate accurate pricing"))
                }

                // A missing time or instruction list is not fatal: they default to 0 and an empty
                // list, so a Success can carry a zero time.
                val time = firstPath.time ?: 0L
                val instructions = firstPath.instructions ?: emptyList()

                log("GetTripDistanceUseCase", "Route found - Distance: ${distance}m, Time: ${time}s")

                Result.success(
                    TripDistanceResult.Success(
                        distance = distance,
                        time = time,
                        instructions = instructions,
                        returnDesc = "Distance calculated successfully",
                        returnCode = 200
                    )
                )
            } else {
                log("GetTripDistanceUseCase", "No route path found")

                // This is wrapped in Result.success, so a caller that only checks isSuccess treats
                // "no route" as success.
                Result.success(
                    TripDistanceResult.Error(
                        returnDesc = "No route found between the specified points",
                        returnCode = 404
                    )
                )
            }
        } catch (e: Exception) {
            log("GetTripDistanceUseCase", "Error calculating trip distance: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Convenience method to fetch route distance using coordinate destinations
     * @param originLat Starting latitude
     * @param originLon Starting longitude
     * @param destinationLat Ending latitude
     * @param destinationLon Ending longitude
     * @param type Routing profile type (default: Car)
     * @return Result containing TripDistanceResult with route information or error
     */
    suspend fun calculateDistance(
        originLat: Double,
        originLon: Double,
        destinationLat: Double,
        destinationLon: Double,
        type: RoutingProfileType = RoutingProfileType.Car
    ): Result<TripDistanceResult> {
        return try {
            // Validate coordinates
            if (originLat == 0.0 || originLon == 0.0) {
                // A component exactly equal to 0.0 rejects the request before any lookup. For
                // example, origin (0.0, 103.7) returns Error 400, wrapped in a successful Result
                // like the 404 case.
                return Result.success(
                    TripDistanceResult.Error(
                        returnDesc = "Origin location coordinates are invalid",
                        returnCode = 400
                    )
                )
            }

            if (destinationLat == 0.0 || destinationLon == 0.0) {
                return Result.success(
                    TripDistanceResult.Error(
                        returnDesc = "Destination location coordinates are invalid",
                        returnCode = 400
                    )
                )
            }

            // invoke's Result is returned unchanged, so every outcome of invoke reaches the caller
            // as is.
            invoke(originLat, originLon, destinationLat, destinationLon, type)

        } catch (e: Exception) {
            log("GetTripDistanceUseCase", "Error calculating distance with coordinates: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Get route distance in kilometers (convenience method)
     * @param lat1 Starting latitude
     * @param lon1 Starting longitude
     * @param lat2 Ending latitude
     * @param lon2 Ending longitude
     * @param type Routing profile type (default: Car)
     * @return Result containing distance in kilometers or error
     */
    suspend fun getDistanceInKm(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double,
        type: RoutingProfileType = RoutingProfileType.Car
    ): Result<Double> {
        return try {
            // Unlike calculateDistance, this method runs no zero-coordinate check before calling
            // invoke.
            val result = invoke(lat1, lon1, lat2, lon2, type)

            // fold flattens both layers into one Result. An inner Error becomes a failure whose
            // message is its returnDescription, and an outer failure passes through unchanged.
            result.fold(
                onSuccess = { tripResult ->
                    when (tripResult) {
                        is TripDistanceResult.Success -> {
                            // The log in invoke labels the distance as metres, so dividing by
                            // 1000.0 gives kilometres. For example, 12345 becomes 12.345.
                            val distanceInKm = tripResult.distance / 1000.0
                            Result.success(distanceInKm)
                        }

                        is TripDistanceResult.Error -> {
                            Result.failure(Exception(tripResult.getReturnDescription()))
                        }
                    }
                },
                onFailure = { error ->
                    Result.failure(error)
                }
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
