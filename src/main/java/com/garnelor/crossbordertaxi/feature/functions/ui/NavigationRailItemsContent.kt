/*
 * Draws one Material 3 navigation rail item for each title and icon pair, after a fixed 8 dp gap.
 * The item whose position matches the shared selected index is marked selected. A tap stores that
 * item's position in the caller's MutableState, so the rail and any other reader of that state
 * recompose with the new choice.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

private class NavigationRailItemsContent(
    private val items: List<Pair<String, ImageVector>>,
    private val selectedDelegate: MutableState<Int>,
) {
    /**
     * Delegates to the MutableState, so assigning here updates the caller's state directly.
     */
    private var selectedIndex: Int by selectedDelegate

    @Composable
    fun renderRailItems(scope: ColumnScope) {
        // Emitted before the loop, so the first item sits 8 dp below whatever precedes it in the
        // rail.
        Spacer(Modifier.Companion.size(8.dp))
        items.forEachIndexed { index, (title, vector) ->
            val isSelected = selectedIndex == index
            // Remembered per index, so each item keeps one click lambda; tapping the first item
            // sets the index to 0.
            val onClick = remember(index) { { selectedIndex = index } }
            NavigationRailItem(
                selected = isSelected,
                onClick = onClick,
                icon = { Icon(imageVector = vector, contentDescription = null) },
                label = { Text(title) },
            )
        }
    }
}
