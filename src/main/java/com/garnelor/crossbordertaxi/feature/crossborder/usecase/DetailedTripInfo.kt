/*
 * Groups a job with its booking details and driver ETA; only the job is required, the other two
 * may be null.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo

data class DetailedTripInfo(
    val jobInfo: JobInfo,
    val bookingDetails: BookingDetails?,
    val driverEtaInfo: DriverEtaInfo?
)
