/*
 * Suspends while collecting the view model's navigationEvents and hands each event to a
 * NavigationEventCollector bound to navigator.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import cafe.adriel.voyager.navigator.Navigator

suspend fun navigationEffect(
    viewModel: CancelTripViewModel,
    navigator: Navigator?
) {
    viewModel.navigationEvents.collect(NavigationEventCollector(navigator))
}
