/*
 * Renders the message shown in the list when a search returns nothing.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
fun LazyItemScope.renderNoResultsMessage(
    state: LocationSelectionState
) {
    // The query is inserted as typed. For example, "Lyon" gives "No locations found for 'Lyon'".
    // The text is fixed English, not taken from LocalizedStrings.
    Text(
        text = "No locations found for '${state.searchText}'",
        color = CrossBorderAppColors.textGray,
        fontSize = 12.sp,
        modifier = Modifier.padding(top = 10.dp)
    )
}
