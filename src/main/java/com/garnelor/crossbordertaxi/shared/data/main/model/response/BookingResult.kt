/*
 * Represents a booking call's outcome: either a success carrying the new job request id, or an
 * error with an optional message.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

sealed class BookingResult {
    data class Success(
        val jobRequestId: Int,
        val returnDesc: String,
        val returnCode: Int
    ) : BookingResult()

    data class Error(
        val returnDesc: String,
        val returnCode: Int,
        val message: String? = null
    ) : BookingResult()
}
