/*
 * Draws a pickup-to-dropoff route as two rows, each with a marker column on the left and a block
 * of location text on the right. The pickup text block reports its own height after layout into
 * shared state. That height sets the length of the grey connector line below the pickup dot, so
 * the line follows however many text lines are shown. The dropoff row draws a short line stub
 * above its dot, so the connector appears to run from one dot to the other. LocationInfoContent
 * renders the text for both stops.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Stacks only the non-blank fields of the stop, so empty defaults take up no space. Each shown
 * field except the time line adds 4dp of bottom padding.
 */
@Composable
private fun LocationInfoContent(info: LocationDisplayInfo, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // A field made only of whitespace counts as blank and is skipped like an empty one.
        if (info.name.isNotBlank()) {
            Text(
                text = info.name,
                color = CrossBorderAppColors.gray3,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
        if (info.details.isNotBlank()) {

            Text(
                text = info.details,
                color = CrossBorderAppColors.gray4,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
        if (info.country.isNotBlank()) {

            Text(
                text = info.country,
                color = CrossBorderAppColors.gray4,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
        // The time line is the only text whose colour comes from the data, and it has no bottom
        // padding.
        if (info.timeInfo.isNotBlank()) {

            Text(
                text = info.timeInfo,
                color = info.timeColor,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
        }
    }
}


/**
 * Each recomposition can update currentDx from the pickup text's measured height. The new value
 * changes the connector line's height. On the first pass currentDx is 0, so the line is sized from
 * that value until the first measurement triggers a recomposition.
 */
@Composable
fun RouteInformationDisplay(
    pickupInfo: LocationDisplayInfo,
    dropoffInfo: LocationDisplayInfo,
    modifier: Modifier = Modifier
) {
    // Measured height of the pickup text block, used to size the connecting line
    var currentDx by remember { mutableStateOf(0.dp) }
    // Needed to turn the pixel height reported by layout coordinates into dp for currentDx.
    val density = LocalDensity.current

    // Rows sit flush against each other, so the pickup line and the dropoff stub meet without a
    // gap.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp) // No space between rows
    ) {
        // --- Pickup Row ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp), // Spacing between dot column and text column
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Dot and Line Column
            Column(
                modifier = Modifier
                    .width(12.dp) // Width of the dot
                    .padding(top = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Pickup dot; the 5dp top padding above it pushes it down to roughly the first
                // text line.
                Box(

                    modifier = Modifier
                        .size(12.dp)
                        .background(CrossBorderAppColors.primaryButtonColor, CircleShape)
                )
                // The text block's measured height includes its 23dp bottom padding, because
                // onGloballyPositioned comes before that padding. Subtracting the 5dp padding and
                // the 12dp dot makes the dot column as tall as the text column. Example: 60dp of
                // text plus 23dp padding gives 83dp, so the line is 66dp.
                Box(

                    modifier = Modifier
                        .width(2.dp)
                        .height(currentDx - 12.dp - 5.dp)
                        .background(CrossBorderAppColors.gray1).align(Alignment.CenterHorizontally)
                )
            }

            // Text Column
            LocationInfoContent(
                info = pickupInfo,
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned { coordinates ->
                        currentDx = with(density) { coordinates.size.height.toDp() }
                    }
                    .padding(bottom = 23.dp) // Padding between pickup and dropoff rows for line spacing
            )
        }

        // --- Dropoff Row ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp), // Spacing between dot column and text column
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Line and Dot Column
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 5dp stub above the dropoff dot, in the same grey as the pickup line, so the
                // two lines read as one connector.
                Box(

                    modifier = Modifier
                        .width(2.dp)
                        .height(5.dp)
                        .background(CrossBorderAppColors.gray1)
                        .align(Alignment.CenterHorizontally)
                )
                // The dropoff dot is 12dp wide like the pickup column, so with the same 16dp
                // spacing both text blocks start at the same x position.
                Box(
                    modifier = Modifier
                        .size(12.dp) // Size of the dot
                        .background(CrossBorderAppColors.themeGray, CircleShape)
                )
            }

            // Text Column
            LocationInfoContent(
                info = dropoffInfo,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
