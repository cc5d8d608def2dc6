/*
 * Describes one service highlight card: its text, its icon kind, and the Compose colors for its
 * background and icon.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.ui.graphics.Color

data class ServiceFeature(
    val id: Int,
    val title: String,
    val description: String,
    val iconType: ServiceIconType,
    val backgroundColor: Color,
    val iconColor: Color
)
