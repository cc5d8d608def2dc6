/*
 * Renders the trip-details screen as a pull-to-refresh scaffold. Its body is either a centered
 * spinner or a scrolling list of trip cards, all built from one TripDetailsState snapshot. The
 * state is only read here. Every user action (pull, book again, support, cancel) goes back to
 * TripDetailsViewModel as a TripDetailsIntent instead of changing anything locally. Card drawing
 * is handed to TripDetailsScreen, so this class mostly decides which cards appear and in what
 * order, keyed on the trip's display status; the cards read the loaded trip and its payment info.
 * The refresh indicator shares a MutableState flag with its caller.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * The state is a fixed constructor value that is never observed inside, so one instance always
 * draws the TripDetailsState it was given. Newer data only shows when the caller builds an
 * instance with a newer snapshot.
 */
internal class TripDetailsRefreshContent constructor(
    private val viewModel: TripDetailsViewModel,
    private val isUserRefreshing: MutableState<Boolean>,
    private val snackBarHostState: SnackbarHostState,
    private val state: TripDetailsState,
    private val screen: TripDetailsScreen,
    private val strings: LocalizedStrings
) {
    /**
     * As an operator, the instance can be called like a function inside a composition. Each call
     * emits the whole screen.
     */
    @Composable
    operator fun invoke() {
        // The flag is read again on every recomposition, so whichever side writes isUserRefreshing
        // decides when the indicator shows or hides.
        val isRefreshing = isUserRefreshing.value

        // On a pull, the flag is set true first so the indicator appears at once, and only then is
        // RefreshData sent. Nothing in this class sets it back, so the indicator stays until that
        // flag is written false elsewhere.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                isUserRefreshing.value = true
                viewModel.handleIntent(TripDetailsIntent.RefreshData)
            }
        ) {
            // The Scaffold sits inside the refresh box, so the whole screen, top bar included,
            // takes part in the pull gesture. The paddingValues it supplies are applied to both
            // body branches so content is not drawn under the top bar.
            Scaffold(
                topBar = { TripDetailsTopBar(viewModel) },
                snackbarHost = { TripDetailsSnackbarHost(snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                if (state.isLoading && state.tripId.isEmpty()) {
                    // The full-screen spinner is used only while loading and while tripId is
                    // still empty, meaning no trip has been shown yet. A reload of a trip whose id
                    // is already known keeps the list on screen and relies on the pull indicator
                    // instead.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        contentAlignment  = Alignment.Center
                    ) {
                        // The spinner takes its color from the feature's own palette helper, so it
                        // matches the rest of the charter screens.
                        CircularProgressIndicator(color = KumCharterAppColors.loadingIndicatorColor)
                    }
                } else if (state.trip != null) {
                    val trip = state.trip
                    // Everything after the header lives in a single item, so the cards are not
                    // laid out lazily one by one. The list mainly provides scrolling and a 24 dp
                    // bottom inset, and with 0 dp spacing the header and card column touch.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        contentPadding = PaddingValues(bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        item {
                            // The header is its own item, outside the 15 dp side padding applied
                            // to the cards below.
                            screen.tripHeader(state.tripDisplayStatus, trip.id, strings)
                        }

                        item {
                            // The cards are stacked 12 dp apart with 15 dp side margins, and the
                            // order of calls in this block is the order on screen.
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 15.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {

                                // Route Card
                                screen.tripRouteCard(
                                    pickupLabel = strings.tripRoutePickupLabel,
                                    pickup = trip.pickupTime ?: "",
                                    dropoff = trip.dropoffTime ?: "",
                                    pickupDetail = trip.pickupAddress?.label ?: "",
                                    dropoffDetail = trip.dropoffAddress?.label ?: "",
                                    routeLabel = trip.route,
                                    distance = trip.distance,
                                    duration = trip.duration,
                                    extra = null
                                )

                                // Return Trip Card (if available)
                                if (state.hasReturnTrip) {
                                    // The return leg reuses the outbound addresses and locations
                                    // swapped: it starts at the drop-off and ends at the pickup.
                                    // It has its own returnPickupTime and passes no end time.
                                    screen.tripRouteCard(
                                        pickupLabel = "Return Trip",
                                        pickup = state.returnPickupDateTime,
                                        dropoff = "",
                                        pickupDetail = trip.dropoffAddress?.label ?: "",
                                        dropoffDetail = trip.pickupAddress?.label ?: "",
                                        routeLabel = "",
                                        distance = "",
                                        duration = "",
                                        extra = null
                                    )
                                }

                                // Vehicle / Driver Card
                                screen.vehicleDriverCard(
                                    vehicleType = trip.vehicleType,
                                    vehicleModel = trip.vehicleModel,
                                    plateNumber = trip.plateNumber,
                                    operator = trip.operator,
                                    driverName = trip.driverName,
                                    driverAvatarUrl = trip.driverAvatar,
                                    driverRating = trip.driverRating
                                )

                                // The corporate card is added only when the trip names a company.
                                // Otherwise the fare card follows the vehicle card directly.
                                if (trip.corporateName != null) {
                                    screen.corporateBookingCard(companyName = trip.corporateName)
                                }
                                // Fare Breakdown Card
                                state.paymentInfo?.let { paymentInfo ->
                                    screen.fareBreakdownCard(
                                        tripFareLabel = strings.fareTripFareLabel,
                                        tripFareAmount = paymentInfo.fare,
                                        surchargeLabel = strings.fareSurchargeLabel,
                                        surchargeAmount = paymentInfo.surchangeAmount,
                                        discountLabel = strings.fareDiscountLabel,
                                        discountAmount = paymentInfo.discountAmount.let { "-$it" },
                                        serviceTaxLabel = strings.fareServiceTaxLabel,
                                        serviceTaxAmount = paymentInfo.serviceTaxAmount,
                                        totalAmount = paymentInfo.finalAmount,
                                        isPaymentConfirmed = paymentInfo.isPaid
                                    )
                                }

                                // Trip Timeline Card
                                val showStatusTimeline = listOf(
                                    TripDisplayStatus.FINDING_DRIVER,
                                    TripDisplayStatus.DRIVER_ASSIGNED,
                                    TripDisplayStatus.DRIVER_ON_ROUTE,
                                    TripDisplayStatus.TRIP_IN_PROGRESS,
                                    TripDisplayStatus.COMPLETED
                                )

                                // The timeline is shown only for the five statuses listed.
                                // SCHEDULED and CANCELLED get none, so a cancelled trip shows Book
                                // Again but no timeline.
                                if (state.tripDisplayStatus in showStatusTimeline) {
                                    // The same status that gated the card is passed in as the
                                    // current step, along with the trip's pick-up and drop-off
                                    // times.
                                    screen.tripTimelineCard(
                                        status = state.tripDisplayStatus,
                                        pickupTime = trip.pickupTime,
                                        dropoffTime = trip.dropoffTime,
                                        etaText = null
                                    )
                                }

                                // Book Again Button (if applicable)
                                if (state.tripDisplayStatus in listOf(TripDisplayStatus.CANCELLED, TripDisplayStatus.COMPLETED)) {
                                    // Book Again appears only for CANCELLED or COMPLETED. A
                                    // COMPLETED trip therefore shows both the timeline above and
                                    // this button.
                                    Button(
                                        onClick = { viewModel.handleIntent(TripDetailsIntent.BookAgain) },
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(10.dp),
                                        colors = ButtonDefaults.buttonColors(containerColor = KumCharterAppColors.buttonContainerColor)
                                    ) {
                                        // The label text comes from the shared LocalizedStrings
                                        // instance, like the cancel text below.
                                        ButtonLabelText(strings)
                                    }
                                }

                                // Support Buttons
                                screen.supportButtons(
                                    onWhatsAppSupport = {
                                        viewModel.handleIntent(TripDetailsIntent.WhatsAppSupport)
                                    },
                                    onEmailSupport = {
                                        viewModel.handleIntent(TripDetailsIntent.EmailSupport)
                                    }
                                )

                                // Cancel Booking Button (before the trip starts)
                                if (state.tripDisplayStatus in listOf(
                                        TripDisplayStatus.SCHEDULED,
                                        TripDisplayStatus.FINDING_DRIVER,
                                        TripDisplayStatus.DRIVER_ASSIGNED,
                                        TripDisplayStatus.DRIVER_ON_ROUTE
                                    )
                                ) {
                                    // The cancel link is offered only for the four statuses before
                                    // the trip starts, and it disappears once the status is
                                    // TRIP_IN_PROGRESS, COMPLETED or CANCELLED. SCHEDULED is the
                                    // one status that gets the cancel link without a timeline.
                                    Text(
                                        text = strings.cancelBookingText(),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = Color(0xFFEF4444),
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // A tap only sends CancelBooking. No confirmation is
                                                // shown in this class, so any confirmation step is
                                                // left to the view model.
                                                viewModel.handleIntent(TripDetailsIntent.CancelBooking)
                                            }
                                            .padding(vertical = 8.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
