/*
 * Logs once, then suspends while handing every navigation event from the view model to a collector
 * bound to the given navigator.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.utils.log

suspend fun launchNavigationEffect(
    viewModel: CancelTripViewModel,
    navigator: Navigator,
) {
    log("CancelTripScreen", "LaunchedEffect for navigationEvent is Composed.")
    viewModel.navigationEvent.collect(CancelTripNavigationCollector(navigator))
}
