/*
 * Renders the drop-off block of the itinerary card inside a caller's Column: a small label, the
 * destination lines, then an optional date-time passed to showChip. renderDropOffSection is a
 * member extension on ColumnScope, so a caller must have both this instance and a ColumnScope
 * receiver in scope, for example through with(content) inside a Column.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

internal class ItineraryCardDropOffContent(
    private val dropOffAddress: String,
    private val dropOffName: String,
    private val dropOffDateTime: String,
) {
    @Composable
    fun ColumnScope.renderDropOffSection() {
        Text(
            text = "DROP-OFF",
            color = KumCharterAppColors.gray3,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(6.dp))
        // A non-blank address is the main line; otherwise the name is promoted to the same 16sp
        // style and is drawn even if it is also blank.
        if (dropOffAddress.isNotBlank()) {
            Text(
                text = dropOffAddress,
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The name is shown as a gray4 subtitle only when non-blank and not identical to the
            // address; "Airport" with "Airport" yields one line, "Airport" with "Arrivals Hall"
            // yields two.
            if (dropOffName.isNotBlank() && dropOffAddress != dropOffName) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = dropOffName,
                    color = KumCharterAppColors.gray4,
                    fontSize = 14.sp,
                    lineHeight = 16.sp
                )
            }
        } else {
            Text(
                text = dropOffName,
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The 8dp spacer sits inside this check with the chip, so a blank dropOffDateTime leaves
        // no trailing gap under the location lines.
        if (dropOffDateTime.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            showChip(dropOffDateTime)
        }
    }
}
