/*
 * Renders one trip as a clickable summary card: a status and booking-ID header, a divider, price
 * and date, the pickup-to-dropoff route with an arrow, and, when a driver name exists, a driver
 * card. Tapping anywhere on the card calls onCardClick. The driver card's call and message buttons
 * go through the companion's shared lambdas, which read the trip's phone number and turn it into a
 * view-model intent. A missing or empty number is only logged, so no intent is sent. renderCard
 * extends ColumnScope, so it must be called from inside a Column's content.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LocationDisplayInfo
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.RouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.StatusTag
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * One instance renders a single trip, and the caller supplies the click handler, screen, view
 * model and strings it uses.
 */
class NewTripCardContent(
    private val onCardClick: () -> Unit,
    private val trip: SimpleTripDisplay,
    private val screen: ExistingUserIntroScreen,
    private val viewModel: ExistingUserIntroViewModel,
    private val strings: LocalizedStrings
) {
    /**
     * These lambdas take the trip and view model as arguments instead of capturing them, so one
     * copy serves every card instance.
     */
    private companion object {
        /**
         * A null driverPhone2 becomes "", so null and empty numbers take the same branch. For
         * example, a trip with no phone logs the "empty" message and sends nothing.
         */
        private val callDriver: (SimpleTripDisplay, ExistingUserIntroViewModel) -> Unit = { trip, viewModel ->
            val tripPhone = trip.driverPhone ?: ""
            log("ExistingUserIntroScreen", "Call Driver clicked - Phone: '$tripPhone'")
            if (tripPhone.isNotEmpty()) {
                // This branch is reached only with a non-empty number, which is passed through
                // unchanged.
                viewModel.processIntent(ExistingUserIntroIntent.CallDriver(tripPhone))
            } else {
                log("ExistingUserIntroScreen", "Call Driver clicked but phone number is empty")
            }
        }

        /**
         * Follows the same null-to-empty rule as callDriver but sends MessageDriver, so messaging
         * and calling can never disagree on which numbers are accepted.
         */
        private val messageDriver: (SimpleTripDisplay, ExistingUserIntroViewModel) -> Unit = { trip, viewModel ->
            val tripPhone = trip.driverPhone ?: ""
            log("ExistingUserIntroScreen", "Message Driver clicked - Phone: '$tripPhone'")
            if (tripPhone.isNotEmpty()) {
                viewModel.processIntent(ExistingUserIntroIntent.MessageDriver(tripPhone))
            } else {
                log("ExistingUserIntroScreen", "Message Driver clicked but phone number is empty")
            }
        }
    }

    @Composable
    fun ColumnScope.renderCard() {
        // clickable comes before padding, so the 16dp padded border is also part of the tappable
        // area.
        Column(
            modifier = Modifier
                .clickable { onCardClick() }
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header with status and booking ID
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status tag
                StatusTag(
                    status = trip.tripDisplayStatus,
                    strings = strings,
                    showDot = true,
                )

                // With Arrangement.Start and no spacing, the booking ID sits directly after the
                // status tag.
                Text(
                    text = trip.bookingId,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = CrossBorderAppColors.gray3,
                )
            }

            // Divider
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(CrossBorderAppColors.gray1)
            )

            // Trip details
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Price and date sit side by side with no gap between them, because this row also
                // uses Arrangement.Start.
                Text(
                    text = trip.price,
                    fontSize = 18.sp,
                    color = CrossBorderAppColors.gray3,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = trip.dateTime,
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.gray4,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Route information - using common component
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(22.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both locations get an empty second field. weight(1f) gives the route all the row
                // width left after the arrow and the 22dp gap.
                RouteInformationDisplay(
                    pickupInfo = LocationDisplayInfo(
                        trip.pickupLocation,
                        "",
                        trip.pickupCountry
                    ),
                    dropoffInfo = LocationDisplayInfo(
                        trip.dropoffLocation,
                        "",
                        trip.dropoffCountry
                    ),
                    modifier = Modifier.weight(1f)
                )

                // The arrow is decorative, with a null contentDescription. It overrides the row's
                // Top alignment to centre itself vertically against the route block.
                Icon(
                    painter = painterFor(AppDrawable.IC_ARROW_RIGHT),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 6.75.dp, height = 10.dp)
                        .align(Alignment.CenterVertically),
                    tint = CrossBorderAppColors.secondaryColor
                )
            }

            // Driver & Vehicle info (only when a driver name is present)
            if (!trip.driverName.isNullOrEmpty()) {
                // Only shown when driverName2 is non-empty. A null vehicleInfo falls back to the
                // literal "Vehicle", and both button callbacks forward this card's trip and view
                // model to the companion lambdas.
                screen.newDriverInfoCardStatic(
                    driverName = trip.driverName,
                    driverAvatar = trip.driverAvatar,
                    vehicleInfo = trip.vehicleInfo ?: "Vehicle",
                    etaDisplay = trip.etaDisplay,
                    onCallDriver = { callDriver(trip, viewModel) },
                    onMessageDriver = { messageDriver(trip, viewModel) },
                )
            }
        }
    }
}
