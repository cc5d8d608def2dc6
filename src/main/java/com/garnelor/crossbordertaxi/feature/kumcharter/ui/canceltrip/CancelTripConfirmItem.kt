/*
 * Renders the confirm button, taking its enabled and loading flags straight from
 * isConfirmEnabledText and isLoadingText in the state. A press sends ConfirmCancellation to the
 * view model, and no reason or comments are passed from here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class CancelTripConfirmItem(
    private val screen: CancelTripScreen,
    private val state: CancelTripState,
    private val viewModel: CancelTripViewModel,
    private val strings: LocalizedStrings,
) {
    @Composable
    fun renderConfirmControls() {
        screen.renderConfirmButton(
            enabled = state.isConfirmEnabledText,
            isLoading = state.isLoadingText,
            onConfirmCancellation = { viewModel.handleIntent(CancelTripIntent.ConfirmCancellation) },
            strings = strings,
        )
    }
}
