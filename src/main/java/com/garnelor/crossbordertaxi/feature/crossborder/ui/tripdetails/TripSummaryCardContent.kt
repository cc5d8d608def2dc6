/*
 * Draws the top summary card of a trip as content that runs inside a caller's column. It shows a
 * header row with a status tag on the left and the trip id on the right. A cancellation notice
 * appears only when the display status is CANCELLED. The wording of that notice comes from the
 * separate raw trip status, and a tinted, outlined box shows the date and reason exactly as passed
 * in.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.StatusTag
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Implements a composable function type with a ColumnScope receiver, so an instance can be handed
 * straight to a column-scoped content slot. All data arrives through the constructor, so a new
 * instance is needed whenever any value changes.
 */
internal class TripSummaryCardContent(
    private val status: TripDisplayStatus,
    private val tripStatus: TripStatus,
    private val strings: LocalizedStrings,
    private val tripId: String,
    private val cancellationDate: String,
    private val cancellationReason: String,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(receiver: ColumnScope) {
        // This inner column sets its own 16.dp padding and 16.dp gaps, so the spacing does not
        // depend on the caller's column.
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // SpaceBetween pushes the status tag and the trip id to opposite edges of the
            // full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                StatusTag(
                    status = status,
                    strings = strings,
                    longText = true
                )

                // The id is shown as given with a leading hash, so an id of "A12" reads "#A12".
                Text(
                    text = "#$tripId",
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.gray3
                )
            }

            // The check uses the display status, while the message below branches on the raw trip
            // status. For example, CANCELLED with REJECT_DRIVER shows the driver message, and
            // CANCELLED with any unlisted trip status falls to the generic line.
            if (status == TripDisplayStatus.CANCELLED) {
                Text(
                    text = when (tripStatus) {
                        TripStatus.REJECT_CUSTOMER -> "This trip was cancelled by you before driver assignment"
                        TripStatus.REJECT_SYS_ADMIN -> "This trip was cancelled by the system"
                        TripStatus.REJECT_DRIVER -> "This trip was cancelled by the driver"
                        else -> "This trip was cancelled"
                    },
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = CrossBorderAppColors.gray3,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )

                // The background and the border use the same 12.dp rounded shape so the fill and
                // the outline corners match. Padding comes after both, so it insets only the
                // content and not the drawn frame.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFEF2F2), RoundedCornerShape(12.dp))
                        .border(
                            width = 1.dp,
                            color = Color(0xFFFECACA),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(16.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The 3.dp top padding shifts the 18.dp icon down so it sits level with
                        // the first text line, because the row aligns its children to the top.
                        Icon(
                            painter = painterFor(AppDrawable.IC_INFO),
                            contentDescription = "Information",
                            modifier = Modifier
                                .padding(top = 3.dp)
                                .size(18.dp),
                            tint = CrossBorderAppColors.warmRed
                        )

                        Column(
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = "Cancellation Details",
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF991B1B)
                            )

                            // The date and reason are placed into the text unchanged on two lines.
                            // An empty reason therefore leaves "Reason: " with nothing after it.
                            Text(
                                text = "Cancelled on $cancellationDate\nReason: $cancellationReason",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                color = Color(0xFFB91C1C)
                            )
                        }
                    }
                }
            }
        }
    }
}
