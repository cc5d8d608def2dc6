/*
 * Lists, as one sealed hierarchy, every action the location-selection screen can send: search text
 * and search, picking a location, door and address sheet choices, address field edits,
 * confirmations, dismissals and an error acknowledgement. Because the class is sealed, a `when`
 * over it can be checked for exhaustiveness.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

sealed class LocationSelectionIntent {
    data class UpdateSearchText(val text: String) : LocationSelectionIntent()
    object SearchLocations : LocationSelectionIntent()
    /**
     * isFromRecent defaults to false, so callers that omit it mark the pick as not coming from
     * recent entries.
     */
    data class SelectLocation(val location: KumCharterLocationOption, val isFromRecent: Boolean = false) : LocationSelectionIntent()
    data class SelectDoorInSheet(val door: DoorOption) : LocationSelectionIntent()
    object DismissDoorSheet : LocationSelectionIntent()

    /**
     * Each address field has its own intent, carrying the field's new text as a plain string.
     */
    data class UpdateAddressStreetAddress(val value: String) : LocationSelectionIntent()
    data class UpdateAddressStateArea(val value: String) : LocationSelectionIntent()
    data class UpdateAddressPostcode(val value: String) : LocationSelectionIntent()
    data class UpdateAddressCity(val value: String) : LocationSelectionIntent()
    data class UpdateAddressBuildingUnitFloor(val value: String) : LocationSelectionIntent()
    data class ConfirmDoor(val door: DoorOption) : LocationSelectionIntent()
    data class ConfirmAddress(val result: AddressDetails?) : LocationSelectionIntent()

    object DismissAddressSheet : LocationSelectionIntent()
    object ErrorShown : LocationSelectionIntent()
}
