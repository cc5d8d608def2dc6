/*
 * Draws the location option at one lazy-list index. It marks the card selected when the option's
 * identifier equals the state's selected one, and passes the card a remembered click action.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

internal class OptionRenderer(
    private val items: List<KumCharterLocationOption>,
    private val state: LocationSelectionState,
    private val focusManager: FocusManager,
    private val viewModel: LocationSelectionViewModel,
) {
    @Composable
    fun renderOption(scope: LazyItemScope, index: Int) {
        val option = items[index]
        // A null selection compares as null, so it matches only an option whose identifier is
        // null.
        val isSelected = state.selectedLocation?.id == option.id
        // Keyed on all three values, so the action is rebuilt only when one of them changes.
        val onClick = remember(focusManager, viewModel, option) {
            LocationOptionClick(focusManager, viewModel, option)
        }
        LocationOptionCard(option = option, selected = isSelected, onClick = onClick)
    }
}
