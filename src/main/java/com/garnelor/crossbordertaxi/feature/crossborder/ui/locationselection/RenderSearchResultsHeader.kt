/*
 * Renders the heading above the search results list, reporting how many results the state holds.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
fun LazyItemScope.renderSearchResultsHeader(
    state: LocationSelectionState
) {
    // The count is read from searchResultList at composition. For example, three results give
    // "Search Results (3 found)" and none give "(0 found)". The text is fixed English, not taken
    // from LocalizedStrings.
    Text(
        text = "Search Results (${state.searchResults.size} found)",
        color = CrossBorderAppColors.gray3,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(top = 10.dp)
    )
}
