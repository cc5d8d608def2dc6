/*
 * Converts booking-list network DTOs into domain results. toTripsResult checks the return code
 * and, on success, maps each JobInfoDto through toJobInfo, which copies fields, parses timestamp
 * strings into Instant values and formats the fare for display. A mapping failure is logged and
 * rethrown, so one bad item fails the whole list conversion.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import com.garnelor.crossbordertaxi.feature.crossborder.utils.FareCalculator
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import com.garnelor.crossbordertaxi.shared.utils.parseInstant
import kotlinx.datetime.Instant

fun JobInfoDto.toJobInfo(): JobInfo {
    try {
        // Timestamps go through parseInstant. Where it yields null, dropOffStartTime,
        // completedTimestamp and createdTimestamp fall back to the current time, while the other
        // timestamps stay null. A missing address or remarks becomes an empty string, and fare
        // comes from FareCalculator.toDisplayCurrency applied to fareRaw.
        return JobInfo(
            vehicleType = this.vehicleType,
            jobRequestId = this.jobRequestId,
            timeSlotStartTime = parseInstant(this.timeSlotStartTime),
            currency = this.currency,
            timeSlotEndTime = parseInstant(this.timeSlotEndTime),
            driverName = this.driver,
            routeLine = this.routeLine,
            summary = this.summary,
            address = this.address ?: "",
            recipientName = this.recipientName,
            paymentType = this.paymentType,
            status = this.status,
            rating = this.rating,
            broadcastedTimestamp = parseInstant(this.broadcastedTimestamp),
            externalRefNo = this.externalRefNo,
            notAllowViewDetails = this.notAllowViewDetails,
            vehicleId = this.vehicleId,
            driverPhone = this.driverPhone,
            pickUpLocation = this.pickUpLocation,
            fare = FareCalculator.toDisplayCurrency(this.fare),
            cancelledRemark = this.cancelledRemark,
            remarks = this.remarks ?: "",
            jobStatusDesc = this.jobStatusDesc,
            vehicleType = this.vehicleType,
            isJobCancelled = this.isJobCancelled,
            breakdownService = this.breakdownService,
            dropOffEndTime = parseInstant(this.dropOffEndTime),
            address = this.address,
            dropOffStartTime = parseInstant(this.dropOffStartTime)
                ?: Instant.fromEpochMilliseconds(currentTimeMillis()),
            surcharge = this.surcharge,
            jobPrice = this.jobPrice,
            isCompleted = this.isCompleted,
            completedTimestamp = parseInstant(this.completedTimestamp)
                ?: Instant.fromEpochMilliseconds(currentTimeMillis()),
            cancelledTimestamp = parseInstant(this.cancelledTimestamp),
            routeLine = this.routeLine,
            createdTimestamp = parseInstant(this.createdTimestamp)
                ?: Instant.fromEpochMilliseconds(currentTimeMillis()),
            remarkCode = this.remarkCode,
            rating = this.rating,
            tax = this.tax,
            distance = this.distance
        )
    } catch (e: Exception) {
        println("\u274c Failed to map JobInfoDto to JobInfo: ${e.message}")
        // Rethrowing passes the original exception on to the caller, and the print only adds a log
        // line.
        throw e
    }
}

fun BookingListResponseDto.toTripsResult(): TripsResult {
    // Only returnCode 200 counts as success. For example, 500 yields an Error carrying returnDesc
    // even if a list was sent.
    return if (returnCode == 200) {
        // A null list becomes an empty Success rather than an Error.
        TripsResult.Success(list?.map { it.toJobInfo() } ?: emptyList(), returnDesc, returnCode)
    } else {
        TripsResult.Error(returnDesc, returnCode)
    }
}
