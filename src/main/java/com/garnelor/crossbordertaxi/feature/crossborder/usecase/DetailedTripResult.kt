/*
 * Either booking details together with a return description and code, or an error holding only
 * that description and code.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails

sealed class DetailedTripResult {
    data class Success(
        val bookingDetails: BookingDetails,
        val returnDesc: String,
        val returnCode: Int
    ) : DetailedTripResult()
    
    data class Error(
        val returnDesc: String,
        val returnCode: Int
    ) : DetailedTripResult()
}
