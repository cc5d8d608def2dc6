/*
 * Immutable value for a chosen location: both names are required, and every other field defaults
 * to null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

data class LocationSelectionResult(
    val name: String,
    val displayName: String,
    val stopUuid: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val selectedDoorLabel: String? = null,
    val addressDetails: AddressDetails? = null,
)
