package com.garnelor.crossbordertaxi.feature.crossborder.ui.shared

import androidx.compose.ui.graphics.Color

/**
 * Simplified status tag data
 */
data class StatusTagInfo(
    val backgroundColor: Color,
    val textColor: Color,
    val text: String
)
