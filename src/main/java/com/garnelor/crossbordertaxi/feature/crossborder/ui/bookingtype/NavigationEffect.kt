/*
 * Collects the view model's navigation events for as long as the calling coroutine runs, and
 * forwards each event to a NavigationEventCollector bound to the given navigator.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.utils.log

class NavigationEffect(
    private val viewModel: BookingTypeViewModel,
    private val navigator: Navigator?
) {
    suspend fun run() {
        log("BookingTypeScreen", "LaunchedEffect for navigationEvent is Composed.")
        viewModel.navigationEvent.collect(NavigationEventCollector(navigator))
    }
}
