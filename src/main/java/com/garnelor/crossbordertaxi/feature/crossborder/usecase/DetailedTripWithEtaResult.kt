/*
 * Success holds booking details plus driver ETA information that may be null even when the details
 * are present; Error keeps only the return description and code.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo

sealed class DetailedTripWithEtaResult {
    data class Success(
        val bookingDetails: BookingDetails,
        val driverEtaInfo: DriverEtaInfo?,
        val returnDesc: String,
        val returnCode: Int
    ) : DetailedTripWithEtaResult()
    
    data class Error(
        val returnDesc: String,
        val returnCode: Int
    ) : DetailedTripWithEtaResult()
}
