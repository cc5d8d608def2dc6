/*
 * Renders the route card body: a heading, then a shared origin-to-destination display built from
 * the pickup and drop-off locations. Each location is mapped into a LocationDisplayInfo carrying
 * its alias fields and the secondary icon colour. Schedule text is attached only while the trip is
 * not completed, so a finished trip shows places without times.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LocationDisplayInfo
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.RouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Trip Route Card Content
 * Uses shared LocationDisplayInfo and RouteInformationDisplay from components
 */
@Composable
fun ColumnScope.TripRouteCardContent(
    pickupLocation: Location,
    dropoffLocation: Location,
    pickupDateTime: String?,
    dropoffDateTime: String?,
    status: TripDisplayStatus,
) {
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Trip Route",
            color = CrossBorderAppColors.gray3,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // For example, the pickup text reads "Pick Up: 10:30" when pickupDateTime is "10:30" and
        // the status is anything but COMPLETED. A null, blank or completed case yields an empty
        // string, which is passed to RouteInformationDisplay as is.
        Spacer(modifier = Modifier.height(10.dp))
        // Create origin and destination info using shared LocationDisplayInfo
        val originInfo = LocationDisplayInfo(
            name = pickupLocation.name,
            details = pickupLocation.details,
            country = pickupLocation.country,
            dateTime = if (pickupDateTime?.isNotBlank() == true && status != TripDisplayStatus.COMPLETED) {
                "Pick Up: $pickupDateTime"
            } else "",
            iconColor = CrossBorderAppColors.secondaryColor
        )
        // Mirrors the origin mapping, but the "Est. Drop Off" prefix marks the drop-off time as an
        // estimate; both entries use the same icon colour.
        val destinationInfo = LocationDisplayInfo(
            name = dropoffLocation.name,
            details = dropoffLocation.details,
            country = dropoffLocation.country,
            dateTime = if (dropoffDateTime?.isNotBlank() == true && status != TripDisplayStatus.COMPLETED) {
                "Est. Drop Off: $dropoffDateTime"
            } else "",
            iconColor = CrossBorderAppColors.secondaryColor
        )

        // Reuse shared route display
        RouteInformationDisplay(
            originInfo = originInfo,
            destinationInfo = destinationInfo
        )
    }
}
