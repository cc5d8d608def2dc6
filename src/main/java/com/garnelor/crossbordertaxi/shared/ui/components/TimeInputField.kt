/*
 * Renders a full-width, tappable field that shows a chosen time of day, or a placeholder when none
 * is chosen. The label text is built first from the nullable hour and minute pair. It then sits in
 * a bordered white box with a leading icon and a trailing chevron. The whole box passes taps to
 * onClick, so choosing the time is left to the caller.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.functions.utils.FunctionsAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.nowPlusMinutes

/**
 * The first value of time is read as a 24-hour hour and the second as a minute. Null shows the
 * "Select Time" placeholder.
 */
@Composable
fun TimeInputField(
    time: Pair<Int, Int>?,
    onClick: () -> Unit
) {
    // Shown in 12-hour format; the time exactly 60 minutes ahead is marked as such
    val timeText = time?.let {
        val (hour, minute) = it
        val amPm = if (hour < 12) "AM" else "PM"
        // Worked values: hour 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 1 PM.
        val displayHour = when { hour == 0 -> 12; hour > 12 -> hour - 12; else -> hour }
        // This is read each time the field composes, so the comparison uses the clock at that
        // moment.
        val min60 = nowPlusMinutes(60)
        // Both hour and minute must match exactly. If min60 is 15:05, an input of (15, 5) gets the
        // suffix, but (15, 6) does not.
        if (hour == min60.hour && minute == min60.minute) {
            "$displayHour:${minute.toString().padStart(2, '0')} $amPm (60 min from now)"
        } else {
            "$displayHour:${minute.toString().padStart(2, '0')} $amPm"
        }
    } ?: "Select Time"

    // clickable comes before padding, so taps register across the full 50dp box, including the
    // padded edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable { onClick() }
            .background(Color.White, RoundedCornerShape(8.dp))
            .border(1.dp, FunctionsAppColors.gray5, RoundedCornerShape(8.dp))
            .padding(horizontal = 13.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and text are grouped with a 12dp gap. Because the outer row uses
            // Arrangement.Start without weights, the chevron follows right after the text instead
            // of sitting at the far edge.
            Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterFor(AppDrawable.IC_24_7_SERVICE),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFF6B7280)
                )
                Text(
                    text = timeText,
                    color = CrossBorderAppColors.darkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // Both icons pass a null contentDescription, so only the text is announced to
            // accessibility services.
            Icon(
                imageVector = IconProvider.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = CrossBorderAppColors.darkBlue
            )
        }
    }
}
