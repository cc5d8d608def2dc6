/*
 * Turns a stop from the API into a location option, picking description, search hints and icon
 * from the stop's type, name and address fields.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocation
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable

/**
 * Mapper to convert StopLocation API response to UI model.
 */
internal fun StopLocation.toLocationOption(): KumCharterLocationOption {
    val uuid = stopUuid
    val nameValue = stopName
    // A blank address falls back to the name, so the description is never blank unless both are.
    val subtitle = if (stopAddress.isBlank()) stopName else stopAddress
    // Uppercasing makes the type checks below case-insensitive.
    val typeUpper = type.uppercase()

    // For airport, add hint for KLIA1/KLIA2 matching
    val hints = when (typeUpper) {
        "AIRPORT" -> {
            // Check if name contains "2" to distinguish KLIA1 vs KLIA2
            if (stopName.contains("2")) {
                // Any "2" anywhere in the name selects these KLIA2 hints; every other airport gets
                // the KLIA1 set.
                listOf("klia", "klia2", "klia 2")
            } else {
                listOf("klia", "klia1", "klia 1")
            }
        }
        else -> emptyList()
    }

    val latValue = stopLatitude
    val lngValue = stopLongitude

    // Select appropriate drawable based on type
    val iconDrawable = when (typeUpper) {
        "AIRPORT" -> AppDrawable.IC_LOCATION_AIRPORT
        "BUILDING" -> AppDrawable.IC_LOCATION_BUILDING
        "LOCATION" -> AppDrawable.IC_LOCATION_PLACE
        else -> AppDrawable.IC_LOCATION
    }

    // The enterAddress flag sets both address-input fields, and subtitle stays null because only
    // options rebuilt from recent entries carry one.
    return KumCharterLocationOption(
        name = nameValue,
        description = subtitle,
        hints = hints,
        lat = latValue,
        lng = lngValue,
        icon = iconDrawable,
        id = uuid,
        needsAddressInput = enterAddress,
        enterAddress = enterAddress,
        selectDoor = selectDoor,
        displayName = null
    )
}
