package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

/**
 * Available route information
 */
data class AvailableRoute(
    val id: Int,
    val title: String,
    val iconType: RouteIconType
)
