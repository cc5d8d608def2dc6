/*
 * Draws a trip timeline whose steps, time labels and active or pending flags all come from one
 * TripDisplayStatus plus optional assigned, started and completed time strings. Each step is one
 * call to TripDetailsScreen.showTimelineItemWithLine, and the order of those calls is the order of
 * the steps on screen. Two leading steps, booking confirmed and job broadcast, appear only while
 * the status is FINDING_DRIVER, so after that the list starts at driver assignment. A step turns
 * active once the status reaches or passes it, and the pending flag marks a step that is currently
 * under way.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Holds the status and times given at construction, so a new status or time needs a new instance
 * to change what is drawn.
 */
private class TripTimelineCardContent(
    private val status: TripDisplayStatus,
    private val screen: TripDetailsScreen, private val assignedTime: String?,
    private val startedTime: String?,
    private val completedTime: String?
) {

    /**
     * Lets callers invoke an instance from composable code; the call goes straight to
     * renderTripTimeline.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        renderTripTimeline(columnScope)
    }

    @Composable
    private fun renderTripTimeline(columnScope: ColumnScope) {
        // The 18dp padding wraps both the fixed "Trip Timeline" heading and the list of steps.
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Trip Timeline",
                color = CrossBorderAppColors.gray3, fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.size(14.dp))
            // Zero spacing stacks the steps directly against each other. The unnumbered "Driver
            // assigned" step below shows assignedTime or "Pending", is active from DRIVER_ASSIGNED
            // onward, and keeps its line colour inactive only in FINDING_DRIVER.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 1. Booking confirmed
                if (status == TripDisplayStatus.FINDING_DRIVER) {
                    // This branch runs only in FINDING_DRIVER, so the step is hard-wired as active
                    // with the label "Just now".
                    screen.showTimelineItemWithLine(
                        title = "Booking confirmed",
                        time = "Just now",
                        isActive = true,
                        isPending = false,
                        activeColor = Color(0xFFA5C711),
                        showLine = true,
                        lineColorActive = true
                    )

                    // Status is always FINDING_DRIVER here, so isActive and isPending both come
                    // out true and the label is always "In progress...".
                    screen.showTimelineItemWithLine(
                        title = "Broadcasted job to driver", time = {
                            "In progress..."
                        }.invoke(),
                        isActive = status != TripDisplayStatus.SCHEDULED,
                        isPending = status == TripDisplayStatus.FINDING_DRIVER,
                        activeColor = Color(0xFF3B82F6),
                        showLine = true
                    )
                }

                // 2. Driver assigned
                screen.showTimelineItemWithLine(
                    title = "Driver assigned", time = {
                        assignedTime ?: "Pending"
                    }.invoke(),
                    isActive = status in listOf(
                        TripDisplayStatus.DRIVER_ASSIGNED,
                        TripDisplayStatus.DRIVER_ON_ROUTE,
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ),
                    isPending = false,
                    activeColor = Color(0xFFA5C711),
                    showLine = true,
                    lineColorActive = status != TripDisplayStatus.FINDING_DRIVER
                )

                // 3. Driver on route / Confirmed
                screen.showTimelineItemWithLine(
                    title = "Driver Confirmed", time = {
                        if (status == TripDisplayStatus.DRIVER_ON_ROUTE) {
                            "In progress..."
                        } else if (status in listOf(
                                TripDisplayStatus.TRIP_IN_PROGRESS,
                                TripDisplayStatus.COMPLETED
                            )
                        ) {
                            // This step reuses startedTime rather than a time of its own. In
                            // TRIP_IN_PROGRESS or COMPLETED with no startedTime, the label is
                            // empty instead of "Pending".
                            startedTime ?: ""
                        } else {
                            "Pending"
                        }
                    }.invoke(),
                    isActive = status in listOf(
                        TripDisplayStatus.DRIVER_ON_ROUTE,
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ),
                    isPending = status == TripDisplayStatus.DRIVER_ON_ROUTE,
                    activeColor = Color(0xFFA5C711),
                    showLine = true
                )

                // 4. Passenger picked up
                screen.showTimelineItemWithLine(
                    title = "Passenger picked up", time = {
                        if (status == TripDisplayStatus.TRIP_IN_PROGRESS && startedTime != null) {
                            // startedTime is smart-cast to non-null here, so in TRIP_IN_PROGRESS
                            // with startedTime "10:05 AM" the label is "10:05 AM".
                            startedTime
                        } else if (status in listOf(
                                TripDisplayStatus.TRIP_IN_PROGRESS,
                                TripDisplayStatus.COMPLETED
                            )
                        ) {
                            // Reached for COMPLETED, or for TRIP_IN_PROGRESS without a time; for
                            // example COMPLETED with a null startedTime shows "Completed", while
                            // one with "10:05 AM" shows that time.
                            startedTime ?: "Completed"
                        } else {
                            "Pending"
                        }
                    }.invoke(),
                    isActive = status in listOf(
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ),
                    isPending = false,
                    activeColor = Color(0xFFA5C711),
                    showLine = true
                )

                // 5. Trip completed
                screen.showTimelineItemWithLine(
                    title = "Trip completed", time = {
                        if (status == TripDisplayStatus.COMPLETED && completedTime != null) {
                            // completedTime is smart-cast to non-null. COMPLETED with a null
                            // completedTime falls through to "Completed", and every other status
                            // shows "Pending".
                            completedTime
                        } else if (status == TripDisplayStatus.COMPLETED) {
                            "Completed"
                        } else {
                            "Pending"
                        }
                    }.invoke(),
                    isActive = status == TripDisplayStatus.COMPLETED,
                    isPending = false,
                    activeColor = Color(0xFFA5C711),
                    showLine = false
                )
            }
        }
    }
}
