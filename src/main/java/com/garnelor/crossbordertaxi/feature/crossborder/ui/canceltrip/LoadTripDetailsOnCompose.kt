/*
 * Logs that the screen was composed, then sends the LoadTripDetails intent to the view model.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import com.garnelor.crossbordertaxi.shared.utils.log

private suspend fun loadTripDetailsOnCompose(viewModel: CancelTripViewModel) {
    val tag = "CancelTripScreen"
    log(tag, "Screen composed, triggering LoadTripDetails")
    viewModel.handle(CancelTripIntent.LoadTripDetails)
}
