/*
 * Shows the fixed text "100+" in a Material 3 Text styled by typography.A().
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun hundredPlusLabel() {
    Text(text = "100+", style = MaterialTheme.typography.A())
}
