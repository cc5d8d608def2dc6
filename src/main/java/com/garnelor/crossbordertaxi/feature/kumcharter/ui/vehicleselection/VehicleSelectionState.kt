/*
 * Immutable screen state for picking a vehicle, pairing the option list and current choice with
 * successful price results keyed by vehicle ID.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult

data class VehicleSelectionState(
    val isLoading: Boolean = false,
    val isPricesLoading: Boolean = false,
    val error: String? = null,
    val vehicles: List<VehicleOption> = emptyList(),
    val selectedVehicle: VehicleOption? = null,
    val tripContext: VehicleSelectionTripContext? = null,
    val priceResultByVehicleId: Map<String, CheckPriceResult.Success> = emptyMap()
) {
    /**
     * False in the default state, where nothing is picked.
     */
    fun hasSelectedVehicle() = selectedVehicle != null
}
