/*
 * Lazy list item that reads the pickup and dropoff locations from the state and hands them to the
 * screen's trip route card along with the localized strings.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
fun LazyItemScope.renderPriceInfo(
    screen: CancelTripScreen,
    state: CancelTripState,
    strings: LocalizedStrings,
) {
    screen.showTripRouteCard(
        pickup = state.readPickupLocation(),
        dropoff = state.readDropoffLocation(),
        strings = strings
    )
}
