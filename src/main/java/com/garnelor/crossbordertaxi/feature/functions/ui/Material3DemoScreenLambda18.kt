/*
 * Supplies fixed headline text for a list-item slot, with no state or input.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object Material3DemoScreenLambda18 {
    val content: @Composable () -> Unit = {
        Text("Interactive list item")
    }
}
