/*
 * Holds one shared composable lambda that draws a fixed 14 sp text label inside a row, created
 * once and reused by every caller.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$BackGestureTestKt` {
    // Label of the manual back button
    val lambda: @Composable RowScope.() -> Unit = {
        Text(
            "Manual Back",
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
