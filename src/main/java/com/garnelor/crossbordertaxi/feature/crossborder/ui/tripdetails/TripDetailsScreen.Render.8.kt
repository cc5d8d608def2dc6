/*
 * Builds the trip details screen from one `TripDetailsState` snapshot and sends every user action
 * to the view model as a `TripDetailsIntent` through `handleIntent`. A pull-to-refresh box wraps a
 * `Scaffold` that holds the top bar and snackbar host. Its body is a lazy list that shows either a
 * loading placeholder or a single item: a column of cards whose presence and order depend on
 * `tripDisplayStatus`. The refresh spinner is driven by the shared `isUserRefreshing` flag. This
 * function only ever sets that flag to true, so the indicator stays visible until whoever holds
 * the state sets it back to false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.FareBreakdownCard
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Private extension on `TripDetailsScreen`. It reads only the `state` passed in, so a new state
 * from the caller is what makes the cards change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TripDetailsScreen.renderPullToRefresh(
    viewModel: TripDetailsViewModel,
    isUserRefreshing: MutableState<Boolean>,
    strings: LocalizedStrings,
    snackBarHostState: SnackbarHostState,
    state: TripDetailsState
) {
    // Reading `.value` during composition subscribes this function to the flag, so flipping it
    // recomposes the pull indicator.
    val isRefreshing = isUserRefreshing.value

    // The flag is set before the refresh intent is dispatched, so the spinner appears on the same
    // frame the gesture ends rather than waiting for the view model to react.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = {
            isUserRefreshing.value = true
            viewModel.handleIntent(TripDetailsIntent.RefreshData)
        }
    ) {
        // The pull gesture reaches the box through nested scrolling from the lazy lists inside the
        // scaffold content.
        Scaffold(
            topBar = {
                TopBarContent(strings = strings, viewModel = viewModel).renderTopBar()
            },
            snackbarHost = {
                SnackbarHostContent(snackbarHostState = snackBarHostState).renderSnackbarHost()
            }

        ) { paddingValues ->
            Box(modifier = Modifier
                .fillMaxSize()
                .background(CrossBorderAppColors.gray2)
            ) {
                // Even the loading placeholder sits inside a `LazyColumn`, so there is still a
                // scrollable child and pull-to-refresh keeps working while loading.
                if (state.isLoading) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        item {
                            LoadingContent().LoadingScreen()
                        }
                    }
                } else {
                    // Both branches apply the scaffold's padding values so content is not drawn
                    // under the top bar or snackbar host.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues), verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        // All cards live in one list item, so the list scrolls them as a single
                        // block and never lazily composes or recycles individual cards.
                        item {
                            // Content Column
                            Column(
                                modifier = Modifier.padding(15.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Worked example: with `DRIVER_ON_ROUTE` the column shows, in
                                // order, the status card, driver card, route with times, trip
                                // information, fare, timeline, action buttons and the Cancel
                                // Booking link. With `CANCELLED` it shows the status card, route
                                // without times, fare, cancellation policy and action buttons.
                                val status = state.tripDisplayStatus
                                val cancellationNote = state.cancellationNote
                                // A missing cancellation date or reason becomes an empty string.
                                // The note is passed through unchanged.
                                val cancellationDate = state.cancellationDateTime ?: ""
                                val cancellationReason = state.cancellationReason ?: ""

                                // The status card is rendered for every status and always comes
                                // first.
                                statusCard(
                                    status,
                                    cancellationNote,
                                    cancellationDate,
                                    cancellationReason,
                                    state.tripStatus, strings = strings
                                )

                                // Driver Information Card (if driver assigned or active trip)
                                if (listOf(
                                        TripDisplayStatus.DRIVER_ASSIGNED,
                                        TripDisplayStatus.DRIVER_ON_ROUTE,
                                        TripDisplayStatus.TRIP_IN_PROGRESS
                                    ).contains(state.tripDisplayStatus)
                                ) {
                                    // For these three live statuses the driver card sits above the
                                    // route. The completed branch below uses a disjoint status, so
                                    // the card can never be rendered twice.
                                    driverInformationCardEntry(
                                        viewModel,
                                        state.driverInfo,
                                        state.eta,
                                        state.tripDisplayStatus
                                    )
                                }


                                val pickupLocation = state.pickupLocation
                                val dropoffLocation = state.dropoffLocation
                                // `status` and `state.tripDisplayStatus` hold the same value here.
                                // When the trip is cancelled, both pickup and dropoff times are
                                // passed as null so the route card shows no times.
                                tripRouteCard(
                                    pickupLocation,
                                    dropoffLocation,
                                    if (status != TripDisplayStatus.CANCELLED) state.pickupTime else null,
                                    if (state.tripDisplayStatus != TripDisplayStatus.CANCELLED) state.dropoffTime else null,
                                    state.tripDisplayStatus
                                )

                                // Driver Information Card for completed trips, shown below the route
                                if (state.tripDisplayStatus == TripDisplayStatus.COMPLETED) {
                                    // For completed trips, the same driver card is placed below
                                    // the route instead of above it.
                                    driverInformationCardEntry(
                                        viewModel,
                                        state.driverInfo,
                                        state.eta,
                                        state.tripDisplayStatus
                                    )
                                }

                                // Trip information is hidden only for cancelled trips. The elapsed
                                // duration is derived from the started and completed times on
                                // every recomposition.
                                if (state.tripDisplayStatus != TripDisplayStatus.CANCELLED) {
                                    tripInformationCardEntry(
                                        state.trip,
                                        state.vehicleType,
                                        state.estimatedDuration,
                                        state.bookedOn,
                                        state.tripDisplayStatus,
                                        state.startedTime,
                                        state.completedTime,
                                        elapsedDuration(state.startedTime, state.completedTime)
                                    )
                                }

                                // The fare breakdown is shown for every status, cancelled
                                // included. Its two middle positional arguments are always null
                                // here.
                                FareBreakdownCard(
                                    state.baseFare,
                                    state.surcharge,
                                    state.totalAmount,
                                    null,
                                    null,
                                    strings = strings
                                )


                                // The cancellation policy appears only for cancelled trips,
                                // directly after the fare.
                                if (status == TripDisplayStatus.CANCELLED) {
                                    cancellationPolicyCardEntry(strings = strings)
                                }


                                // Show timeline once a driver search has started, including completed trips
                                if (listOf(
                                        TripDisplayStatus.FINDING_DRIVER,
                                        TripDisplayStatus.DRIVER_ASSIGNED,
                                        TripDisplayStatus.DRIVER_ON_ROUTE,
                                        TripDisplayStatus.TRIP_IN_PROGRESS,
                                        TripDisplayStatus.COMPLETED
                                    ).contains(state.tripDisplayStatus)
                                ) {
                                    // The timeline is shown once a driver search has begun.
                                    // `SCHEDULED` and `CANCELLED` trips never show it.
                                    timelineCardEntry(
                                        state.tripDisplayStatus,
                                        state.assignedTime,
                                        state.startedTime,
                                        state.completedTime
                                    )
                                }

                                // Action buttons are always rendered. The current status is passed
                                // so the buttons can decide themselves what to offer, and the two
                                // lambdas only forward fixed intents.
                                actionButtons(
                                    viewModel,
                                    { viewModel.handleIntent(TripDetailsIntent.BookAgain) },
                                    { viewModel.handleIntent(TripDetailsIntent.EmailSupport) },
                                    strings = strings,
                                    state.tripDisplayStatus
                                )

                                // Show Cancel Booking until the trip has started
                                if (listOf(
                                        TripDisplayStatus.SCHEDULED,
                                        TripDisplayStatus.FINDING_DRIVER,
                                        TripDisplayStatus.DRIVER_ASSIGNED,
                                        TripDisplayStatus.DRIVER_ON_ROUTE
                                    ).contains(state.tripDisplayStatus)
                                ) {
                                    // The cancel link is available from `SCHEDULED` through
                                    // `DRIVER_ON_ROUTE` and disappears once the trip is in
                                    // progress, completed or cancelled. Because `clickable` comes
                                    // before `padding`, the 8 dp vertical padding is part of the
                                    // touch target.
                                    Text(
                                        text = strings.cancelBooking,
                                        color = Color(0xFFEF4444),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // Tapping the link sends the cancel intent right
                                                // away. Nothing in this function asks the user to
                                                // confirm first.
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
