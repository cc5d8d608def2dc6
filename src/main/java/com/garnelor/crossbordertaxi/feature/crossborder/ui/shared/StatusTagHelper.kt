/*
 * Maps each TripDisplayStatus to the colours and label of a status tag. The when has no else
 * branch and covers every constant, so a constant added to TripDisplayStatus stops this from
 * compiling until it gets its own tag.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.shared

import androidx.compose.ui.graphics.Color
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Creates a status tag info based on the display status
 */
fun toStatusTagInfo(tripDisplayStatus: TripDisplayStatus, strings: LocalizedStrings): StatusTagInfo {
    // Colour pairs are shared by phase: SCHEDULED, FINDING_DRIVER and UNKNOWN use one pair,
    // DRIVER_ASSIGNED, DRIVER_ON_ROUTE and TRIP_IN_PROGRESS another, so only the text tells those
    // tags apart.
    return when (tripDisplayStatus) {
        TripDisplayStatus.SCHEDULED -> StatusTagInfo(
            backgroundColor = CrossBorderAppColors.lightBlue,
            textColor = Color(0xFF265BD1),
            text = "Trip Scheduled"
        )
        // Text comes from the passed LocalizedStrings, while SCHEDULED, DRIVER_ON_ROUTE,
        // TRIP_IN_PROGRESS, CANCELLED and UNKNOWN use fixed English literals.
        TripDisplayStatus.FINDING_DRIVER -> StatusTagInfo(
            backgroundColor = CrossBorderAppColors.lightBlue,
            textColor = Color(0xFF265BD1),
            text = strings.findingDriver
        )
        TripDisplayStatus.DRIVER_ASSIGNED -> StatusTagInfo(
            backgroundColor = Color(0xFFFEF3C7),
            textColor = Color(0xFFD88A06),
            text = strings.driverAssigned
        )
        // fromApiStatus gives DRIVER_ON_ROUTE for both ACCEPTED and REACHED_PICK_UP, so both show
        // this label.
        TripDisplayStatus.DRIVER_ON_ROUTE -> StatusTagInfo(
            backgroundColor = Color(0xFFFEF3C7),
            textColor = Color(0xFFD88A06),
            text = "Driver Confirmed"
        )
        TripDisplayStatus.TRIP_IN_PROGRESS -> StatusTagInfo(
            backgroundColor = Color(0xFFFEF3C7),
            textColor = Color(0xFFD88A06),
            text = "Trip In Progress"
        )
        TripDisplayStatus.COMPLETED -> StatusTagInfo(
            backgroundColor = Color(0xFFBBF7D0),
            textColor = Color(0xFF15803D),
            text = strings.tripCompleted
        )
        TripDisplayStatus.CANCELLED -> StatusTagInfo(
            backgroundColor = CrossBorderAppColors.lightRed,
            textColor = Color(0xFF991B1B),
            text = "Trip Cancelled"
        )
        TripDisplayStatus.WAITING_PAYMENT -> StatusTagInfo(
            backgroundColor = Color(0xFFFEF3C7),
            textColor = Color(0xFFD88A06),
            text = "Waiting Payment"
        )
        TripDisplayStatus.APPROVED -> StatusTagInfo(
            backgroundColor = Color(0xFFFEF3C7),
            textColor = Color(0xFFD88A06),
            text = "Booking Approved"
        )
        // Only reached via TripStatus.UNKNOWN, which fromString returns for any unmatched status
        // text.
        TripDisplayStatus.UNKNOWN -> StatusTagInfo(
            backgroundColor = CrossBorderAppColors.lightBlue,
            textColor = Color(0xFF265BD1),
            text = "Unknown"
        )
    }
}
