/*
 * Shows the cancellation reason selector through the screen and marks the state's current reason
 * as selected. A tap does not change the selection locally. The chosen reason is wrapped in a
 * SelectCancellationReason intent and sent to the view model, whose next state decides which
 * reason appears selected.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancellationReason
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class CancelTripReasonItem(
    private val screen: CancelTripScreen,
    private val state: CancelTripState,
    private val viewModel: CancelTripViewModel,
    private val strings: LocalizedStrings,
) {
    @Composable
    fun renderReasonSelector() {
        screen.renderCancellationReasonsCard(
            selectedReason = state.selectedCancellationReason,
            onReasonSelected = { reason -> dispatchCancellationReason(viewModel, reason) },
            strings = strings,
        )
    }

    private fun dispatchCancellationReason(
        viewModel: CancelTripViewModel,
        reason: CancellationReason,
    ) {
        viewModel.handleIntent(CancelTripIntent.SelectCancellationReason(reason))
    }
}
