package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws a back arrow labelled "Back" for accessibility services; the auto-mirrored variant flips
 * to point right in right-to-left layouts.
 */
@Composable
internal fun renderBackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
}
