/*
 * Draws a trip route card: an optional bold title above a route display whose pick-up and drop-off
 * slots both call back into TripDetailsScreen.showTripRouteLocationContent with four strings each.
 * Callers invoke an instance like a composable function, and the call goes straight to
 * renderTripRouteCard. The drop-off time gets an "Estimated arrival" prefix only when it holds
 * visible text.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.components.KumCharterRouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

private class TripRouteCardContent(
    private val title: String?, private val screen: TripDetailsScreen, private val pickUpLabel: String,
    private val pickUpName: String, private val pickUpAddress: String, private val pickUpDateTime: String,
    private val dropOffLabel: String, private val dropOffName: String, private val dropOffAddress: String,
    private val dropOffDateTime: String
) {
    /**
     * Lets a built instance be called as instance(columnScope) from composable code.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope
    ) {
        renderTripRouteCard(columnScope)
    }

    @Composable
    fun renderTripRouteCard(columnScope: ColumnScope) {
        // Zero spacing keeps the children flush, so the only gap inside the 16dp padding is the
        // explicit spacer under the title.
        Column(modifier = Modifier
            .padding(16.dp)
            , verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start) {
            // A null title skips both the heading and its 16dp spacer, so the route display then
            // starts right at the top padding.
            title?.let {
                Text(
                    it, color = KumCharterAppColors.gray3, fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.size(16.dp))
            }
            // Both slots use the same renderer. A blank drop-off time such as "  " goes through
            // unchanged rather than becoming "Estimated arrival:   ", and a non-blank pick-up time
            // is never prefixed.
            KumCharterRouteInformationDisplay(
                cardBorder,
                backgroundColor = KumCharterAppColors.routeCardBackground,
                pickUpContent = {
                    screen.showTripRouteLocationContent(
                        pickUpLabel,
                        pickUpName,
                        pickUpAddress,
                        pickUpDateTime
                    )
                },
                dropOffContent = {
                    val arrivalText =
                        if (dropOffDateTime.isNotBlank()) "Estimated arrival: $dropOffDateTime" else dropOffDateTime
                    screen.showTripRouteLocationContent(
                        dropOffLabel,
                        dropOffName,
                        dropOffAddress,
                        arrivalText
                    )
                })
        }
    }
}
