/*
 * Draws the location option at one lazy-list index. It marks the card selected when the option's
 * identifier equals the state's selected one, and passes the card a remembered SelectOptionAction.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

internal class OptionRendererAlt(
    private val items: List<KumCharterLocationOption>,
    private val state: LocationSelectionState,
    private val focusManager: FocusManager,
    private val viewModel: LocationSelectionViewModel,
) {
    @Composable
    fun renderOption(scope: LazyItemScope, index: Int) {
        val option = items[index]
        val isSelected = state.selectedLocation?.id == option.id
        // Keyed on all three values, so the action is rebuilt only when one of them changes.
        val onClick = remember(focusManager, viewModel, option) {
            SelectOptionAction(focusManager, viewModel, option)
        }
        LocationOptionCard(option = option, selected = isSelected, onClick = onClick)
    }
}
