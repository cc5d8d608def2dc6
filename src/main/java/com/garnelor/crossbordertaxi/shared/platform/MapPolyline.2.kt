/*
 * Describes a route line for MapContent. Width is in dp and is converted to pixels when the line
 * is drawn.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.ui.graphics.Color

data class MapPolyline(
    val points: List<Pair<Double, Double>>, // latitude, longitude pairs
    val color: Color,
    val width: Float,
    val zIndex: Float,
)
