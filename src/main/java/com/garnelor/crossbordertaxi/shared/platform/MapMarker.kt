/*
 * Holds one marker's coordinates, optional title and snippet, and a composable icon that draws
 * nothing by default.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.runtime.Composable

data class MapMarker(
    val latitude: Double,
    val longitude: Double,
    val title: String? = null,
    val snippet: String? = null,
    val icon: @Composable () -> Unit = {},
    val bearing: Float = 0f,
    val zIndex: Float = 0f
)
