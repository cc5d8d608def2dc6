/*
 * Draws the pick-up part of a trip summary inside a Column: a fixed label, a bold main location
 * line, an optional secondary name and an optional date-time chip. The address is preferred as the
 * main line, and the name appears under it only when it says something different.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

internal class CancelTripPickUpDetails(
    private val pickUpAddress: String,
    private val pickUpName: String,
    private val pickUpDateTime: String
) {
    @Composable
    fun ColumnScope.PickUpDetails() {
        Text(
            text = "PICK-UP",
            color = KumCharterAppColors.textGray,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(2.dp))
        // A non-blank address becomes the main line. For example, address "Terminal 2" with name
        // "Airport" shows both lines, while two identical strings show only one.
        if (pickUpAddress.isNotBlank()) {
            Text(
                text = pickUpAddress.ifBlank { "—" },
                color = KumCharterAppColors.textGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The check is an exact string match, so a name that differs from the address only in
            // case or spacing is still shown.
            if (pickUpName.isNotBlank() && pickUpAddress != pickUpName) {
                Text(
                    text = pickUpName,
                    color = KumCharterAppColors.gray4,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                )
            }
        } else {
            // With a blank address the name takes the main line. If the name is blank too, an em
            // dash keeps the row from being empty.
            Text(
                text = pickUpName.ifBlank { "—" },
                color = KumCharterAppColors.textGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(8.dp))
        // A blank date-time drops the chip entirely, leaving only the 8dp spacer after the
        // location lines.
        if (pickUpDateTime.isNotBlank()) {
            Box(
                modifier = Modifier
                    .background(chipBg, RoundedCornerShape(5.dp))
                    .border(1.dp, KumCharterAppColors.borderBlue, RoundedCornerShape(5.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = pickUpDateTime,
                    color = KumCharterAppColors.gray4,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

    }
}
