package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Emits the fixed headline text "Two-line list item" for a list row.
 */
@Composable
internal fun renderTwoLineListItemText() {
    Text("Two-line list item")
}
