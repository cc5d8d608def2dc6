/*
 * Click handler for a location option card, which LocationItemContent creates and remembers per
 * option. Focus is cleared before the selection intent is dispatched, so any active text field has
 * already lost focus when the view model handles the new choice.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.ui.focus.FocusManager

/**
 * `onClick` for a location option card:
 *   - drop focus on the calling screen
 *   - delegate to the ViewModel intent layer
 */
internal class LocationOptionClick(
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
