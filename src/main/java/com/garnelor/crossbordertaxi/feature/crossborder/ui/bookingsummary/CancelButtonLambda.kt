/*
 * Draws the label for a cancel action as a single Text at 16 sp with medium weight.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object CancelButtonLambda {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    fun renderCancelButton(scope: RowScope) {
        Text("Cancel", fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
