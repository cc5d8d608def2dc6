/*
 * Placeholder bodies for trip cards while trips load: grey bars in the places of the status row,
 * the route and the date, drawn inside the card's column.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Skeleton of an active trip card: three bars. */
@Composable
internal fun ColumnScope.tripLoadingSkeleton() {
    skeletonBars(listOf(0.4f, 0.9f, 0.6f))
}

/** Skeleton of a completed trip card: two bars. */
@Composable
internal fun ColumnScope.tripLoadingSkeletonContent() {
    skeletonBars(listOf(0.5f, 0.8f))
}

@Composable
private fun skeletonBars(widths: List<Float>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        widths.forEach { width ->
            Box(
                modifier = Modifier
                    .fillMaxWidth(width)
                    .height(14.dp)
                    .background(Color(0xFFE4E4E4), RoundedCornerShape(4.dp))
            )
        }
    }
}
