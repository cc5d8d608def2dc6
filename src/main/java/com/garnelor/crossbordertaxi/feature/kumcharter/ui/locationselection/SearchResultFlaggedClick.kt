/*
 * Handles a tap on a location in the flagged section. It clears focus, then sends a selection
 * intent with isFromFlaggedSection set to true, so the intent records where the tap came from,
 * unlike SearchResultClick.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.ui.focus.FocusManager

/**
 * Click handler that clears focus and selects the location with
 * `isFromFlaggedSection` set.
 */
internal class SearchResultFlaggedClick(
    private val focusManager: FocusManager,
    private val viewModel: LocationSelectionViewModel,
    private val locationOption: KumCharterLocationOption,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        viewModel.handleIntent(
            LocationSelectionIntent.SelectLocation(
                location = locationOption,
                isFromFlaggedSection = true,
            ),
        )
    }
}
