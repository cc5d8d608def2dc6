/*
 * Holds the text for one route stop: a name, optional details, country and time line, and the
 * colour for the time line.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.ui.graphics.Color
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

data class LocationDisplayInfo(
    val name: String,
    val details: String = "",
    val country: String = "",
    val timeInfo: String = "",
    val timeColor: Color = CrossBorderAppColors.secondaryColor
)
