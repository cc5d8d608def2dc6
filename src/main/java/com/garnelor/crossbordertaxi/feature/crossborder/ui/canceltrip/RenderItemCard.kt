/*
 * Wraps the error panel in a full-width card as a lazy list item, with rounded 12 dp corners, a
 * light red fill and a 1 dp warm red border. The card's content lambda runs in a ColumnScope,
 * which satisfies the receiver required by renderErrorContent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
fun LazyItemScope.renderItemCard(
    state: CancelTripState,
    viewModel: CancelTripViewModel
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = CrossBorderAppColors.lightRed
        ),
        border = BorderStroke(1.dp, CrossBorderAppColors.warmRed)
    ) {
        renderErrorContent(state, viewModel)
    }
}
