/*
 * Lays out one trip's pickup and dropoff details inside a 16 dp padded column. It hands each
 * stop's text to the shared route display as that stop's content slot. The strings arrive already
 * formatted and are shown unchanged.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.components.KumCharterRouteInformationDisplay

/**
 * Parameter order differs from display order: each stop shows its name first, then its address,
 * then its date and time.
 */
@Composable
internal fun TripDetailsCardContent(
    pickUpAddress: String,
    pickUpName: String,
    pickUpDateTime: String,
    dropOffAddress: String,
    dropOffName: String,
    dropOffDateTime: String
) {
    // Zero spacing means any gap between the stops comes from the route display itself.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Shared top-level value from CancelTripScreen.kt; the other display options keep their defaults
        KumCharterRouteInformationDisplay(
            cardBorder = routeCardBorder,
            pickUpContent = {
                Text(pickUpName)
                Text(pickUpAddress)
                Text(pickUpDateTime)
            },
            dropOffContent = {
                Text(dropOffName)
                Text(dropOffAddress)
                Text(dropOffDateTime)
            }
        )
    }
}
