/*
 * Rebuilds a selectable option from a stored recent entry, restoring its icon by enum name and
 * showing the saved displayName as its subtitle.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable

internal fun RecentLocationEntry.toLocationOption() = KumCharterLocationOption(
    identifier = identifier,
    label = label,
    description = description,
    hintList = hintList,
    latitude = latitude,
    longitude = longitude,
    iconDrawable = try {
        // A stored name that is not an AppDrawable constant makes valueOf throw, so IC_LOCATION is
        // used.
        AppDrawable.valueOf(iconName)
    } catch (e: Exception) {
        AppDrawable.IC_LOCATION
    },
    isNeedsAddressInput = isNeedsAddressInput,
    isEnterAddress = isEnterAddress,
    isSelectDoor = isSelectDoor,
    subtitle = displayName
)
