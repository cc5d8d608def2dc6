/*
 * Supplies a fixed "Got it" Text at 16 sp for a row-scoped button slot, with its colour and weight
 * taken from Color.White and FontWeight.Bold.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object GotItButtonLambda {
    @Composable
    fun RowScope.GotItButtonContent() {
        Text(
            text = "Got it",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
