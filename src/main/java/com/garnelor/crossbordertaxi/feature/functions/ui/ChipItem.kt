/*
 * Renders one filter chip per list index, reading and writing a shared set of selected indices
 * held in Compose state. drawChip looks up the label and icon at that same index, so both lists
 * must cover every index it is called with. A click calls toggleFilter, which assigns a new set
 * rather than changing the old one, and this state write is what makes the chips recompose.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class ChipItem(
        private val selectedFilters: MutableState<Set<Int>>,
        private val filterLabels: List<String>,
        private val filterIcons: List<ImageVector>,
    ) {
        @Composable
        fun drawChip(itemScope: LazyItemScope, index: Int) {
            // The selection read here is captured by onClick, so a click toggles from the state
            // this chip was last drawn with.
            val isSelected = selectedFilters.value.contains(index)
            FilterChip(
                selected = isSelected,
                onClick = {
                    toggleFilter(
                        isSelected,
                        index,
                        selectedFilters
                    )
                },
                label = { Text(filterLabels[index]) },
                leadingIcon = {
                    Icon(
                        imageVector = if (isSelected) Icons.Filled.Done else filterIcons[index],
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                },
            )
        }

        companion object {
            private fun toggleFilter(
                selected: Boolean, index: Int, selectedFilters: MutableState<Set<Int>>
            ) {
                // With the set {1, 3}, clicking selected index 3 gives {1}, and clicking
                // unselected index 2 gives {1, 2, 3}.
                selectedFilters.value = if (selected) {
                    selectedFilters.value - index
                } else {
                    selectedFilters.value + index
                }
            }
        }
    }
