/*
 * Immutable screen state for picking a charter location: search text and results, popular and
 * recent lists, the chosen option, and pending door and address steps tied to a location.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * Defaults give an idle state that is selecting a pickup, with no selection, no error and empty
 * lists.
 */
data class LocationSelectionState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val searchText: String = "",
    val selectedLocation: KumCharterLocationOption? = null,
    val popularPickupPoints: List<KumCharterLocationOption> = emptyList(),
    val otherPopularPickupPoints: List<KumCharterLocationOption> = emptyList(),
    val searchResults: List<KumCharterLocationOption> = emptyList(),
    val recentEntries: List<RecentLocationEntry> = emptyList(),
    val isSelectingPickup: Boolean = true,
    val isSearching: Boolean = false,
    val pendingLocationForDoor: KumCharterLocationOption? = null,
    val selectedDoorInSheet: DoorOption? = null,
    val pendingLocationForAddress: KumCharterLocationOption? = null,
    val addressBuildingUnitFloor: String = "",
    val addressStreetAddress: String = "",
    val addressPostcode: String = "",
    val addressCity: String = "",
    val addressStateArea: String = "",
) {
    /**
     * Building/unit/floor and state/area are optional; a city of only spaces still counts as
     * missing.
     */
    val isAddressComplete: Boolean
        get() = addressStreetAddress.isNotBlank() &&
            addressPostcode.isNotBlank() &&
            addressCity.isNotBlank()
}

/** The door choices of a stop that has doors: "Door 1" to "Door 10". */
fun createDoorOptions(): List<DoorOption> = (1..10).map { DoorOption("door_$it", "Door $it") }
