/*
 * Handles a tap on a search result. Focus is cleared first, then the option goes to the view model
 * as a plain selection intent without the flagged-section marker.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.ui.focus.FocusManager

/**
 * `onClick` for a search-result card: clears focus and selects the location.
 */
internal class SearchResultClick(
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
