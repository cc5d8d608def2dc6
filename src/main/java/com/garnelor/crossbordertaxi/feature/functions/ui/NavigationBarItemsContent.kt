/*
 * Draws one Material 3 bottom navigation bar item for each title and icon pair, and marks as
 * selected the item whose position equals the shared index. A tap writes that item's position back
 * into the caller's MutableState, so every reader of that state recomposes with the new selection.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector

private class NavigationBarItemsContent(
    private val items: List<Pair<String, ImageVector>>,
    private val selectedDelegate: MutableState<Int>,
) {
    /**
     * Reads and writes go straight to the passed MutableState, so reading it while composing
     * subscribes the bar to changes.
     */
    private var selectedIndex: Int by selectedDelegate

    @Composable
    fun renderNavBarItems(scope: RowScope) {
        items.forEachIndexed { index, (title, vector) ->
            val isSelected = selectedIndex == index
            // The click lambda is remembered per index, so it stays the same across
            // recompositions. Tapping the third item sets the index to 2, and after that only that
            // item reports selected.
            val onClick = remember(index) { { selectedIndex = index } }
            scope.NavigationBarItem(
                selected = isSelected,
                onClick = onClick,
                icon = { Icon(imageVector = vector, contentDescription = null) },
                label = { Text(title) },
            )
        }
    }
}
