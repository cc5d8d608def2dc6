/*
 * Renders the pick-up block of the itinerary card inside a caller's Column: a small label, the
 * location lines, then the pick-up date-time passed to showChip. renderPickUpSection is a member
 * extension on ColumnScope, so a caller needs both this instance and a ColumnScope receiver in
 * scope, for example with(content) { renderPickUpSection() } inside a Column.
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

/**
 * Component for the PICK-UP section content in the itinerary card.
 */
internal class ItineraryCardPickUpContent(
    private val pickupAddress: String,
    private val pickupName: String,
    private val pickupDateTime: String,
) {
    @Composable
    fun ColumnScope.renderPickUpSection() {
        Text(
            text = "PICK-UP",
            color = KumCharterAppColors.gray3,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(6.dp))

        // The address is the main line whenever it has non-whitespace text; otherwise the name
        // takes its place in the same 16sp style, and that Text is drawn even if the name is blank
        // too.
        if (pickupAddress.isNotBlank()) {
            Text(
                text = pickupAddress,
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The name becomes a smaller gray4 subtitle only when it is non-blank and not exactly
            // equal to the address, so address "Terminal 1" with name "Terminal 1" gives one line,
            // while name "Gate 3" adds a second.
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

        // There is no blank check here, so the spacer and showChip are always emitted, even when
        // pickupDateTime is empty.
        Spacer(Modifier.height(8.dp))
        showChip(pickupDateTime)
    }
}
