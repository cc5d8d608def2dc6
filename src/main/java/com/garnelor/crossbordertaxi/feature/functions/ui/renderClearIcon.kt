package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws the filled Close icon at default size, with "Clear" read out by accessibility services.
 */
@Composable
internal fun renderClearIcon() {
    Icon(Icons.Filled.Close, "Clear")
}
