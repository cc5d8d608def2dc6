/*
 * Wraps caller content in a 44dp-high bordered box with 12dp horizontal padding, start-aligned and
 * vertically centred. The RowScope receiver is what makes weight(1f) available, so the box fills
 * the row width left after its unweighted siblings.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.BorderedFieldContent(
    isPhoneVerified: Boolean,
    content: @Composable () -> Unit
) {
    // Only the end corners are rounded (8dp) and the start corners stay square. The 1dp border
    // uses one color literal when isPhoneVerified is false and another when it is true.
    Box(
        modifier = Modifier
            .weight(1f)
            .height(44.dp)
            .border(
                width = 1.dp,
                color = if (!isPhoneVerified) Color(0xFFEF4444) else Color(0xFFD1D5DB),
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 8.dp,
                    bottomEnd = 8.dp,
                    bottomStart = 0.dp
                )
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}
