/*
 * Wraps the shared remote data source so that fetching the active trip does not throw an
 * Exception other than cancellation; callers check statusCode and data instead. One instance is shared through
 * getInstance.
 */
package com.garnelor.manjago.kummute.repository

import com.garnelor.manjago.kummute.model.ActiveTripResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * KummuteRepository acts as a mediator between the Kummute API and the app.
 * Handles data fetching and error handling, using the singleton pattern.
 */
class KummuteRepository : KummuteDataSource {
    // KummuteRemoteDataSource instance for making API calls
    private val remoteDataSource = KummuteRemoteDataSource.getInstance()

    // Fetch active trip data with error handling
    override suspend fun fetchActiveTrip(): ActiveTripResponse {
        // Any Exception other than cancellation from the remote call becomes a 500 response with null data, carrying its
        // message or, when that is null, a fixed text; an Error or a cancellation still propagates.
        return try {
            // Fetch active trip data via the singleton instance
            remoteDataSource.fetchActiveTrip()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Return a structured error response with device created message
            ActiveTripResponse(
                statusCode = 500,
                message = e.message ?: "An error occurred(device created response)",
                data = null
            )
        }
    }


    // Singleton implementation for KummuteRepository
    companion object {
        @Volatile
        private var INSTANCE: KummuteRepository? = null

        /**
         * Returns a single instance of KummuteRepository to ensure that
         * only one instance is created and shared across the application.
         */
        fun getInstance(): KummuteRepository {
            // Reads the volatile field without locking first; the repeated check inside
            // synchronized keeps two racing threads from creating separate repositories.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: KummuteRepository().also { INSTANCE = it }
            }
        }
    }
}
