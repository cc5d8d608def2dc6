/*
 * Shows the message for a search with no matches, quoting the state's current search text so the
 * user sees which query found nothing. It is used as one item of the lazy results list.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * `item { }` content for the "no results" message of a search.
 */
internal class NoResultsMessageItem(
    private val state: LocationSelectionState,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        // Example: the search text "abc" gives "No locations found for 'abc'".
        Text(
            text = "No locations found for '${state.searchText}'",
            fontSize = 12.sp,
            color = KumCharterAppColors.textGray,
            modifier = Modifier.padding(top = 10.dp),
        )
    }
}
