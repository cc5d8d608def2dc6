/*
 * Renders the body of a trip card whose title and rows depend on whether the trip is completed. A
 * completed trip shows duration, distance, pickup and drop-off times under a summary heading. Any
 * other status shows booking type, distance, estimated duration and booking date. Each row is an
 * InfoRow drawn only when its value is non-null and not blank, so the card shrinks rather than
 * showing empty labels.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.InfoRow
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Trip Information Card Content
 * Shows a summary for completed trips and booking details otherwise.
 */
@Composable
fun ColumnScope.TripInformationCardContent(
    status: TripDisplayStatus,
    tripDuration: String?,
    distance: String,
    startedTime: String?,
    completedTime: String?,
    bookingType: String? = null,
    estimatedDuration: String = "",
    bookedOn: String? = null,
) {
    // Uses the same 18dp padding, top-start layout and bold 16sp gray heading style as
    // TripRouteCardContent.
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = if (status == TripDisplayStatus.COMPLETED) "Trip Summary" else "Trip Information",
            color = CrossBorderAppColors.gray3,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Only COMPLETED selects the summary rows, and every other TripDisplayStatus value takes
        // the booking branch. So the booking arguments are ignored once a trip is completed, and
        // the duration and time arguments are ignored before that.
        if (status == TripDisplayStatus.COMPLETED) {
            // Completed trip details
            if (tripDuration?.isNotBlank() == true) {
                InfoRow("Trip Duration", tripDuration)
            }
            // distance is non-null, so a blank string is the only way to hide this row; the same
            // value is labelled "Distance" in the other branch.
            if (distance.isNotBlank()) {
                InfoRow("Distance Traveled", distance)
            }
            if (startedTime?.isNotBlank() == true) {
                InfoRow("Pickup Time", startedTime)
            }
            if (completedTime?.isNotBlank() == true) {
                InfoRow("Drop-off Time", completedTime)
            }
        } else {
            // Details for trips that are not completed yet
            if (bookingType?.isNotBlank() == true) {
                InfoRow(label = "Booking Type", value = bookingType)
            }
            if (distance.isNotBlank()) {
                InfoRow(label = "Distance", value = distance)
            }
            // estimatedDuration defaults to an empty string, so callers that omit it get no row,
            // just as null hides the nullable fields.
            if (estimatedDuration.isNotBlank()) {
                InfoRow(label = "Estimated Duration", value = estimatedDuration)
            }
            if (bookedOn?.isNotBlank() == true) {
                InfoRow(label = "Booked On", value = bookedOn)
            }
        }
    }
}
