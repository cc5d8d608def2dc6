/*
 * Renders a small header above the search result rows. It reads the result count from the shared
 * location selection state each time the item composes, so the number follows the list below it.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * `item { }` content showing the number of search results above the result rows.
 */
internal class SearchResultsHeader(
    private val state: LocationSelectionState,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        // The count is the size of the results list. Three results give "Search Results (3
        // found)", and an empty list gives "Search Results (0 found)".
        Text(
            text = "Search Results (${state.searchResults.size} found)",
            color = KumCharterAppColors.gray3,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    }
}
