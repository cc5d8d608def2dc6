/*
 * Holds immutable state for choosing a pickup or dropoff location: search text and results, listed
 * options, the chosen location, and flags for loading, searching, current-location lookup and
 * waiting on permission.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

data class LocationSelectionState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val searchText: String = "",
    val selectedLocation: LocationOption? = null,
    val displayedLocations: List<LocationOption> = emptyList(),
    val locationToVerify: LocationOption? = null,
    val isVerifyingLocation: Boolean = false,
    val searchResults: List<LocationOption> = emptyList(), // Search results
    val isSelectingPickup: Boolean = true, // true for pickup, false for dropoff
    val isSearching: Boolean = false,
    val isGettingCurrentLocation: Boolean = false,
    val isWaitingForLocationPermission: Boolean = false
)
