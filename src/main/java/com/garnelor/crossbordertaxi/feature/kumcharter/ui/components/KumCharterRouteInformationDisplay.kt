/*
 * Draws a vertical route timeline: a pickup dot whose connector line stretches beside the caller's
 * pickup content, then a drop-off dot beside the drop-off content. The pickup content column
 * writes its measured height into shared state, and the left column reads it to size the line.
 * Because of this, the line reaches its full length only after the first layout pass writes the
 * state and triggers a recomposition.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

@Composable
fun KumCharterRouteInformationDisplay(
    dotColor: Color,
    modifier: Modifier = Modifier,
    pickupColor: Color = KumCharterAppColors.brandHeader,
    dropOffColor: Color = KumCharterAppColors.brandBackground,
    bottomPadding: Dp = 23.dp,
    pickupContent: @Composable ColumnScope.() -> Unit,
    dropOffContent: @Composable ColumnScope.() -> Unit
) {
    // Measured height of the pickup content; drives the length of the connector line.
    var displayWidth by remember { mutableStateOf(0.dp) }
    // Converts the pixel height from the layout coordinates into Dp before it is stored in the
    // state.
    val density = LocalDensity.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The 5dp top padding and the 12dp dot are subtracted from the measured height below.
            // This makes the column exactly as tall as the content column, so the center alignment
            // lines the two up.
            Column(
                modifier = Modifier
                    .width(12.dp).padding(top = 5.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(color = pickupColor, shape = CircleShape)
                )
                // Worked example: content 60dp tall plus 23dp bottom padding measures 83dp, which
                // gives a 66dp line. On the first frame the height is 0, and the coercion keeps
                // the subtraction from going negative.
                Box(
                    modifier = Modifier.width(2.dp)
                        .height((displayWidth - 12.dp - 5.dp).coerceAtLeast(0.dp))
                        .background(color = dotColor)
                        .align(Alignment.CenterHorizontally)
                )
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned { layoutCoordinates ->
                        displayWidth = with(density) { layoutCoordinates.size.height.toDp() }
                    }
                    .padding(bottom = bottomPadding)
            ) {
                pickupContent()
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.width(12.dp)
            ) {
                // A 5dp stub carries the connector down to the drop-off dot, mirroring the 5dp top
                // padding above the pickup dot.
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .height(5.dp)
                        .align(Alignment.CenterHorizontally).background(
                            color = dotColor,
                        )
                )
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(color = dropOffColor, shape = CircleShape)
                )
            }

            // Not measured, since no line is drawn below the drop-off dot.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                dropOffContent()
            }
        }
    }
}
