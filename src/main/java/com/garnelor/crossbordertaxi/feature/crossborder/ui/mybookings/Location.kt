package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

/**
 * Location information for booking
 */
data class Location(
    val name: String,
    val details: String,
    val country: String
)
