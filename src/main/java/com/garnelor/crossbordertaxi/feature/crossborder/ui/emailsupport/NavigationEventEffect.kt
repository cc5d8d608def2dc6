/*
 * Suspends while collecting the view model's navigation events, handing each one to a
 * NavigationEventCollector bound to the given navigator, which may be null.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.utils.log

class NavigationEventEffect(private val viewModel: EmailSupportViewModel, private val navigator: Navigator?) {
    suspend fun collectNavigationEvents() {
        log("EmailSupportScreen", "LaunchedEffect for navigationEvent is Composed.")
        viewModel.navigationEvent.collect(NavigationEventCollector(navigator))
    }
}
