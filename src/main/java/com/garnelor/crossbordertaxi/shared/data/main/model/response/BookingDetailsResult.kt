/*
 * Outcome of mapping a booking-details response: either the mapped booking with the server message
 * and code, or an error description and code.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails

sealed class BookingDetailsResult {
    data class Success(
        val bookingDetails: BookingDetails,
        val returnDesc: String,
        val returnCode: Int
    ) : BookingDetailsResult()

    data class Error(
        val returnDesc: String,
        val returnCode: Int
    ) : BookingDetailsResult()
}
