/*
 * Emits a Select Time label with default styling; it takes no scope, so it fits any composable
 * slot.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget

object SelectTimeLambda {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    fun renderSelectTime() {
        Text("Select Time")
    }
}
