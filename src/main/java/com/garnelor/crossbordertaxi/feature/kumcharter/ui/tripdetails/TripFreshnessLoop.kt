/*
 * Requests a silent refresh from the view model at a fixed interval. App activity, screen
 * visibility and trip status are checked again around every wait, so a change during the delay
 * stops the loop before another refresh.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import kotlinx.coroutines.delay

/**
 * Silently refreshes the trip every 15 seconds while the app is active, the screen is visible
 * and the trip is neither completed nor cancelled.
 */
suspend fun keepTripFresh(
    state: TripDetailsState,
    viewModel: TripDetailsViewModel,
    isAppActive: MutableState<Boolean>,
    isScreenVisible: MutableState<Boolean>
) {
    fun shouldContinue(): Boolean = TripDetailsScreen.readFlagStateShared(
        currentState = isAppActive
    ) && TripDetailsScreen.readSheetFlagShared(
        currentState = isScreenVisible
    ) && state.tripStatus != TripDisplayStatus.COMPLETED && state.tripStatus != TripDisplayStatus.CANCELLED

    if (!shouldContinue()) return
    while (shouldContinue()) {
        delay(15_000)
        // This check runs again after the 15-second wait, so a pause at second 10 ends the loop
        // with no refresh sent.
        if (!shouldContinue()) break
        viewModel.handleIntent(TripDetailsIntent.SilentRefresh)
    }
}
