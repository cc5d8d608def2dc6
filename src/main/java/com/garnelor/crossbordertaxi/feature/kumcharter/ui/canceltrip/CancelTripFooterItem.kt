/*
 * Shows the cancellation policy card by handing the localized strings to the screen; it uses no
 * state or view model.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class CancelTripFooterItem(
    private val screen: CancelTripScreen,
    private val strings: LocalizedStrings,
) {
    @Composable
    fun renderFooter() {
        screen.renderCancellationPolicyCard(strings)
    }
}
