/*
 * Lazy list item that reads the trip id and display status from the state and passes them to the
 * screen's trip summary card along with the localized strings.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
fun LazyItemScope.renderTripInfo(
    screen: CancelTripScreen,
    state: CancelTripState,
    strings: LocalizedStrings,
) {
    screen.showTripSummaryCard(
        tripId = state.readTripId(),
        status = state.readTripDisplayStatus(),
        strings = strings
    )
}
