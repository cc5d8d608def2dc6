package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Emits the fixed text "Assist" for use as a label slot.
 */
@Composable
internal fun renderAssistLabel() {
    Text("Assist")
}
