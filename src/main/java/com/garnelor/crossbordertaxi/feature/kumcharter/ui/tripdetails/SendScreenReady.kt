/*
 * Sends OnScreenReady to the view model.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

private suspend fun sendScreenReady(viewModel: TripDetailsViewModel) {
    viewModel.handleIntent(TripDetailsIntent.OnScreenReady)
}
