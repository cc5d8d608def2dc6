package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Builds the grid cell for the door at a given index, marking it selected when its id matches the
 * door selected in the sheet.
 */
private data class DoorGridItem(
    val items: List<DoorOption>,
    val selectedDoorInSheet: DoorOption?,
    val onDoorClick: (DoorOption) -> Unit,
) {
    @Composable
    fun itemContent(scope: LazyGridItemScope, index: Int) {
        val label    = items[index].label
        // Matching is by id, not by whole object, so a selected copy with other fields changed
        // still highlights.
        val selected = (selectedDoorInSheet?.id == items[index].id)
        // Remembered on the callback and the door, so each recomposition passes showDoorChip the
        // same click lambda until either of them changes.
        val onClick  = remember(onDoorClick, items[index]) { {onDoorClick(items[index])} }
        DoorChip(label, selected, onClick)
    }
}
