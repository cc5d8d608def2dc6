/*
 * Supplies the fixed "Suggestion" text as a composable lambda with no receiver, built once with
 * its object.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object SuggestionLabelLambda {
    val SuggestionLabel: @Composable () -> Unit =
        @Composable {
            Text("Suggestion")
        }
}
