/*
 * Runs sample calls to GetTripDistanceUseCase.calculateDistance and writes each outcome to the log
 * under the DistanceValidation tag, marking with ✅ or ❌ whether the outcome matched what that
 * sample expects. Each call returns a Kotlin Result that wraps a TripDistanceResult, so every
 * sample checks three outcomes: a Success or Error value inside a successful Result, a failed
 * Result, or an exception thrown by the call. demonstrateDistanceValidation runs the two private
 * samples in order, while demonstratePricingProtection adds a kilometre conversion and a
 * positive-distance check. The log is the only output.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.RoutingProfileType
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Example demonstrating the improved distance validation logic
 * that prevents null distance from defaulting to 0.0
 */
class DistanceValidationExample {
    
    /**
     * Built directly by this class rather than passed in, so each instance holds its own use case
     * and all samples in that instance share it.
     */
    private val getTripDistanceUseCase = GetTripDistanceUseCase()
    
    /**
     * Example 1: This should now fail with proper error message instead of defaulting to 0.0
     */
    private suspend fun testInvalidCoordinates() {
        log ("DistanceValidation", "--- Testing Invalid Coordinates (0.0, 0.0) ---")
        try {
            // All four coordinates are zero, so start and end are the same point; this sample
            // treats an Error, a failed Result or a thrown exception as the expected outcome, and
            // only a Success as unexpected.
            val result = getTripDistanceUseCase.calculateDistance(
                originLat = 0.0,
                originLon = 0.0,
                destinationLat = 0.0,
                destinationLon = 0.0,
                type = RoutingProfileType.Car
            )
            
            // onSuccess runs only when the Result holds a value, and the when then branches on the
            // TripDistanceResult subtype. A failed Result skips this block and reaches
            // exceptionOrNull below instead, so exactly one of the two logs for each returned
            // Result.
            result.onSuccess { tripResult ->
                when (tripResult) {
                    is TripDistanceResult.Success -> {
                        log ("DistanceValidation", "❌ UNEXPECTED: Distance calculated with invalid coordinates: ${tripResult.distance}m")
                    }
                    is TripDistanceResult.Error -> {
                        log ("DistanceValidation", "✅ Expected error for invalid coordinates: ${tripResult.getReturnDescription()}")
                    }
                }
            }
            
            result.exceptionOrNull()?.let { exception ->
                log ("DistanceValidation", "✅ Expected failure for invalid coordinates: ${exception.message}")
            }
        } catch (e: Exception) {
            // Catches exceptions that calculateDistance throws instead of wrapping them in the
            // Result, so the sample logs them and they do not reach demonstrateDistanceValidation.
            log ("DistanceValidation", "✅ Expected exception for invalid coordinates: ${e.message}")
        }
    }
    
    /**
     * Example 2: Valid coordinates should work normally
     */
    private suspend fun testValidDistance() {
        log ("DistanceValidation", "--- Testing Valid Distance Calculation ---")
        try {
            // The expectations are reversed here: only a Success counts as passing, and an Error,
            // a failed Result or a thrown exception is logged as a failure.
            val result = getTripDistanceUseCase.calculateDistance(
                originLat = 1.2966,  // Singapore
                originLon = 103.7764,
                destinationLat = 1.4927,    // Malaysia
                destinationLon = 103.7414,
                type = RoutingProfileType.Car
            )
            
            result.onSuccess { tripResult ->
                when (tripResult) {
                    is TripDistanceResult.Success -> {
                        log ("DistanceValidation", "✅ Valid distance calculated: ${tripResult.distance}m")
                    }
                    is TripDistanceResult.Error -> {
                        log ("DistanceValidation", "❌ Distance calculation failed: ${tripResult.getReturnDescription()}")
                    }
                }
            }
            
            result.exceptionOrNull()?.let { exception ->
                log ("DistanceValidation", "❌ Distance calculation error: ${exception.message}")
            }
        } catch (e: Exception) {
            log ("DistanceValidation", "❌ Exception in valid distance test: ${e.message}")
        }
    }
    
    /**
     * Run all distance validation examples
     */
    suspend fun demonstrateDistanceValidation() {
        try {
            log ("DistanceValidation", "=== Demonstrating Distance Validation ===")
            
            // Each sample catches its own exceptions, so an exception in the valid-distance sample
            // does not stop the invalid-coordinate sample from running.
            testValidDistance()
            testInvalidCoordinates()
            
            log ("DistanceValidation", "=== Distance Validation Demo Complete ===")
        } catch (e: Exception) {
            log ("DistanceValidation", "Error in distance validation demo: ${e.message}")
        }
    }
    
    /**
     * Shows how this prevents wrong pricing
     */
    suspend fun demonstratePricingProtection() {
        log ("DistanceValidation", "--- Demonstrating Pricing Protection ---")
        try {
            // Simulate a scenario where distance might be 0.0 but should be calculated
            val result = getTripDistanceUseCase.calculateDistance(
                originLat = 1.2966,  // Singapore
                originLon = 103.7764,
                destinationLat = 1.4927,    // Malaysia
                destinationLon = 103.7414,
                type = RoutingProfileType.Car
            )
            
            result.onSuccess { tripResult ->
                when (tripResult) {
                    is TripDistanceResult.Success -> {
                        // distanceValue is logged as metres in the other samples, so dividing by
                        // 1000.0 gives kilometres as a Double; for example, 25300 becomes 25.3.
                        val distanceKm = tripResult.distance / 1000.0
                        log ("DistanceValidation", "✅ Distance: ${distanceKm}km - Pricing will be accurate")
                        
                        // This ensures pricing is calculated correctly
                        if (distanceKm > 0.0) {
                            log ("DistanceValidation", "✅ Distance is valid - pricing calculation can proceed safely")
                        } else {
                            log ("DistanceValidation", "❌ CRITICAL: Distance is 0 - pricing would be incorrect!")
                        }
                    }
                    is TripDistanceResult.Error -> {
                        log ("DistanceValidation", "❌ Cannot calculate pricing: ${tripResult.getReturnDescription()}")
                    }
                }
            }
            
            result.exceptionOrNull()?.let { exception ->
                log ("DistanceValidation", "❌ Cannot calculate pricing: ${exception.message}")
            }
        } catch (e: Exception) {
            log ("DistanceValidation", "❌ Exception prevents wrong pricing: ${e.message}")
        }
    }
    
    /**
     * Logs a fixed, numbered list of text lines and calls nothing else. It is the only member that
     * is not suspending, so it can be called outside a coroutine.
     */
    fun printValidationImprovements() {
        log ("DistanceValidation", "=== Distance Validation Improvements ===")
        log ("DistanceValidation", "1. ❌ BEFORE: distance ?: 0.0 (fallback to 0)")
        log ("DistanceValidation", "   - Could result in wrong pricing (SGD60/RM150 flat fare)")
        log ("DistanceValidation", "   - Customer gets incorrect low price")
        log ("DistanceValidation", "   - Business loses revenue")
        log ("DistanceValidation", "2. ✅ AFTER: if (distance == null) throw Exception")
        log ("DistanceValidation", "   - Prevents proceeding with null distance")
        log ("DistanceValidation", "   - Forces proper error handling")
        log ("DistanceValidation", "   - Ensures accurate pricing")
        log ("DistanceValidation", "3. 🛡️ PROTECTION:")
        log ("DistanceValidation", "   - GetTripDistanceUseCase throws exception for null distance")
        log ("DistanceValidation", "   - FareCalculator detects null distance errors")
        log ("DistanceValidation", "   - Prevents fallback to fixed pricing for null distance")
        log ("DistanceValidation", "   - Only allows fallback for other types of failures")
    }
}
