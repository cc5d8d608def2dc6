/*
 * Shows a screen where a rider picks a reason for cancelling a trip and then confirms it or keeps
 * the trip. `Content` creates the view model and collects its state, then hands everything to
 * `Render`, which lays out the cards and buttons from that state. `Render` also listens to the
 * view model's navigation events and pops the navigator when they arrive. User actions never
 * change the state directly: each one calls a view model method, and the new state comes back
 * through `state`. The `fromBookingConfirm` flag picks between two layouts, which differ in
 * whether the policy card is shown and where the action buttons sit. Errors in the state appear as
 * a short snackbar and are then cleared.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.toStatusTagInfo
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.logMessage

/**
 * Screen for one trip, identified by `tripId`. `fromBookingConfirm` is passed to the view model
 * and also picks the layout in `Render`: when true, the policy card is left out and the buttons
 * scroll with the content; when false, the policy card is shown and the buttons are pinned at the
 * bottom.
 */
class CancelTripScreen(
    private val tripId: String,
    private val fromBookingConfirm: Boolean = false
) : BaseScreen<CancelTripState, CancelTripViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // `remember` keeps one view model for as long as this composable stays in the composition,
        // so recomposing does not reset the selected reason or the comments. `tripId` and
        // `fromBookingConfirm` are read only when the view model is first created.
        val viewModel = remember { CancelTripViewModel(tripId, fromBookingConfirm) }
        // Each new state the view model emits causes a recomposition, and `Render` then receives
        // the latest snapshot.
        val state by viewModel.state.collectAsState()
        val strings = LocalStrings.current
        // This snackbar host state is created here and passed down, so the `Scaffold` in `Render`
        // and the snackbar call in `HandleStateError` share the same instance.
        val snackBarHostState = remember { SnackbarHostState() }

        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Render(
        state: CancelTripState,
        viewModel: CancelTripViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Used by the tap detector on the outer column to clear focus when the user taps outside
        // the comments field, which also closes the keyboard.
        val focusManager = LocalFocusManager.current

        // Runs on every recomposition of `Render`, so it logs once for each state change, not once
        // per screen.
        logMessage("CancelTripScreen", "Current state: tripId=${state.tripId}, isConfirmEnabled=${state.isConfirmButtonEnabled}")

        // The key is a constant, so `initialize` runs once each time this composable enters the
        // composition, not on every recomposition.
        LaunchedEffect("screen_ready") {
            viewModel.handleIntent(CancelTripIntent.LoadTripDetails)
        }

        // Keyed on the flow object, so collection starts once and stays suspended in `collect`
        // until the composable leaves the composition. A new collector starts only if the view
        // model hands out a different flow instance.
        LaunchedEffect(viewModel.navigationEvent) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is CancelTripNavigationEvent.NavigateBack -> {
                        // With a null navigator the safe call does nothing and the screen stays
                        // put. The back arrow and the Keep Trip button both end up here through
                        // `onCancelNavigation`.
                        navigator?.pop()
                    }

                    else -> {
                        // After a successful cancellation the screen is popped too, which returns
                        // the user to whichever screen opened it.
                        navigator?.pop()
                    }
                }
            }
        }

        // Both the swipe-back container and the navigation handler above receive the same
        // navigator, so every way of leaving the screen acts on the same stack.
        SwipeBackContainer(navigator = navigator) {
            // The snackbar host here shows messages that `HandleStateError` posts through the
            // shared `snackBarHostState`.
            Scaffold(
                snackbarHost = { SnackbarHost(snackBarHostState) },
                modifier = Modifier.background(Color.White),
                topBar = {
                    TopAppBar(
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = Color.Transparent
                        ),
                        title = {
                            Text(
                                text = strings.tripCancellation(),
                                color = Color.Black,
                                fontWeight = FontWeight.SemiBold,
                                style = TextStyle(fontSize = 18f.sp),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        },
                        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
                        navigationIcon = {
                            IconButton(
                                onClick = { viewModel.handleIntent(CancelTripIntent.NavigateBack) }
                            ) {
                                // The arrow goes through `viewModel.handleIntent(CancelTripIntent.KeepBooking)` instead
                                // of popping directly, so leaving the screen always flows through
                                // the view model's `Back` event handled above.
                                Icon(
                                    imageVector = Icons.Default.ArrowBack,
                                    contentDescription = strings.back(),
                                    tint = Color.Black
                                )
                            }
                        },
                    )
                }

            ) {paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(Color.White)
                        .pointerInput(Unit) {
                            // `pointerInput(Unit)` installs the detector once. Taps that child
                            // elements do not consume reach this handler and clear focus, which
                            // removes focus from the comments field.
                            detectTapGestures(
                                onTap = {
                                    focusManager.clearFocus()
                                }
                            )
                        }
                ) {
                    // `weight(1f)` makes this scrolling column take all the height left over after
                    // the bottom buttons. In trip-details mode that keeps the buttons visible
                    // while the cards scroll above them.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Trip Summary Card and Trip Route Card
                        state.takeIf { it.tripId.isNotEmpty() }?.let { trip ->
                            TripSummaryCard(state.tripId, trip.tripDisplayStatus, strings)

                            // The summary and route cards appear only while `selectedTripDisplay`
                            // is non-null. The status mapping above compares exact, case-sensitive
                            // strings, so for example "on trip" or "Canceled" falls through to
                            // `UNKNOWN`.
                            TripRouteCard(trip.pickupLocation, trip.dropoffLocation, strings)
                        }

                        // Cancellation Reasons Card
                        CancellationReasonsCard(state.selectedCancellationReason,
                            { viewModel.handleIntent(CancelTripIntent.SelectCancellationReason(it)) }, strings)

                        // Additional Comments Card (for Other reason)
                        if (state.selectedCancellationReason == CancellationReason.OTHER_REASON) {
                            // Shown only while `OTHER` is selected; choosing any other reason
                            // removes the field from the layout on the next state. The text comes
                            // from `state.additionalComments` and every edit goes to
                            // `onCommentsUpdated`.
                            AdditionalCommentsCard(
                                comments = state.additionalComments,
                                onCommentsChange = { viewModel.handleIntent(CancelTripIntent.UpdateAdditionalComments(it)) },
                                strings = strings
                            )
                        }

                        // Cancellation Policy Card (only for trip details)
                        if (!fromBookingConfirm) {
                            // Shown only in trip-details mode, where `fromBookingConfirm` is
                            // false.
                            CancellationPolicyCard(strings)
                        }

                        // Show action buttons (for booking confirmation)
                        if (fromBookingConfirm) {
                            // In booking-confirm mode the buttons are placed inside the scrolling
                            // column, after the reason cards, so they scroll with the content
                            // rather than staying pinned. The confirm button's enabled state comes
                            // from `state.isConfirmButtonEnabled`, which the view model computes.
                            ActionButtons(
                                isConfirmEnabled = state.isConfirmButtonEnabled,
                                isLoading = false,
                                onConfirm = {

                                    viewModel.handleIntent(CancelTripIntent.ConfirmCancellation)
                                },
                                onDismiss = {

                                    viewModel.handleIntent(CancelTripIntent.KeepBooking)
                                },
                                strings = strings
                            )
                        }
                    }

                    // Show action buttons at bottom (for trip details)
                    if (!fromBookingConfirm) {
                        // In trip-details mode the buttons are placed outside the weighted
                        // scrolling column, so they stay at the bottom of the screen. The two
                        // callbacks behave like the booking-confirm ones, and they also log each
                        // click.
                        ActionButtons(
                            isConfirmEnabled = state.isConfirmButtonEnabled,
                            isLoading = false,
                            onConfirm = {
                                logMessage("CancelTripScreen", "User clicked Confirm Cancellation button")
                                viewModel.handleIntent(CancelTripIntent.ConfirmCancellation)
                            },
                            onDismiss = {
                                logMessage("CancelTripScreen", "User clicked Keep Trip button")
                                viewModel.handleIntent(CancelTripIntent.KeepBooking)
                            },
                            strings = strings
                        )
                    }
                }
            }
        }
    }

    /**
     * `LaunchedEffect` is keyed on the error string, so each distinct message starts one
     * coroutine. When `clearError` sets the error back to null, the effect leaves the composition.
     * If the same message is set again while the first is still showing, no new snackbar starts
     * because the key has not changed.
     */
    @Composable
    override fun HandleStateError(
        state: CancelTripState,
        viewModel: CancelTripViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Handle errors using SnackbarHost
        state.error?.let { error ->
            LaunchedEffect(error) {
                // `showSnackbar` suspends until the short display time ends or the user dismisses
                // the snackbar, so the next line runs only after that.
                snackBarHostState.showSnackbar(
                    message = error,
                    duration = SnackbarDuration.Short
                )
                // The error is cleared only after the snackbar finishes. Clearing it first would
                // remove the effect from the composition and cancel this coroutine, which would
                // hide the message at once.
                viewModel.handleIntent(CancelTripIntent.ErrorShown)
            }
        }
    }

    /**
     * One bordered card with no elevation. The trip id is on the left and the localized status
     * label is on the right.
     */
    @Composable
    private fun TripSummaryCard(
        tripId: String,
        status: TripDisplayStatus,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `weight(1f)` gives the id all the width the status label does not need, which
                // pushes the status to the right edge.
                Text(
                    text = tripId,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp,
                    color = Color.Black,
                    modifier = Modifier.weight(1f)
                )

                // The enum produces its own label from `strings`, so the text follows the current
                // locale.
                Text(
                    text = toStatusTagInfo(status, strings).text,
                    fontSize = 14.sp,
                    color = Color.Gray
                )
            }
        }
    }

    /**
     * Lists every reason with a radio option; a null `selectedReason` leaves all options
     * unselected. Only one option can look selected, because each one compares itself with the
     * single `selectedReason`.
     */
    @Composable
    private fun CancellationReasonsCard(
        selectedReason: CancellationReason?,
        onReasonSelected: (CancellationReason) -> Unit,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text(
                    text = strings.selectReason(),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp,
                    color = Color.Black
                )

                // Together with the 12dp vertical padding on the list below, this puts 32dp
                // between the heading and the first option.
                Spacer(modifier = Modifier.height(20.dp))

                Column(
                    modifier = Modifier.padding(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // `entries` are in declaration order, so the options appear in the order the
                    // enum lists them. A new enum constant automatically gets its own row here.
                    CancellationReason.entries.forEach { reason ->
                        CancellationReasonOption(
                            reason = reason,
                            isSelected = selectedReason == reason,
                            onSelect = { onReasonSelected(reason) }
                        )
                    }
                }
            }
        }
    }

    /**
     * One reason drawn as a bordered card holding a radio button and a label.
     */
    @Composable
    private fun CancellationReasonOption(
        reason: CancellationReason,
        isSelected: Boolean,
        onSelect: () -> Unit
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            // This reads the current strings from the composition local instead of taking them as
            // a parameter like the other cards do.
            val strings = LocalStrings.current

            // Clicks on the whole row and on the radio button both call the same `onSelect`, so
            // tapping the label selects the reason just as tapping the circle does. The clip keeps
            // the click ripple inside the rounded corners.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onSelect() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = isSelected,
                    onClick = onSelect,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = CrossBorderAppColors.primaryColor,
                        unselectedColor = CrossBorderAppColors.gray2
                    )
                )

                Spacer(modifier = Modifier.width(12.dp))

                // `when` used as a value over the enum must cover every constant. Adding a new
                // `CancellationReason` therefore fails to compile until it gets a label branch
                // here.
                Text(
                    text = when (reason) {
                        CancellationReason.TAKING_TOO_LONG_TO_FIND_DRIVER -> strings.reasonDriverNotResponding()
                        CancellationReason.CHANGE_OF_PLANS -> strings.reasonChangeOfPlans()
                        CancellationReason.BOOKED_WRONG_TIME_LOCATION -> strings.reasonBookedAccidentally()
                        CancellationReason.EMERGENCY_SITUATION -> strings.reasonEmergencySituation()
                        CancellationReason.FOUND_ALTERNATIVE_TRANSPORT -> strings.reasonFoundAlternativeTransport()
                        CancellationReason.OTHER_REASON -> strings.other()
                    },
                    fontSize = 14.sp,
                    color = Color.Black,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }

    /**
     * The text field is controlled from outside. It shows `comments` exactly as given, and each
     * keystroke only calls `onCommentsChange`, so the text changes on screen only once the
     * caller's state is updated.
     */
    @Composable
    private fun AdditionalCommentsCard(
        comments: String,
        onCommentsChange: (String) -> Unit,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text(
                    text = strings.additionalComments(),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp,
                    color = Color.Black
                )

                Spacer(modifier = Modifier.height(12.dp))
                // With `maxLines = 4` the field grows to four lines and then scrolls its own text
                // instead of growing further.
                OutlinedTextField(
                    value = comments,
                    onValueChange = onCommentsChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = strings.enterAdditionalDetails(),
                            color = Color.Gray
                        )
                    },
                    maxLines = 4
                )
            }
        }
    }

    /**
     * A static card that shows the localized policy title and text next to an info icon; it takes
     * no state.
     */
    @Composable
    private fun CancellationPolicyCard(strings: LocalizedStrings) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF5FCFF)),
            border = BorderStroke(1.dp, CrossBorderAppColors.primaryColor)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // The content description is a fixed literal, not one of the localized
                    // `strings`.
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "Info",
                        tint = CrossBorderAppColors.primaryColor,
                        modifier = Modifier.size(20.dp)
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = strings.cancellationPolicy(),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 14.sp,
                            color = Color.Black
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        Text(
                            text = strings.cancellationPolicyText(),
                            fontSize = 12.sp,
                            color = Color.Gray,
                            lineHeight = 16.sp
                        )
                    }
                }
            }
        }
    }

    /**
     * Example: with `isConfirmEnabled` true and `isLoading` false, the confirm button is enabled
     * with a `secondaryColor` background and white text. If either condition fails, the button is
     * disabled and drawn with the grey background and grey text. While `isLoading` is true, Keep
     * Trip is disabled as well.
     */
    @Composable
    private fun ActionButtons(
        isConfirmEnabled: Boolean,
        isLoading: Boolean,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        strings: LocalizedStrings
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The label switches to the "cancelling" text only while `isLoading` is true;
            // otherwise it reads "confirm cancellation".
            PrimaryButton(
                text = if (isLoading) strings.cancellingTrip() else strings.confirmCancellation(),
                enabled = isConfirmEnabled && !isLoading,
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                containerColor = if (isConfirmEnabled && !isLoading)
                    CrossBorderAppColors.secondaryColor
                else Color(0xFFD1D5DB),
                textColor = if (isConfirmEnabled && !isLoading)
                    Color.White else Color(0xFF6B7280)
            )

            // Keep Trip depends only on `isLoading`, so the user can leave the screen even when no
            // reason has been chosen.
            PrimaryButton(
                text = strings.keepTrip(),
                enabled = !isLoading,
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                isOutline = true,
                outlineColor = CrossBorderAppColors.secondaryColor,
                containerColor = Color.White,
                textColor = CrossBorderAppColors.highColor
            )
        }
    }

    /**
     * Shows only the pickup and drop-off addresses, one above the other; other fields of
     * `Location` are not used here.
     */
    @Composable
    private fun TripRouteCard(
        pickup: Location,
        dropoff: Location,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // The text has no `maxLines`, so a long address wraps onto as many lines as it
                // needs.
                Text(
                    text = pickup.address,
                    fontSize = 14.sp,
                    color = Color.Black
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = dropoff.address,
                    fontSize = 14.sp,
                    color = Color.Black
                )
            }
        }
    }
}
