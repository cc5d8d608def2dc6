/*
 * Draws the fixed text "Three-line list item" in the surrounding default text style.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ThreeLineListItemTextContent {
    @Composable
    internal fun renderThreeLineListItemText() {
        Text("Three-line list item")
    }
}
