/*
 * Holds one recent trip as text ready to show, with the status badge's background and text colors
 * already chosen.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

import androidx.compose.ui.graphics.Color

data class RecentTripDisplay(
    val id: String,
    val bookingId: String,
    val statusLabel: String,
    val statusBgColor: Color,
    val statusTextColor: Color,
    val route: String,
    val dateTime: String,
    val price: String
)
