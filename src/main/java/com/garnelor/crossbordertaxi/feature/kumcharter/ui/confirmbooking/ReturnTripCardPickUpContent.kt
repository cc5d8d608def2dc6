/*
 * Renders the pick-up block of the return-trip card inside a caller's Column: a small label, the
 * location lines, then an optional date-time passed to showChip. renderReturnPickUpSection is a
 * member extension on ColumnScope, so callers need both this instance and a ColumnScope receiver
 * in scope, for example through with(content) within a Column.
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

internal class ReturnTripCardPickUpContent(
    private val pickupAddress: String,
    private val pickupName: String,
    private val pickupDateTime: String,
) {
    @Composable
    fun ColumnScope.renderReturnPickUpSection() {
        Text(
            text = "PICK-UP",
            color = KumCharterAppColors.gray3,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(6.dp))
        // A non-blank address leads; if it is blank, the name is promoted to the 16sp main style
        // and drawn even when it is blank as well.
        if (pickupAddress.isNotBlank()) {
            Text(
                text = pickupAddress,
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The name appears as a gray4 subtitle only when it is non-blank and differs exactly
            // from the address; "Hotel Lobby" twice gives one line, "Hotel Lobby" with "Main
            // Entrance" gives two.
            if (pickupName.isNotBlank() && pickupAddress != pickupName) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = pickupName,
                    color = KumCharterAppColors.gray4,
                    fontSize = 14.sp,
                    lineHeight = 16.sp
                )
            }
        } else {
            Text(
                text = pickupName,
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The spacer and chip are skipped together when pickupDateTime is blank, so no empty gap
        // remains below the location.
        if (pickupDateTime.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            showChip(pickupDateTime)
        }
    }
}
