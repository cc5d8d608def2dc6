/*
 * Holds one shared composable lambda that renders the placeholder prompt for a text input.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object InputPlaceholderLambda {
    val inputPlaceholder: @Composable () -> Unit = { Text(text = "Type something…") }
}
