package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Emits the fixed hint text "Enter email…" for a placeholder slot.
 */
@Composable
internal fun renderEmailPlaceholder() {
    Text("Enter email…")
}
