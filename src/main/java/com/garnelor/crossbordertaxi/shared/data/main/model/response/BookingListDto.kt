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
        // Timestamps go through parseInstant. Where it yields null, the required ones
        // (created, scheduled, drop-off) fall back to the current time, while the other
        // timestamps stay null.
        return JobInfo(
            jobRequestId = this.jobRequestId,
            recipientName = this.recipientName,
            cancelledTimestamp = parseInstant(this.cancelledTimestamp),
            cancelledRemark = this.cancelledRemark,
            pickedUpTimestamp = parseInstant(this.pickedUpTimestamp),
            pickUpLocation = this.pickUpLocation,
            dropOffLocation = this.dropOffLocation,
            customerName = this.customerName,
            routeLine = this.routeLine ?: "",
            timeSlotStartTime = this.timeSlotStartTime,
            timeSlotEndTime = this.timeSlotEndTime,
            dropOffStartTime = this.dropOffStartTime,
            dropOffEndTime = this.dropOffEndTime,
            broadcastedTimestamp = parseInstant(this.broadcastedTimestamp),
            vehicleType = this.vehicleType,
            summary = this.summary,
            driver = this.driver,
            vehicleId = this.vehicleId,
            driverPhone = this.driverPhone,
            currency = this.currency,
            status = this.status,
            statusDesc = this.statusDesc ?: "",
            paymentType = this.paymentType,
            externalRefNo = this.externalRefNo,
            notAllowViewDetails = this.notAllowViewDetails,
            breakdownService = this.breakdownService,
            completedTimestamp = parseInstant(this.completedTimestamp),
            address = this.address,
            createdTimestamp = parseInstant(this.createdTimestamp) ?: Instant.fromEpochMilliseconds(currentTimeMillis()),
            breakdownType = this.breakdownType,
            rating = this.rating,
            isJobCancelled = this.isJobCancelled,
            scheduledTimestamp = parseInstant(this.scheduledTimestamp) ?: Instant.fromEpochMilliseconds(currentTimeMillis()),
            jobTimestamp = parseInstant(this.jobTimestamp),
            isNoPayment = this.isNoPayment,
            dropOffTimestamp = parseInstant(this.dropOffTimestamp) ?: Instant.fromEpochMilliseconds(currentTimeMillis()),
            waypointCount = this.waypointCount,
            jobPrice = this.jobPrice,
            surcharge = this.surcharge,
            totalAmount = this.totalAmount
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
