/*
 * Suspends while it collects the view model's navigation events, passing each one to a collector
 * bound to the given navigator until the calling coroutine is cancelled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Effect function for navigation events.
 */
internal suspend fun navigationEventEffect(
    viewModel: MyBookingsViewModel,
    navigator: Navigator?
) {
    log("MyBookingsScreen", "LaunchedEffect for navigationEvent is Composed.")
    viewModel.navigationEvent.collect(NavigationEventCollector(navigator))
}
