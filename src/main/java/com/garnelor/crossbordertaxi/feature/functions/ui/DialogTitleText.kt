/*
 * Emits a Text holding the fixed title string for a dialog.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun renderDialogTitleText() {
    Text("Material 3 Dialog")
}
