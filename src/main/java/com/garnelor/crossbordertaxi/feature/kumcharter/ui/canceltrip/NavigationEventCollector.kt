/*
 * Turns cancel-trip navigation events into navigation. NavigateBack and ToCancelSuccess both leave
 * the screen the same way. If the Voyager stack holds more than one screen, it is popped.
 * Otherwise the hosting activity is closed.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.platform.closeActivity

import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(
    private val navigator: Navigator?
) : FlowCollector<CancelTripNavigationEvent> {

    override suspend fun emit(value: CancelTripNavigationEvent) {
        handleNavigationEvent(value)
    }

    private fun handleNavigationEvent(event: CancelTripNavigationEvent) {
        when (event) {
            is CancelTripNavigationEvent.NavigateBack -> popOrClose()
            is CancelTripNavigationEvent.ToCancelSuccess -> popOrClose()
        }
    }

    // With no screen left to go back to, the hosting activity is closed instead
    private fun popOrClose() {
        // A null navigator counts as size 0, so it always leads to closeActivity.
        if ((navigator?.items?.size ?: 0) > 1) {
            navigator?.pop()
        } else {
            closeActivity()
        }
    }
}
