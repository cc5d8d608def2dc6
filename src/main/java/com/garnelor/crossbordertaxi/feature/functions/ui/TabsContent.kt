/*
 * Draws a Material 3 Tab for each title and icon pair and shows the tab at the shared selected
 * index as selected. A tap writes that tab's position back to the caller's MutableState, so the
 * selection change reaches every reader of that state.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector

private class TabsContent(
    private val tabs: List<Pair<String, ImageVector>>,
    private val selectedTabDelegate: MutableState<Int>,
) {
    private var selectedTab by selectedTabDelegate

    @Composable
    fun renderTabs() {
        tabs.forEachIndexed { index, (title, vector) ->
            val isSelected = selectedTab == index
            // Keyed on index, so each tab keeps the same click lambda between recompositions;
            // tapping the second tab sets selectedTab to 1.
            val onClick = remember(index) { { selectedTab = index } }
            Tab(
                selected = isSelected,
                onClick = onClick,
                text = { Text(title) },
                icon = { Icon(imageVector = vector, contentDescription = null) },
            )
        }
    }
}
