/*
 * Emits a Text with a fixed string for a label slot.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun renderOutlinedTextFieldLabel() {
    Text("Outlined text field")
}
