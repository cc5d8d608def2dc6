/*
 * Drives the pickup or drop-off picker screen. On creation it loads stop locations through the use
 * case and recent entries through the recent manager, removing the stop already chosen on the
 * opposite side. The UI sends intents to handleIntent, which either edits state or completes a
 * selection. Plain stops complete at once, while door and address stops are first parked in state
 * as pending until a confirm or dismiss intent arrives. Every completion saves a recent entry,
 * stores a LocationSelectionResult in the shared result holder for this side, and emits PopBack.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetStopLocationsUseCase
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * isSelectingPickup chooses which side the result is stored under. A null or blank excludeStopUuid
 * turns off all opposite-stop filtering, and excludeStopDisplayName is only compared for
 * address-type recent entries.
 */
class LocationSelectionViewModel(
    private val isSelectingPickup: Boolean = true,
    private val excludeStopUuid: String? = null,
    private val excludeStopDisplayName: String? = null,
) : StateScreenModel<LocationSelectionState>(
    LocationSelectionState(isSelectingPickup = isSelectingPickup)
), KoinComponent {

    /**
     * The result holder is the channel back to the caller: every confirm path writes to it before
     * emitting PopBack, so the value is ready by the time the screen closes.
     */
    private val resultHolder: LocationSelectionResultHolder by inject()
    private val getStopLocationsUseCase: GetStopLocationsUseCase by inject()
    private val recentLocationManager: RecentLocationManager by inject()

    /**
     * The flow is created with no replay and no extra buffer, so a PopBack emitted while nothing
     * is collecting is dropped rather than delivered later.
     */
    private val _navigationEvent = MutableSharedFlow<LocationSelectionNavigationEvent>()
    val navigationEvent: SharedFlow<LocationSelectionNavigationEvent> = _navigationEvent.asSharedFlow()

    init {
        log(
            "LocationSelectionViewModel",
            "Initialized with isSelectingPickup: $isSelectingPickup, excludeStopUuid: $excludeStopUuid, excludeStopDisplayName: $excludeStopDisplayName",
        )
        // Stops load inside a coroutine while recents load synchronously, so recent entries can
        // reach state before the stop list does.
        loadLocationOptions()
        loadRecentLocations()
    }

    fun handleIntent(intent: LocationSelectionIntent) {
        log("LocationSelectionViewModel", "Processing intent: $intent")
        // Edits to the address fields also clear any error, so a validation message disappears as
        // soon as the user types.
        when (intent) {
            is LocationSelectionIntent.UpdateSearchText -> updateSearchText(intent.text)
            is LocationSelectionIntent.SelectLocation -> selectLocation(intent.location, intent.isFromRecent)
            is LocationSelectionIntent.SearchLocations -> searchLocations()
            is LocationSelectionIntent.ErrorShown -> clearError()
            is LocationSelectionIntent.SelectDoorInSheet -> mutableState.update { it.copy(selectedDoorInSheet = intent.door) }
            is LocationSelectionIntent.ConfirmDoor -> confirmDoor(intent.door)
            is LocationSelectionIntent.DismissDoorSheet -> clearDoorSelection()
            is LocationSelectionIntent.UpdateAddressBuildingUnitFloor ->
                mutableState.update { it.copy(error = null, addressBuildingUnitFloor = intent.value) }

            is LocationSelectionIntent.UpdateAddressStreetAddress ->
                mutableState.update { it.copy(error = null, addressStreetAddress = intent.value) }

            is LocationSelectionIntent.UpdateAddressPostcode ->
                mutableState.update { it.copy(error = null, addressPostcode = intent.value) }

            is LocationSelectionIntent.UpdateAddressCity ->
                mutableState.update { it.copy(error = null, addressCity = intent.value) }

            is LocationSelectionIntent.UpdateAddressStateArea ->
                mutableState.update { it.copy(error = null, addressStateArea = intent.value) }

            is LocationSelectionIntent.ConfirmAddress -> confirmAddress(intent.result)
            is LocationSelectionIntent.DismissAddressSheet -> clearAddressFields()
        }
    }

    /**
     * Typing never starts a search on its own; results only come from a SearchLocations intent.
     * Text shorter than two characters, for example "a", wipes stale results and errors at once.
     */
    private fun updateSearchText(text: String) {
        mutableState.update { it.copy(searchText = text) }

        // Clear search results if text is too short
        if (text.length < 2) {
            mutableState.update {
                it.copy(
                    searchResults = emptyList(),
                    error = null,
                )
            }
        }
    }

    /**
     * Searching is done in memory over the already loaded stops, with no network call.
     */
    private fun searchLocations() {
        screenModelScope.launch {
            val query = mutableState.value.searchText
            // The length check uses the untrimmed text. Two spaces therefore pass it and trim to
            // an empty string, which every label contains, so all locations are returned.
            if (query.length < 2) {
                mutableState.update {
                    it.copy(
                        searchResults = emptyList(),
                        isSearching = false,
                    )
                }
                return@launch
            }

            mutableState.update {
                it.copy(
                    isSearching = true,
                    error = null,
                )
            }

            // Combine all available locations from state for search
            val allLocations = mutableState.value.popularPickupPoints + mutableState.value.otherPopularPickupPoints
            // The match is a case-insensitive substring test on the trimmed query. For example,
            // "ab" matches a label "Xab Stop", a secondary text containing "AB", or any keyword
            // containing it.
            val filteredResults = allLocations.filter { location ->
                (location.displayName ?: location.name).contains(query.trim(), ignoreCase = true) ||
                        location.description.contains(query.trim(), ignoreCase = true) ||
                        location.hints.any { it.contains(query.trim(), ignoreCase = true) }
            }
            val filteredResultsExcludingOppositeStop = excludeOppositeOptions(filteredResults)

            mutableState.update {
                it.copy(
                    searchResults = filteredResultsExcludingOppositeStop,
                    isSearching = false,
                )
            }
        }
    }

    /**
     * Coming from a recent entry lets the saved door label or address parts be restored. Otherwise
     * every restored value starts empty or null.
     */
    private fun selectLocation(location: KumCharterLocationOption, fromRecent: Boolean) {
        val recentEntry = if (fromRecent) {
            recentLocationManager.findRecentLocation(location.id, location.name)
        } else {
            null
        }

        if (location.selectDoor) {
            // The saved door label is matched by display text against the common door options. If
            // nothing matches, no door is preselected.
            val resumedDoor = recentEntry?.selectedDoorLabel?.let { label ->
                createDoorOptions().firstOrNull { it.label == label }
            }
            // Setting pendingLocationForDoor is what opens the door sheet. Completion waits for
            // ConfirmDoor, and DismissDoorSheet clears it.
            mutableState.update {
                it.copy(
                    pendingLocationForDoor = location,
                    selectedDoorInSheet = resumedDoor,
                )
            }
            return
        }

        if (location.enterAddress) {
            // The state/area field is always prefilled from the location's label rather than from
            // the recent entry, while the other fields come from the entry or default to empty.
            mutableState.update {
                it.copy(
                    pendingLocationForAddress = location,
                    addressBuildingUnitFloor = recentEntry?.addressBuildingUnitFloor.orEmpty(),
                    addressStreetAddress = recentEntry?.addressStreetAddress.orEmpty(),
                    addressPostcode = recentEntry?.addressPostcode.orEmpty(),
                    addressCity = recentEntry?.addressCity.orEmpty(),
                    addressStateArea = (location.displayName ?: location.name),
                )
            }
            return
        }

        // Only plain locations reach this point. The call needs a coroutine because
        // applySelectedLocation suspends to emit navigation.
        screenModelScope.launch {
            applySelectedLocation(location)
        }
    }

    private fun confirmDoor(door: DoorOption) {
        // A confirm that arrives with no pending door location is ignored.
        val location = mutableState.value.pendingLocationForDoor ?: return
        // The final name joins label and door, so "Stop A" with door "Door 3" gives "Stop A, Door
        // 3". The same string is saved as the recent entry's name.
        val finalName = "${(location.displayName ?: location.name)}, ${door.label}"
        // The recent entry is saved synchronously, before the coroutine that publishes the result
        // starts.
        recentLocationManager.saveRecentLocation(
            location = location,
            subtitle = door.label,
            displayName = finalName,
        )
        screenModelScope.launch {
            resultHolder.setPendingResult(
                isPickup = isSelectingPickup,
                result = LocationSelectionResult(
                    displayName = (location.displayName ?: location.name),
                    name = finalName,
                    stopUuid = location.id,
                    lat = location.lat,
                    lng = location.lng,
                    selectedDoorLabel = door.label,
                ),
            )
            // Pending door state is cleared before PopBack, so the sheet is closed if the screen
            // is shown again.
            mutableState.update { it.copy(pendingLocationForDoor = null, selectedDoorInSheet = null) }
            _navigationEvent.emit(LocationSelectionNavigationEvent.PopBack)
        }
    }

    private fun clearDoorSelection() {
        mutableState.update { it.copy(pendingLocationForDoor = null, selectedDoorInSheet = null) }
    }

    /**
     * A null result still completes the selection: the final name falls back to the location
     * label, and a null address is saved and returned.
     */
    private fun confirmAddress(result: AddressDetails?) {
        val location = mutableState.value.pendingLocationForAddress ?: return
        val finalName = result?.fullAddress() ?: (location.displayName ?: location.name)
        recentLocationManager.saveRecentLocation(
            location = location,
            displayName = finalName,
            details = result,
        )
        screenModelScope.launch {
            resultHolder.setPendingResult(
                isPickup = isSelectingPickup,
                result = LocationSelectionResult(
                    displayName = (location.displayName ?: location.name),
                    name = finalName,
                    stopUuid = location.id,
                    lat = location.lat,
                    lng = location.lng,
                    addressDetails = result,
                ),
            )
            // These resets mirror clearAddressFields, so the sheet is closed and emptied before
            // PopBack.
            mutableState.update {
                it.copy(
                    pendingLocationForAddress = null,
                    addressBuildingUnitFloor = "",
                    addressStreetAddress = "",
                    addressPostcode = "",
                    addressCity = "",
                    addressStateArea = "",
                )
            }
            _navigationEvent.emit(LocationSelectionNavigationEvent.PopBack)
        }
    }

    /**
     * Dismissing drops the pending location and all typed address parts; nothing is saved or
     * returned.
     */
    private fun clearAddressFields() {
        mutableState.update {
            it.copy(
                pendingLocationForAddress = null,
                addressBuildingUnitFloor = "",
                addressStreetAddress = "",
                addressPostcode = "",
                addressCity = "",
                addressStateArea = "",
            )
        }
    }

    /**
     * Completes a plain selection. The final name equals the label, and no door or address details
     * are attached.
     */
    private suspend fun applySelectedLocation(location: KumCharterLocationOption) {
        log("LocationSelectionViewModel", "Selecting location: ${(location.displayName ?: location.name)}")
        // selectedLocation is only set on this path; door and address confirmations leave it
        // unchanged.
        mutableState.update { it.copy(selectedLocation = location) }

        recentLocationManager.saveRecentLocation(location)

        resultHolder.setPendingResult(
            isPickup = isSelectingPickup,
            result = LocationSelectionResult(
                displayName = (location.displayName ?: location.name),
                name = (location.displayName ?: location.name),
                stopUuid = location.id,
                lat = location.lat,
                lng = location.lng,
            ),
        )

        _navigationEvent.emit(LocationSelectionNavigationEvent.PopBack)
    }

    private fun loadLocationOptions() {
        screenModelScope.launch {
            mutableState.update {
                it.copy(isLoading = true, error = null)
            }
            // Loading is flagged on before the call, and both outcomes switch it off.
            val result = getStopLocationsUseCase.getStopLocations("1", KumCharterApiUtil.Shared.zoneUuid)
            result.fold(
                onSuccess = { response ->
                    val items = response.results.orEmpty().map { it.toLocationOption() }
                    val itemsExcludingOppositeStop = excludeOppositeOptions(items)
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            popularPickupPoints = itemsExcludingOppositeStop,
                            otherPopularPickupPoints = emptyList(),
                        )
                    }
                    log(
                        "LocationSelectionViewModel",
                        "Loaded ${itemsExcludingOppositeStop.size} stop locations",
                    )
                },
                onFailure = { e ->
                    log("LocationSelectionViewModel", "Load stop locations failed: ${e.message}")
                    mutableState.update {
                        // On failure both lists are emptied, which also leaves search with nothing
                        // to match until a new screen model loads again.
                        it.copy(
                            isLoading = false,
                            error = "Could not load locations. Please try again.",
                            popularPickupPoints = emptyList(),
                            otherPopularPickupPoints = emptyList(),
                        )
                    }
                },
            )
        }
    }

    private fun loadRecentLocations() {
        // Recent entries are read only once, when the model is created. Selections saved during
        // this screen do not update the list shown.
        val recentLocations = recentLocationManager.getRecentLocations()
        val recentEntriesExcludingOppositeStop = excludeOppositeRecent(recentLocations)
        mutableState.update {
            it.copy(recentEntries = recentEntriesExcludingOppositeStop)
        }
        log(
            "LocationSelectionViewModel",
            "Loaded ${recentEntriesExcludingOppositeStop.size} recent locations",
        )
    }

    private fun clearError() {
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Drops options for the stop already chosen on the opposite side; options flagged
     * as always selectable are kept.
     */
    private fun excludeOppositeOptions(options: List<KumCharterLocationOption>): List<KumCharterLocationOption> {
        // A null or blank uuid keeps everything. Otherwise an option survives if it is flagged
        // always selectable, even when its identifier equals the excluded uuid.
        if (excludeStopUuid.isNullOrBlank()) return options
        return options.filter { it.enterAddress || it.id != excludeStopUuid }
    }

    /**
     * Drops recent entries for the stop already chosen on the opposite side. Address entries
     * are only dropped when their display name matches as well.
     */
    private fun excludeOppositeRecent(recents: List<RecentLocationEntry>): List<RecentLocationEntry> {
        // With excludeStopUuid "u1" and name "N", an address entry ("u1", "M") is kept, an address
        // entry ("u1", "N") is dropped, and a non-address entry with identifier "u1" is dropped
        // whatever its name.
        if (excludeStopUuid.isNullOrBlank()) return recents
        return recents.filter { entry ->
            if (entry.enterAddress) {
                entry.id != excludeStopUuid || entry.displayName != excludeStopDisplayName
            } else {
                entry.id != excludeStopUuid
            }
        }
    }
}
