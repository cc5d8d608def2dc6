/*
 * Shows how to call a route lookup and read its result. Each method fetches a route between the
 * same fixed coordinate pair through a GetRouteUseCase that the class creates itself, then
 * inspects the first path of the response. getRouteExample logs the car route's distance, time and
 * instruction count, then repeats the lookup with the foot profile. Failures are logged, not
 * rethrown.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.RoutingProfileType
import com.garnelor.crossbordertaxi.shared.utils.log

// Example usage class showing how to use the GraphHopper/Maps API
class GraphHopperUsageExample {

    /**
     * Created directly instead of injected, so each instance of this class holds its own use case.
     */
    private val getRouteUseCase = GetRouteUseCase()

    /**
     * Example: Get route between two locations
     */
    suspend fun getRouteExample() {
        try {
            val result = getRouteUseCase.fetchRoute(
                fromLat = 1.2966,
                fromLon = 103.7764,
                toLat = 1.4927,
                toLon = 103.7414,
                type = RoutingProfileType.Car
            )

            if (result.isSuccess) {
                // getOrThrow runs only after isSuccess is confirmed, so it cannot throw here.
                val routeResponse = result.getOrThrow()
                log("GraphHopper", "Route found successfully")

                // Access response properties
                routeResponse.paths?.firstOrNull()?.let { path ->
                    log("GraphHopper", "Distance: ${path.distance} meters")
                    log("GraphHopper", "Time: ${path.time} seconds")
                    // A null instruction list is logged as a count of 0.
                    log("GraphHopper", "Instructions count: ${path.instructions?.size ?: 0}")
                }
            }

            // This check runs whether or not the success branch ran. On success, exceptionOrNull
            // returns null and nothing is logged.
            result.exceptionOrNull()?.let { error ->
                log("GraphHopper", "Failed to get route: ${error.message}")
            }

            // Also example with walking route
            val walkingResult = getRouteUseCase.fetchRoute(
                fromLat = 1.2966,
                fromLon = 103.7764,
                toLat = 1.4927,
                toLon = 103.7414,
                type = RoutingProfileType.Foot
            )

            // A failed walking lookup falls through silently, because no exceptionOrNull check
            // follows it.
            if (walkingResult.isSuccess) {
                val walkingRoute = walkingResult.getOrThrow()
                log("GraphHopper", "Walking route found")

                walkingRoute.paths?.firstOrNull()?.let { path ->
                    log("GraphHopper", "Walking distance: ${path.distance} meters")
                    log("GraphHopper", "Walking time: ${path.time} seconds")
                }
            }

        } catch (e: Exception) {
            // An exception from either lookup ends the whole example here with a single log line,
            // so the walking lookup is skipped if the car lookup throws.
            log("GraphHopper", "Error in route example: ${e.message}")
        }
    }

    /**
     * Example: Use route data in ViewModel or UI
     */
    suspend fun useInViewModel() {
        // This would typically be called from a ViewModel
        val result = getRouteUseCase.fetchRoute(
            fromLat = 1.2966,
            fromLon = 103.7764,
            toLat = 1.4927,
            toLon = 103.7414,
            type = RoutingProfileType.Car
        )

        result.fold(
            onSuccess = { },
            onFailure = { }
        )
    }
}
