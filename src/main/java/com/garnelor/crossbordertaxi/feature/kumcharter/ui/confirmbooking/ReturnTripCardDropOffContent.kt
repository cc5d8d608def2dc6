/*
 * Renders the drop-off block of the return-trip card inside a caller's Column: a small label, then
 * the location lines. It takes no date-time, so the section always ends right after the location
 * text. renderReturnDropOffSection is a member extension on ColumnScope, so callers need this
 * instance and a ColumnScope receiver in scope.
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

internal class ReturnTripCardDropOffContent(
    private val dropOffAddress: String,
    private val dropOffName: String,
) {
    @Composable
    fun ColumnScope.renderReturnDropOffSection() {
        Text(
            text = "DROP-OFF",
            color = KumCharterAppColors.gray3,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(6.dp))
        // A non-blank address is the main line; otherwise the name takes the 16sp main style and
        // is drawn even when it is blank too.
        if (dropOffAddress.isNotBlank()) {
            Text(
                text = dropOffAddress,
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The name becomes a gray4 subtitle only if it is non-blank and not exactly the
            // address; equal strings collapse to a single line.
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
    }
}
