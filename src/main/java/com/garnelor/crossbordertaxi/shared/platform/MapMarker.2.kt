/*
 * Describes one marker for MapContent: its position, popup text, composable icon, rotation and
 * stacking order.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.runtime.Composable

data class MapMarker(
    val latitude: Double,
    val longitude: Double,
    val title: String,
    val snippet: String,
    val icon: @Composable () -> Unit,
    val bearing: Float,
    val zIndex: Float = 0f,
)
