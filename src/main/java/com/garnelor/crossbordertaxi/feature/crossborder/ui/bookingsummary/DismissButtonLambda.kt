/*
 * Draws a plain Cancel label for a dismiss button, with default font size and weight, unlike the
 * other cancel label.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget

object DismissButtonLambda {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    fun renderDismissButton(scope: RowScope) {
        Text("Cancel")
    }
}
