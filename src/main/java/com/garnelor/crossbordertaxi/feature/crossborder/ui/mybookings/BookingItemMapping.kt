/*
 * Turns a JobInfo response into the BookingItem the bookings screen shows. Shared utilities format
 * the fare and the time, and both location strings go through parseLocation. The driver card and
 * the assignment note are derived from other fields.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil

/** Maps [JobInfo] → [BookingItem]. */
fun JobInfo.toBookingItem(): BookingItem {
    val tripStatus      = TripStatus.fromString(status)
    // The display status drives the assignment note below, so it must come from the parsed
    // TripStatus first.
    val displayStatus   = TripDisplayStatus.fromApiStatus(tripStatus)

    // driverInfo exists only when driver is non-null and non-blank, and a null vehicleIdAlias
    // falls back to "Vehicle"; the assignment note is set only for FINDING_DRIVER.
    return BookingItem(
        id = jobRequestId.toString(),
        bookingId = "#$jobRequestId",
        status       = tripStatus,
        tripDisplayStatus = displayStatus,
        price        = FareUtil.formatFare(totalAmount, currency),
        dateTime = DateUtil.formatDateTime(scheduledTimestamp),
        pickupLocation = pickUpLocation.parseLocation(),
        dropoffLocation = dropOffLocation.parseLocation(),
        driverInfo   = driver?.takeIf { it.isNotBlank() }?.let { name ->
            DriverInfo(name = name, vehicle = vehicleId ?: "Vehicle", phoneNumber = driverPhone)
        },
        assignmentStatus = if (displayStatus == TripDisplayStatus.FINDING_DRIVER)
            AssignmentStatus(message = "Assignment in progress") else null,
        rating       = rating,
        vehicleType  = vehicleType,
        summary      = summary,
        currency     = currency,
        cancellationReason = cancelledRemark,
    )
}

/** Parses "Address1 • Address2 • Address3" or comma-separated into [Location]. */
private fun String.parseLocation(): Location {
    // Splitting on both the bullet and the comma means "A, B • C" gives three trimmed parts, and
    // text with no separator gives one part.
    val parts = split("•", ",").map { it.trim() }
    return when {
        // Parts beyond the third are dropped, so "A, B, C, D" keeps A, B and C.
        parts.size >= 3 -> Location(parts[0], parts[1], parts[2])
        // Two parts fill the first and third fields; a single part leaves the whole untrimmed
        // string in the first field.
        parts.size == 2 -> Location(parts[0], "", parts[1])
        else            -> Location(this, "", "")
    }
}
