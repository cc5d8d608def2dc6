/*
 * Draws a trip timeline card as content for a caller's column. The card is a heading followed by a
 * fixed sequence of milestone entries, and each entry is rendered by the screen's
 * timelineItemWithLineEntry. The display status decides which milestones count as completed or
 * active. The optional assigned, started and completed times fill each entry's meta text, and
 * "Pending", "In progress..." or "Completed" are used when a time is missing or a stage has not
 * been reached.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Used as a ColumnScope content function, so an instance can be passed to a column-scoped slot.
 * The screen is held only to call its timeline entry renderer.
 */
internal class TripTimelineCardContent(
    private val status: TripDisplayStatus,
    private val screen: TripDetailsScreen,
    private val assignedTime: String?,
    private val startedTime: String?,
    private val completedTime: String?,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(receiver: ColumnScope) {
        Column(
            modifier = Modifier
                .padding(18.dp)
        ) {
            Text(
                text = "Trip Timeline",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3
            )

            Spacer(modifier = Modifier.height(14.dp))

            // With zero spacing, consecutive entries sit directly against each other, and each
            // entry takes care of its own connecting line.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // Only while a driver is being sought are the booking and broadcast stages
                // prepended, so other statuses start the timeline at driver assignment.
                if (status == TripDisplayStatus.FINDING_DRIVER) {
                    screen.timelineItemWithLine(
                        title = "Booking confirmed",
                        meta = "Just now",
                        completed = true,
                        active = false,
                        color = Color(0xFFA5C711),
                        hasLine = true,
                        completedLine = true
                    )

                    // Inside this branch the status is FINDING_DRIVER, so both completed and
                    // active evaluate to true here.
                    screen.timelineItemWithLine(
                        title = "Broadcasted job to driver",
                        meta = "In progress...",
                        completed = status != TripDisplayStatus.SCHEDULED,
                        active = status == TripDisplayStatus.FINDING_DRIVER,
                        color = Color(0xFF3B82F6),
                        hasLine = true
                    )
                }

                // This entry counts as completed for DRIVER_ASSIGNED or any later status. Its
                // completedLine flag is false only while FINDING_DRIVER, so for example SCHEDULED
                // still passes true.
                screen.timelineItemWithLine(
                    title = "Driver assigned",
                    meta = assignedTime ?: "Pending",
                    completed = status in arrayOf(
                        TripDisplayStatus.DRIVER_ASSIGNED,
                        TripDisplayStatus.DRIVER_ON_ROUTE,
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ),
                    active = false,
                    color = Color(0xFFA5C711),
                    hasLine = true,
                    completedLine = status != TripDisplayStatus.FINDING_DRIVER
                )

                // Gives "In progress..." while the driver is on route and the started time once
                // the trip is under way or done. Every other status, such as DRIVER_ASSIGNED,
                // shows "Pending".
                val confirmationMeta = when (status) {
                    TripDisplayStatus.DRIVER_ON_ROUTE -> "In progress..."
                    else -> if (status in arrayOf(
                            TripDisplayStatus.TRIP_IN_PROGRESS,
                            TripDisplayStatus.COMPLETED
                        )
                    ) {
                        startedTime ?: "Completed"
                    } else {
                        "Pending"
                    }
                }

                // This entry is active only for DRIVER_ON_ROUTE and completed only for
                // TRIP_IN_PROGRESS or COMPLETED, so the two flags are never both true.
                screen.timelineItemWithLine(
                    title = "Driver Confirmed",
                    meta = confirmationMeta,
                    completed = status in arrayOf(
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ),
                    active = (status == TripDisplayStatus.DRIVER_ON_ROUTE),
                    color = Color(0xFFA5C711),
                    hasLine = true
                )

                // For TRIP_IN_PROGRESS or COMPLETED, a present started time wins; for example,
                // COMPLETED with started time "10:05" gives "10:05". When that time is null the
                // label "Completed" is used instead, and earlier statuses give "Pending".
                val startMeta = when {
                    status == TripDisplayStatus.TRIP_IN_PROGRESS && startedTime != null -> startedTime
                    status in arrayOf(
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ) -> startedTime ?: "Completed"
                    else -> "Pending"
                }

                screen.timelineItemWithLine(
                    title = "Passenger picked up",
                    meta = startMeta,
                    completed = status in arrayOf(
                        TripDisplayStatus.TRIP_IN_PROGRESS,
                        TripDisplayStatus.COMPLETED
                    ),
                    active = false,
                    color = Color(0xFFA5C711),
                    hasLine = true
                )

                // COMPLETED with completed time "11:40" gives "11:40", COMPLETED without a time
                // gives "Completed", and any other status gives "Pending".
                val completionMeta = when {
                    status == TripDisplayStatus.COMPLETED && completedTime != null -> completedTime
                    status == TripDisplayStatus.COMPLETED -> "Completed"
                    else -> "Pending"
                }

                // This is the final entry, and it is the only one that passes hasLine as false.
                screen.timelineItemWithLine(
                    title = "Trip completed",
                    meta = completionMeta,
                    completed = status == TripDisplayStatus.COMPLETED,
                    active = false,
                    color = Color(0xFFA5C711),
                    hasLine = false
                )
            }
        }
    }
}
