/*
 * Draws the recent entry at one lazy-list index. It converts the entry to an option, marks the
 * card selected when the option's identifier matches the state's selection, and remembers the
 * click action.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

internal class RecentEntryRenderer(
    private val items: List<RecentLocationEntry>,
    private val state: LocationSelectionState,
    private val focusManager: FocusManager,
    private val viewModel: LocationSelectionViewModel,
) {
    @Composable
    fun renderRecentEntry(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        val option = entry.toLocationOption()
        val isSelected = state.selectedLocation?.id == option.id
        // The key uses the converted option, so the action is rebuilt only when the option, focus
        // manager or view model changes.
        val onClick = remember(focusManager, viewModel, option) {
            SelectLocationWithFlagAction(focusManager, viewModel, option)
        }
        // The card gets both the raw entry and its converted option.
        LocationOptionCard(option = option, entry = entry, selected = isSelected, onClick = onClick)
    }
}
