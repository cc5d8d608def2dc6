/*
 * Builds the row inside a driver card: a 40 dp avatar, a weighted column with the driver's name
 * over the vehicle text, and, when the ETA string has content, a width-capped ETA label at the
 * end. The details column takes all the width that the avatar and ETA leave, so long names or
 * vehicle text wrap while the ETA keeps its size. Because it extends ColumnScope, it must be
 * called from a column's content.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.driverAvatar
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.getScreenWidthDp

/**
 * Content of the new-driver info card: avatar, driver details and optional ETA
 */
@Composable
internal fun ColumnScope.driverInfoContent(
    driverAvatar: String,
    etaDisplay: String?,
    driverName: String,
    vehicleInfo: String
) {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Driver avatar
        // ----------------------------
        driverAvatar(driverAvatar, 40.dp)
        Spacer(modifier = Modifier.width(12.dp))
        // ----------------------------
        // Driver details - fill available space
        // ----------------------------
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = driverName,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3
            )
            Text(
                text = vehicleInfo,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                color = CrossBorderAppColors.gray3
            )
        }
        // ----------------------------
        // ETA display - show only if available
        // ----------------------------
        if (etaDisplay != null && etaDisplay.isNotBlank()) {
            // A null, empty or whitespace-only ETA skips both this spacer and the box, so the
            // details column stretches to the row's end.
            Spacer(modifier = Modifier.width(8.dp))
            // The cap scales with the screen: if getScreenWidthDp returns 400, the max width is
            // 400 × 0.3 = 120 dp. Longer ETA text wraps within that width, and wrapContentWidth
            // keeps shorter text at the end.
            Box(
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .widthIn(min = 0.dp, max = (getScreenWidthDp() * 0.3f).dp), // Max 30% of screen width
                contentAlignment = Alignment.TopStart
            ) {
                // Centered alignment only shows once the text wraps to several lines inside the
                // capped box; the green is a fixed color rather than one from
                // CrossBorderAppColors.
                Text(
                    text = etaDisplay,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF15803D),
                    textAlign = TextAlign.Center
                )
            }
        }
        // ----------------------------
    }
}
