/*
 * Draws a plain OK label with default text styling for a confirm button in a row.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget

object OkButtonLambda {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    fun renderOkButton(scope: RowScope) {
        Text("OK")
    }
}
