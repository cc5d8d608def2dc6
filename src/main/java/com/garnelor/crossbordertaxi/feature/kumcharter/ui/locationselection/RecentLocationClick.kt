/*
 * Handles a tap on a recent location card. It clears focus, then dispatches the same plain
 * selection intent as a search result or option card, so a recent pick reaches the view model like
 * any other.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.ui.focus.FocusManager

/**
 * `onClick` for a location card: drops focus and dispatches a
 * [LocationSelectionIntent.SelectLocation] intent to the ViewModel.
 */
internal class RecentLocationClick(
    private val focusManager: FocusManager,
    private val viewModel: LocationSelectionViewModel,
    private val locationOption: KumCharterLocationOption,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        viewModel.handleIntent(
            LocationSelectionIntent.SelectLocation(
                location = locationOption,
            ),
        )
    }
}
