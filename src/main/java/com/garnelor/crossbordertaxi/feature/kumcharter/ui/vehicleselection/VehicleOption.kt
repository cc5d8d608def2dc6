package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

/**
 * UI model for a vehicle
 */
data class VehicleOption(
    val id: String,
    val name: String,
    val subtitle: String,
    val noLuggageOption: String,
    val withLuggageOptions: List<String>,
    val priceDisplay: String,
    val farePaxNo: Int
)
