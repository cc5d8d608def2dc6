/*
 * Logs a marker, then forwards the OnScreenReady intent to the view model's handleIntent, in that
 * order.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Triggers [TripDetailsIntent.OnScreenReady] when the screen composes.
 */
suspend fun triggerOnScreenReady(viewModel: TripDetailsViewModel) {
    log("TripDetailsScreen", "Screen composed, triggering OnScreenReady")
    viewModel.handleIntent(TripDetailsIntent.OnScreenReady)
}
