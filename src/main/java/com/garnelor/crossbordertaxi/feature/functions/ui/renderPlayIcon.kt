package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws the filled play-arrow icon, labelled "Play" for accessibility services.
 */
@Composable
internal fun renderPlayIcon() {
    // The 36 dp size overrides Icon's 24 dp default, so this icon is half again as large.
    Icon(Icons.Filled.PlayArrow, "Play", Modifier.size(36.dp))
}
