/*
 * Draws one selectable row in the cancel-trip reason list: a small round indicator, a 12dp gap,
 * then the reason's display name. The whole padded row is clickable and reports a tap through
 * onSelected. The caller decides which reason is selected and passes it in as isSelected, so the
 * row keeps no state of its own.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
private fun ColumnScope.CancellationReasonOptionContent(
    reason: CancellationReason,
    isSelected: Boolean,
    onSelected: () -> Unit
) {
    // Local helper inner function
    fun runOnSelected(onSelected: () -> Unit) {
        // Calls the callback given to the helper, which is the row's onSelected, because the inner
        // parameter shadows the outer one.
        onSelected()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { runOnSelected(onSelected) })
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // RoundedCornerShape(50) rounds each corner by 50 percent, which makes the 16dp box a
        // circle. When selected it is a filled primary-color dot with no border; otherwise it is a
        // clear dot with a 0.5dp gray outline.
        Box(
            modifier = Modifier
                .size(16.dp)
                .background(
                    color = if (isSelected) CrossBorderAppColors.primaryColor else Color.Transparent,
                    shape = RoundedCornerShape(50)
                )
                .border(
                    width = if (isSelected) 0.dp else 0.5.dp,
                    color = if (isSelected) Color.Transparent else Color.Gray,
                    shape = RoundedCornerShape(50)
                )
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = reason.displayName,
            color = Color(0xFF374151),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
