/*
 * Renders the route section of a cancel-trip card. A bold heading from LocalizedStrings sits above
 * a route display built from the pickup and drop-off locations given to the constructor. The class
 * keeps no state of its own, so every composition reads the same three constructor values.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LocationDisplayInfo
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.RouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class TripRouteCardContent(
    private val strings: LocalizedStrings,
    private val pickupLocation: Location,
    private val dropoffLocation: Location
) {

    @Composable
    fun composeRouteContent(scope: ColumnScope) {
        // The 16dp padding wraps the whole block, and spacedBy puts a fixed 16dp gap between the
        // heading and the route display.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = strings.tripRouteTitle,
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // Both LocationDisplayInfo values are rebuilt on each recomposition from the location
            // name and country name, so the display follows the Location objects passed in.
            RouteInformationDisplay(
                pickupInfo = LocationDisplayInfo(pickupLocation.location, "", pickupLocation.country),
                dropoffInfo = LocationDisplayInfo(dropoffLocation.location, "", dropoffLocation.country)
            )
        }
    }
}
