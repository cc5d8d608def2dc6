/*
 * Asks the view model to load trip details by sending the LoadTripDetails intent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

suspend fun loadTripDetailsEffect(viewModel: CancelTripViewModel) {
    viewModel.handleIntent(CancelTripIntent.LoadTripDetails)
}
