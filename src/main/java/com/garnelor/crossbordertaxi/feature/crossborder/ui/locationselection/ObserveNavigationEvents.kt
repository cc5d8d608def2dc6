/*
 * Collects the view model's navigation events and, for the pickup event, goes back on the given
 * navigator. It suspends for as long as the calling coroutine lives.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.utils.log

suspend fun observeNavigationEvents(
    viewModel: LocationSelectionViewModel,
    navigator: Navigator?
) {
    log("LocationSelectionScreen", "LaunchedEffect for navigationEvent is Composed.")
    // collect handles events one at a time in the order they are emitted.
    viewModel.navigationEvent.collect { event ->
        log("LocationSelectionScreen", "Collected navigation event: $event")
        when (event) {
            is LocationSelectionNavigationEvent.ToPickupLocation -> {
                log("LocationSelectionScreen", "Navigating to PickupLocation")
                // Goes back by popping the stack rather than pushing a pickup screen. With a null
                // navigator, the event is consumed and nothing happens.
                navigator?.pop() // Navigate back
            }
        }
    }
}
