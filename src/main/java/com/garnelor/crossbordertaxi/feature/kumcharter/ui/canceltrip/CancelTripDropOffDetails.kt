/*
 * Draws the drop-off part of a trip summary with the same rules as CancelTripPickUpDetails: a
 * fixed label, one bold destination line, an optional secondary name and a date-time chip. The
 * address outranks the name for the bold line. The name is repeated underneath only when the two
 * strings are not equal.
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

internal class CancelTripDropOffDetails(
    private val dropOffAddress: String,
    private val dropOffName: String,
    private val dropOffDateTime: String
) {
    @Composable
    fun ColumnScope.DropOffDetails() {
        Text(
            text = "DROP-OFF",
            color = KumCharterAppColors.textGray,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(2.dp))
        // The secondary line needs a non-blank address. For example, address "Main St 5" with name
        // "Hotel" gives a bold address and a grey name below it.
        if (dropOffAddress.isNotBlank()) {
            Text(
                text = dropOffAddress.ifBlank { "—" },
                color = KumCharterAppColors.textGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // Equality here is exact, so names that differ from the address only in letter case or
            // whitespace still render as a second line.
            if (dropOffName.isNotBlank() && dropOffAddress != dropOffName) {
                Text(
                    text = dropOffName,
                    color = KumCharterAppColors.gray4,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                )
            }
        } else {
            // With a blank address the name is promoted to the bold line. If both are blank, an em
            // dash placeholder shows instead.
            Text(
                text = dropOffName.ifBlank { "—" },
                color = KumCharterAppColors.textGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(8.dp))
        // Without a date-time no chip is drawn, so the block ends with the 8dp spacer.
        if (dropOffDateTime.isNotBlank()) {
            Box(
                modifier = Modifier
                    .background(chipBg, RoundedCornerShape(5.dp))
                    .border(1.dp, KumCharterAppColors.borderBlue, RoundedCornerShape(5.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = dropOffDateTime,
                    color = KumCharterAppColors.gray4,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
