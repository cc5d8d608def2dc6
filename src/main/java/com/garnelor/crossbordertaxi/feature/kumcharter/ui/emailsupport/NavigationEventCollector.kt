/*
 * Turns email support navigation events into screen changes. NavigateBack either pops the Voyager
 * stack or closes the activity. The two toast events are accepted but do nothing here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for handling navigation events in the email support ViewModel.
 */
internal class NavigationEventCollector(
    private val navigator: Navigator?,
) : FlowCollector<EmailSupportNavigationEvent> {

    override suspend fun emit(value: EmailSupportNavigationEvent) {
        handleNavigationEvent(event = value)
    }

    /**
     * Handles navigation events from EmailSupportViewModel.
     */
    suspend fun handleNavigationEvent(event: EmailSupportNavigationEvent) {
        when (event) {
            is EmailSupportNavigationEvent.NavigateBack -> {
                // A null navigator counts as size 0. With 0 or 1 screens there is nothing to go
                // back to in the stack, so the activity closes instead of popping.
                if ((navigator?.items?.size ?: 0) > 1) {
                    navigator?.pop()
                } else {
                    closeActivity()
                }
            }
            is EmailSupportNavigationEvent.ShowSuccessToast -> {}
            is EmailSupportNavigationEvent.ShowErrorToast -> {}
        }
    }
}
