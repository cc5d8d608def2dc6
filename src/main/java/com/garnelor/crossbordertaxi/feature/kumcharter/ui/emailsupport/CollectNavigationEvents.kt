/*
 * Sends each navigationEvent from the view model, in order, to a NavigationEventCollector for the
 * given navigator, and suspends while collection runs.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import cafe.adriel.voyager.navigator.Navigator

/**
 * Collects and handles one-time navigation events from the EmailSupportViewModel.
 */
private suspend fun collectNavigationEvents(
    viewModel: EmailSupportViewModel,
    navigator: Navigator?,
) {
    viewModel.navigationEvent.collect(NavigationEventCollector(navigator = navigator))
}
