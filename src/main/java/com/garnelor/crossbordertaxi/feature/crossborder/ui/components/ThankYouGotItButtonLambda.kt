/*
 * Supplies a "Got it" label at 16 sp for a row-scoped button slot, with colour Color.White and
 * weight FontWeight.Bold.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ThankYouGotItButtonLambda {
    @Composable
    fun RowScope.ThankYouGotItButtonContent() {
        Text(
            text = "Got it",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
