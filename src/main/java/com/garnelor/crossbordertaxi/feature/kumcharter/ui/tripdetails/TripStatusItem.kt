/*
 * Renders the status banner as one lazy-list item by passing the trip status, fare-not-set and
 * processing flags from the state, along with the screen and strings, to
 * TripDetailsScreen.showTripStatusBanner.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Shows the trip status item in the lazy list.
 */
@Composable
fun LazyItemScope.TripStatusItem(
    screen: TripDetailsScreen,
    state: TripDetailsState,
    strings: LocalizedStrings
) {
    TripDetailsScreen.showTripStatusBanner(
        screen = screen, tripStatus = state.tripStatus, isFareNotSet = state.isFareNotSet, isProcessing = state.isProcessing, strings = strings
    )
}
