/*
 * Supplies the "Outlined" text for the outlined button in FlowRowButtonsLambda; its RowScope
 * receiver matches that button's content slot.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object OutlinedLabelLambda {
    val OutlinedLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Outlined")
        }
}
