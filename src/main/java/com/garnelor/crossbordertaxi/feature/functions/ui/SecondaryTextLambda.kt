/*
 * Holds one shared composable lambda that renders the fixed secondary-text label.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SecondaryTextLambda {
    val secondaryText: @Composable () -> Unit = { Text(text = "Secondary text") }
}
