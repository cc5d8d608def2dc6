/*
 * Turns email-support navigation events into back-stack changes. Going back and a finished send
 * are handled alike: pop the current screen when another screen sits beneath it, otherwise close
 * the hosting activity. The two toast events are deliberately no-ops in this collector.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(private val navigator: Navigator?) :
    FlowCollector<EmailSupportNavigationEvent> {
    override suspend fun emit(value: EmailSupportNavigationEvent) = handleNavigationEvent(value)

    suspend fun handleNavigationEvent(event: EmailSupportNavigationEvent) {
        log("EmailSupportScreen", "Collected navigation event: $event")
        when (event) {
            is EmailSupportNavigationEvent.NavigateBack -> {
                log("EmailSupportScreen", "Navigating back")
                // A null navigator counts as size 0 and so falls through to closeActivity. With a
                // two-screen stack the size is 2 and the screen is popped; with only this screen
                // the size is 1 and the activity closes instead.
                val canPop = (navigator?.items?.size ?: 0) > 1
                if (canPop) {
                    navigator?.pop()
                } else {
                    closeActivity()
                }
            }
            is EmailSupportNavigationEvent.EmailSent -> {
                log("EmailSupportScreen", "Email sent, navigating back")
                val canPop = (navigator?.items?.size ?: 0) > 1
                if (canPop) {
                    navigator?.pop()
                } else {
                    closeActivity()
                }
            }
            is EmailSupportNavigationEvent.ShowSuccessToast,
            is EmailSupportNavigationEvent.ShowErrorToast -> Unit
        }
    }
}
