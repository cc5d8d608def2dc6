/*
 * Supplies the fixed text "With switch control" as a composable lambda with no receiver, built
 * once with its object.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object SwitchControlLabelLambda {
    val SwitchControlLabel: @Composable () -> Unit =
        @Composable {
            Text("With switch control")
        }
}
