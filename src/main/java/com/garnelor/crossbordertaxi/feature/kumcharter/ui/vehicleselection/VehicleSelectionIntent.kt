/*
 * Intents that the vehicle selection screen sends; SelectVehicle carries the chosen VehicleOption,
 * and the others carry no data.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

/**
 * INTENTS - Contract
 */

sealed class VehicleSelectionIntent {
    data class SelectVehicle(val vehicle: VehicleOption) : VehicleSelectionIntent()
    object Continue : VehicleSelectionIntent()
    object ErrorShown : VehicleSelectionIntent()
}
