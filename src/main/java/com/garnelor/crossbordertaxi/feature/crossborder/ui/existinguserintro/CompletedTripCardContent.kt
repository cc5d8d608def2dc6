/*
 * Lays out the body of a completed-trip card inside a caller's column: a tappable, padded column
 * holding two full-width rows. The top row pushes the status tag and the booking id to opposite
 * edges. The bottom row pairs a weighted route-and-date column with the price on the right. All
 * values arrive already formatted as strings, so nothing here parses or computes them.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.StatusTag
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * As a ColumnScope extension, it can only be called from inside a column's content lambda, such as
 * the card container that hosts it.
 */
@Composable
internal fun ColumnScope.completedTripContent(
    onCardClick: () -> Unit,
    tripDisplayStatus: TripDisplayStatus,
    strings: LocalizedStrings,
    bookingId: String,
    price: String,
    pickupLocation: String,
    dropoffLocation: String,
    dateTime: String
) {
    // clickable comes before padding, so the 16 dp inset is part of the touch target, and a tap
    // anywhere on the card, margins included, calls onCardClick.
    Column(
        modifier = Modifier
            .clickable { onCardClick() }
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Top row: Status tag and ID
        //----------------------------
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StatusTag(tripDisplayStatus, strings, false)
            Text(
                text = bookingId,
                fontSize = 12.sp,
                color = CrossBorderAppColors.gray3,
                fontWeight = FontWeight.Normal
            )
        }
        //----------------------------
        // Bottom row: route and date, with the price on the right
        //----------------------------
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives this column whatever width the price and spacer leave, so a long
            // route wraps here instead of pushing the price off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Joins the two locations with an arrow; for example, pickup "A" and dropoff "B"
                // render as "A → B".
                Text(
                    text = "$pickupLocation → $dropoffLocation",
                    fontSize = 16.sp,
                    color = CrossBorderAppColors.gray3,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = dateTime,
                    fontSize = 14.sp,
                    color = CrossBorderAppColors.gray4,
                    fontWeight = FontWeight.Normal
                )
            }
            // Keeps at least 5 dp between the wrapped route text and the price.
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text =price,
                fontSize = 18.sp,
                color = CrossBorderAppColors.darkBlue,
                fontWeight = FontWeight.Bold
            )
        }
        //----------------------------
    }
}
