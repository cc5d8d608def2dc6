/*
 * Holds the pickup-location screen state, and every field has a default; a null selectedDoor
 * equals no door number, so no grid cell shows as selected.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

data class PickupLocationState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTerminal: Terminal? = null,
    val selectedDoor: Int? = null,
    val showDoorModal: Boolean = false,
    val estimatedFare: String = "$120",
)
