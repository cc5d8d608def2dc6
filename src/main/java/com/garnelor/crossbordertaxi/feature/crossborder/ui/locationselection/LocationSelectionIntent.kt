/*
 * Lists the user actions that the location selection screen can send; data classes carry the text
 * or location they need, and objects carry nothing.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

/**
 * Sealed, so a when over it can be exhaustive.
 */
sealed class LocationSelectionIntent {
    data class UpdateSearchText(val text: String) : LocationSelectionIntent()
    data class SelectLocation(val location: LocationOption) : LocationSelectionIntent()
    object ErrorShown : LocationSelectionIntent()
    object SearchLocations : LocationSelectionIntent()
    object SelectCurrentLocation : LocationSelectionIntent()
    object RetryCurrentLocationAfterPermission : LocationSelectionIntent()
}
