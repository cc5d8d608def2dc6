/*
 * Describes a polyline through ordered coordinate pairs, with a default color, width 5 and zIndex
 * 0.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.ui.graphics.Color

data class MapPolyline(
    val points: List<Pair<Double, Double>>,
    val color: Color = Color(0xFFBDBDBD),
    val width: Float = 5f,
    val zIndex: Float = 0f
)
