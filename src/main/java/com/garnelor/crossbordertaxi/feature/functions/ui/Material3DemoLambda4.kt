/*
 * Renders one Material 3 Text composable with the fixed label "Filled text field".
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object Material3DemoLambda4 {
    @Composable
    fun renderFilledTextField() {
        Text("Filled text field")
    }
}
