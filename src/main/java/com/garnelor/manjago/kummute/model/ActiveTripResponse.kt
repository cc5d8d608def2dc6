/*
 * Holds the active-trip response: a status code, a message that defaults to empty, and trip
 * details that may be null.
 */
package com.garnelor.manjago.kummute.model

// Response data class
data class ActiveTripResponse(
    val statusCode: Int,
    val message: String = "",
    val data: ActiveTripResponse.ActiveTripData?
) {
    /**
     * Trip details; only vehicleIcon may be null.
     */
    data class ActiveTripData(
        val tripStatus: String,
        val titleFront: String,
        val titleBack: String,
        val stopName: String,       // current stop
        val vehicleIcon: String?,
        val vehicleNumber: String,  // vehicle number ID
        val vehicleModel: String,
        val progress: Int
    )
}
