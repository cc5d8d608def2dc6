/*
 * Rebuilds a selectable option from a stored recent entry, restoring its icon by enum name and
 * showing the saved displayName as its subtitle.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable

internal fun RecentLocationEntry.toLocationOption() = KumCharterLocationOption(
    id = id,
    name = name,
    description = description,
    hints = hints,
    lat = lat,
    lng = lng,
    icon = try {
        // A stored name that is not an AppDrawable constant makes valueOf throw, so IC_LOCATION is
        // used.
        AppDrawable.valueOf(iconName)
    } catch (e: Exception) {
        AppDrawable.IC_LOCATION
    },
    needsAddressInput = needsAddressInput,
    enterAddress = enterAddress,
    selectDoor = selectDoor,
    displayName = displayName
)
