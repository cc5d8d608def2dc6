/*
 * Shows one cross-border trip's details in Compose, driven by a TripDetailsViewModel built for the
 * given trip id. Content collects the view model's state and hands it to Render, which builds a
 * scrolling stack of cards from that single state object: summary, timeline, route, driver, trip
 * info, actions and cancellation policy. User actions go back to the view model as
 * TripDetailsIntent values. One-off navigation and message events come out of its navigationEvent
 * flow and are handled in a long-running effect. Render also asks for a refresh on entry and
 * whenever the display status changes, until the trip is cancelled or completed. The private
 * helpers at the end turn two 12-hour time strings into a duration label for the timeline.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.logDebug
import kotlin.math.abs
import java.util.Locale

/**
 * Screen for a single trip. tripId is fixed at construction and is the only input passed to the
 * view model, so showing another trip needs a new screen instance.
 */
class TripDetailsScreen(private val tripId: String) : BaseScreen<TripDetailsState, TripDetailsViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // remember with no keys keeps one view model while Content stays in composition. If the
        // screen leaves and re-enters composition, the view model is rebuilt and its state starts
        // over.
        val viewModel = remember { TripDetailsViewModel(tripId) }
        // Each new state emission recomposes whatever reads state, so Render is redrawn from the
        // latest value.
        val state by viewModel.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current

        // The effect is keyed on the message text. A new message shows a snackbar, but the same
        // text emitted again while still set does not relaunch it. When error turns null, the
        // effect leaves composition and its pending snackbar call is cancelled.
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
            }
        }

        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    /**
     * Shows state.error in a snackbar, keyed on the message text so each distinct message is shown
     * once while it stays set. A null error composes nothing.
     */
    @Composable
    override fun HandleStateError(
        state: TripDetailsState,
        viewModel: TripDetailsViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        val error = state.error
        if (error != null) {
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
            }
        }
    }

    /**
     * Builds the whole trip layout from state and wires up the side effects. Each effect here
     * restarts only when its keys change or when the screen re-enters composition.
     */
    @Composable
    override fun Render(
        state: TripDetailsState,
        viewModel: TripDetailsViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition, so it logs once per state change that reaches Render.
        logDebug("TripDetailsScreen", "Current state: tripStatus=${state.tripStatus}")
        // The dialog flag and a one-time check flag; both are remembered only while Render stays
        // composed.
        var showPaymentSuccessDialog by remember { mutableStateOf(false) }
        var isPaymentDialogChecked by remember { mutableStateOf(false) }

        // Runs once on entry: the first pass marks the check as done and makes sure the dialog
        // starts hidden. The Unit key stops later recompositions from rerunning it.
        LaunchedEffect(Unit) {
            if (!isPaymentDialogChecked) {
                isPaymentDialogChecked = true
                showPaymentSuccessDialog = false
            }
        }

        // The constant key means onScreenReady is called once each time Render enters composition,
        // not on every recomposition.
        LaunchedEffect("screen_ready") {
            viewModel.onScreenReady()
        }

        val navigationEvents = viewModel.navigationEvent
        // Keyed on the flow object, so the collector restarts only if the view model exposes a
        // different flow. Events are handled one at a time, and showSnackbar suspends until the
        // snackbar is dismissed, so any event after a ShowMessage waits until then. Event types
        // other than these two are ignored.
        LaunchedEffect(navigationEvents) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is TripDetailsNavigationEvent.NavigateBack -> navigator?.pop()
                    is TripDetailsNavigationEvent.ShowMessageError -> snackBarHostState.showSnackbar(event.message)
                    else -> Unit
                }
            }
        }

        // Together these gate the refresh effect below: a Refresh is sent only while both are
        // true.
        var isTimerActive by remember { mutableStateOf(true) }
        var isScreenVisible by remember { mutableStateOf(true) }

        // Re-arms the timer flag on entry. This is the only place it becomes true again after a
        // terminal status has cleared it.
        LaunchedEffect(Unit) {
            isTimerActive = true
        }

        // Marks the screen visible while Render is in composition and not visible once it leaves.
        DisposableEffect(Unit) {
            logDebug("TripDetailsScreen", "TIMER: Screen became visible")
            isScreenVisible = true
            onDispose {
                isScreenVisible = false
            }
        }

        // Reruns whenever a key changes. On entry it sends one Refresh, and each later change of
        // tripDisplayStatus sends another while the timer is active and the screen is visible. A
        // CANCELLED or COMPLETED status clears isTimerActive instead of refreshing. That flag is
        // only set true on entry, so once a trip reaches COMPLETED, later status changes in the
        // same composition send no more refreshes.
        LaunchedEffect(isTimerActive, isScreenVisible, state.tripDisplayStatus) {
            if (state.tripDisplayStatus == TripDisplayStatus.CANCELLED ||
                state.tripDisplayStatus == TripDisplayStatus.COMPLETED
            ) {
                isTimerActive = false
            } else if (isTimerActive && isScreenVisible) {
                viewModel.handleIntent(TripDetailsIntent.RefreshData)
            }
        }

        // The overlay follows isProcessing after each change; only a value of exactly true shows
        // it.
        var showProcessingOverlay by remember { mutableStateOf(false) }
        LaunchedEffect(state.isLoading) {
            showProcessingOverlay = state.isLoading == true
        }

        SwipeBackContainer(navigator) {
            // The outer Box lets the progress overlay draw on top of the Scaffold, because later
            // children of a Box are drawn above earlier ones.
            Box(modifier = Modifier.fillMaxSize()) {
                Scaffold(
                    snackbarHost = { SnackbarHost(snackBarHostState) },
                    containerColor = Color.White
                ) { paddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Every card below gets the same display status, read once here.
                        val status = state.tripDisplayStatus
                        TripSummaryCard(
                            tripDisplayStatus = status,
                            title = state.bookingId,
                            date = state.pickupTime.orEmpty(),
                            time = "",
                            tripStatus = state.tripStatus,
                            strings = strings
                        )
                        // The timeline is always shown; any missing time appears as "-".
                        TripTimelineCard(
                            tripDisplayStatus = status,
                            scheduledTime = state.pickupTime,
                            startedTime = state.startedTime,
                            completedTime = state.completedTime
                        )
                        // Copied to locals so the null check smart-casts them for the route card.
                        // The card is left out unless both ends are known.
                        val pickupLocation = state.pickupLocation
                        val dropoffLocation = state.dropoffLocation
                        if (pickupLocation != null && dropoffLocation != null) {
                            TripRouteCard(
                                pickupLocation = pickupLocation,
                                dropoffLocation = dropoffLocation,
                                pickupTime = state.pickupTime.orEmpty(),
                                dropoffTime = state.dropoffTime.orEmpty(),
                                tripDisplayStatus = status
                            )
                        }
                        // Composes nothing when driverInfo is null, because of the early return in
                        // DriverInformationCard.
                        DriverInformationCard(
                            viewModel = viewModel,
                            driverInfo = state.driverInfo,
                            vehicleInfo = state.driverInfo?.vehicleModel.orEmpty(),
                            tripDisplayStatus = status
                        )
                        // Fare, payment method and notes are not passed here, so those optional
                        // rows do not appear.
                        TripInformationCard(
                            bookingId = state.bookingId,
                            passengerName = "",
                            vehicleType = state.bookingType.orEmpty(),
                            passengerCount = "",
                            tripDisplayStatus = status
                        )
                        // Book again and share go through these callbacks. The WhatsApp button
                        // inside ActionButtons sends its intent to the view model directly.
                        ActionButtons(
                            viewModel = viewModel,
                            onPrimaryAction = { viewModel.handleIntent(TripDetailsIntent.BookAgain) },
                            onSecondaryAction = { viewModel.handleIntent(TripDetailsIntent.ShareTrip) },
                            strings = strings,
                            tripDisplayStatus = status
                        )
                        // Show Cancel Booking until the trip has started
                        if (listOf(
                                TripDisplayStatus.SCHEDULED,
                                TripDisplayStatus.FINDING_DRIVER,
                                TripDisplayStatus.DRIVER_ASSIGNED,
                                TripDisplayStatus.DRIVER_ON_ROUTE
                            ).contains(status)
                        ) {
                            Text(
                                text = strings.cancelBooking,
                                color = Color(0xFFEF4444),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { viewModel.handleIntent(TripDetailsIntent.CancelBooking) }
                                    .padding(vertical = 8.dp)
                            )
                        }
                        CancellationPolicyCard(strings)
                    }
                }
                // Drawn after the Scaffold inside the Box, so the spinner sits centred above the
                // scrolling content.
                if (showProcessingOverlay) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = CrossBorderAppColors.primaryColor)
                    }
                }
            }
        }

        // The dialog is composed only while the flag is true. Its OK button, a back press and any
        // other dismiss request all clear the flag.
        if (showPaymentSuccessDialog) {
            PaymentSuccessDialog(onDismiss = { showPaymentSuccessDialog = false })
        }
    }

    /**
     * Draws three fixed stages from the optional time strings. Scheduled always shows as done.
     * Started counts as done once startedTime is set, and as current until the display status is
     * COMPLETED. The Completed dot is filled by the display status alone, not by completedTime
     * being present.
     */
    @Composable
    private fun TripTimelineCard(
        tripDisplayStatus: TripDisplayStatus,
        scheduledTime: String? = null,
        startedTime: String? = null,
        completedTime: String? = null
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                val isTripCompleted = tripDisplayStatus == TripDisplayStatus.COMPLETED
                TimelineItemWithLine(
                    title = "Scheduled",
                    subtitle = scheduledTime ?: "-",
                    isCompleted = true,
                    isCurrent = false,
                    accentColor = CrossBorderAppColors.primaryColor,
                    showLine = true,
                    isFirst = true
                )
                TimelineItemWithLine(
                    title = "Started",
                    subtitle = startedTime ?: "-",
                    isCompleted = startedTime != null,
                    isCurrent = !isTripCompleted && startedTime != null,
                    accentColor = CrossBorderAppColors.primaryColor,
                    showLine = true
                )
                // Null unless both times parse as 12-hour clock times. For example, "9:30 AM" to
                // "10:45 AM" gives "1h 15m", so the subtitle reads "10:45 AM (1h 15m)".
                val duration = calculateDuration(startedTime, completedTime)
                // With no duration, the subtitle falls back to the completed time alone, or "-".
                TimelineItemWithLine(
                    title = "Completed",
                    subtitle = if (duration != null) "${completedTime ?: "-"} ($duration)" else completedTime ?: "-",
                    isCompleted = isTripCompleted,
                    isCurrent = false,
                    accentColor = CrossBorderAppColors.primaryColor,
                    showLine = false
                )
            }
        }
    }

    /**
     * One timeline row. A 10dp rail on the left holds a short stub, the status dot and an optional
     * connector below it, and the title and subtitle sit on the right. The connector's height
     * copies the measured height of the text column, so it reaches the next row whatever the text
     * wraps to.
     */
    @Composable
    private fun TimelineItemWithLine(
        title: String,
        subtitle: String,
        isCompleted: Boolean,
        isCurrent: Boolean,
        accentColor: Color,
        showLine: Boolean,
        isFirst: Boolean = false
    ) {
        // Starts at 0dp, so no connector is drawn on the first frame. Once the text column is laid
        // out, the callback below stores its height and the row recomposes with the line.
        var lineHeight by remember { mutableStateOf(0.dp) }
        val density = LocalDensity.current

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(modifier = Modifier.width(10.dp)) {
                // Stub above the dot. For the first item it is kept but made transparent, so every
                // dot sits at the same 7dp offset from the top of its row.
                Box(
                    Modifier
                        .width(2.dp)
                        .height(7.dp)
                        .background(if (!isFirst) CrossBorderAppColors.gray2 else Color.Transparent)
                        .align(Alignment.CenterHorizontally)
                )
                // Pending stages get a fixed neutral colour, the current stage gets the accent
                // colour at 86% alpha, and finished stages get the full accent colour. Current
                // wins when both flags are set.
                val dotColor = if (!isCompleted && !isCurrent) {
                    Color(0xFFD1D5DB)
                } else if (isCurrent) {
                    accentColor.copy(alpha = 0.86f)
                } else {
                    accentColor
                }
                // The 2dp white ring drawn over the filled circle separates the dot from the rail
                // line.
                Box(
                    Modifier
                        .size(10.dp)
                        .background(dotColor, CircleShape)
                        .border(2.dp, Color.White, CircleShape)
                )
                // The last item passes showLine = false, so the rail ends at its dot.
                if (showLine) {
                    Box(
                        Modifier
                            .width(2.dp)
                            .height(lineHeight)
                            .background(CrossBorderAppColors.gray2)
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }
            // weight(1f) gives the text all the width left after the rail and the 12dp spacing.
            Column(
                modifier = Modifier
                    .weight(1f)
                    // The connector line follows the measured height of the text block
                    .onGloballyPositioned { coordinates ->
                        lineHeight = with(density) { coordinates.size.height.toDp() }
                    }
            ) {
                // The title is dimmed only when the stage is neither completed nor current.
                Text(
                    text = title,
                    color = if (!isCompleted && !isCurrent) Color(0xFFCCCCCC) else CrossBorderAppColors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Subtitle colour priority is current first, then completed, then dimmed.
                Text(
                    text = subtitle,
                    color = if (isCurrent) {
                        Color(0xFF265BD1)
                    } else if (isCompleted) {
                        CrossBorderAppColors.textSecondary
                    } else {
                        Color(0xFFCCCCCC)
                    },
                    fontSize = 12.sp
                )
            }
        }
    }

    /**
     * Heading card with the localized summary label, the booking id passed as title, and the
     * pickup date and time joined by one space. Both status enums are shown by their raw names,
     * separated by " / ".
     */
    @Composable
    private fun TripSummaryCard(
        tripDisplayStatus: TripDisplayStatus,
        title: String,
        date: String,
        time: String,
        tripStatus: TripStatus,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = strings.tripSummary,
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.textSecondary
                )
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = CrossBorderAppColors.textPrimary
                )
                Text(
                    text = "$date $time",
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.textSecondary
                )
                // Uses enum names rather than localized labels, so renaming an enum constant
                // changes the text users see.
                Text(
                    text = "${tripDisplayStatus.name} / ${tripStatus.name}",
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.primaryColor
                )
            }
        }
    }

    /**
     * Shows the driver's name in bold above the vehicle description.
     */
    @Composable
    private fun DriverInformationCard(
        viewModel: TripDetailsViewModel,
        driverInfo: DriverInfo?,
        vehicleInfo: String,
        tripDisplayStatus: TripDisplayStatus
    ) {
        // Returning before the Card means a missing driver leaves no empty card in the column.
        if (driverInfo == null) return

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = driverInfo.name,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = CrossBorderAppColors.textPrimary
                )
                Text(
                    text = vehicleInfo,
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.textSecondary
                )
            }
        }
    }

    /**
     * Lists the pickup address and time, then the dropoff address and time. Both locations are
     * non-null Location values, which is why Render checks them before calling.
     */
    @Composable
    private fun TripRouteCard(
        pickupLocation: Location,
        dropoffLocation: Location,
        pickupTime: String,
        dropoffTime: String,
        tripDisplayStatus: TripDisplayStatus
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = pickupLocation.name,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = CrossBorderAppColors.textPrimary
                )
                Text(
                    text = pickupTime,
                    fontSize = 10.sp,
                    color = CrossBorderAppColors.textSecondary
                )
                Text(
                    text = dropoffLocation.name,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = CrossBorderAppColors.textPrimary
                )
                Text(
                    text = dropoffTime,
                    fontSize = 10.sp,
                    color = CrossBorderAppColors.textSecondary
                )
            }
        }
    }

    /**
     * Stacks the trip fields as plain text. Each of the three optional fields adds a row only when
     * it is non-null, so callers can leave them out.
     */
    @Composable
    private fun TripInformationCard(
        bookingId: String,
        passengerName: String,
        vehicleType: String,
        passengerCount: String,
        tripDisplayStatus: TripDisplayStatus,
        fare: String? = null,
        paymentMethod: String? = null,
        notes: String? = null
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(text = bookingId, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text(text = passengerName, fontSize = 12.sp)
                Text(text = vehicleType, fontSize = 12.sp)
                Text(text = passengerCount, fontSize = 12.sp)
                fare?.let { Text(text = it, fontSize = 12.sp) }
                paymentMethod?.let { Text(text = it, fontSize = 12.sp) }
                notes?.let { Text(text = it, fontSize = 12.sp, color = CrossBorderAppColors.textSecondary) }
            }
        }
    }

    /**
     * Book again appears only for CANCELLED or COMPLETED trips. The WhatsApp and share buttons
     * below are always shown and split their row equally by weight.
     */
    @Composable
    private fun ActionButtons(
        viewModel: TripDetailsViewModel,
        onPrimaryAction: () -> Unit,
        onSecondaryAction: () -> Unit,
        strings: LocalizedStrings,
        tripDisplayStatus: TripDisplayStatus
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // A trip in any other display status gets no Book again button.
            if (listOf(TripDisplayStatus.CANCELLED, TripDisplayStatus.COMPLETED).contains(tripDisplayStatus)) {
                Button(
                    onClick = onPrimaryAction,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = CrossBorderAppColors.primaryColor)
                ) {
                    Text(text = strings.bookAgain, color = Color.White)
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Sends WhatsAppSupport straight to the view model instead of going through a
                // callback parameter.
                OutlinedButton(
                    onClick = { viewModel.handleIntent(TripDetailsIntent.WhatsAppSupport) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.White,
                        contentColor = CrossBorderAppColors.primaryColor
                    ),
                    border = BorderStroke(1.dp, CrossBorderAppColors.primaryColor),
                    contentPadding = PaddingValues(horizontal = 2.dp, vertical = 12.dp)
                ) {
                    Text(text = "WhatsApp", fontSize = 12.sp)
                }
                OutlinedButton(
                    onClick = onSecondaryAction,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.White,
                        contentColor = CrossBorderAppColors.primaryColor
                    ),
                    border = BorderStroke(1.dp, CrossBorderAppColors.primaryColor),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 12.dp)
                ) {
                    Text(text = strings.shareTrip, fontSize = 12.sp)
                }
            }
        }
    }

    /**
     * Static notice card. Its heading and body are hard-coded literals, unlike the other labels
     * here that come from strings.
     */
    @Composable
    private fun CancellationPolicyCard(strings: LocalizedStrings) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF5FCFF)),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, Color(0xFFB4E8FB))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    text = "取消政策",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.Black
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "如果您在取货起始时间1小时前取消了行程，则不收取取消费用。",
                    fontSize = 10.sp,
                    color = CrossBorderAppColors.textSecondary
                )
            }
        }
    }

    /**
     * Simple confirmation dialog. The OK button and every dismiss request, including a back press,
     * call the same onDismiss.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun PaymentSuccessDialog(onDismiss: () -> Unit) {
        BasicAlertDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(dismissOnBackPress = true)
        ) {
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Payment successful",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Button(
                        onClick = onDismiss,
                        colors = ButtonDefaults.buttonColors(containerColor = CrossBorderAppColors.primaryColor)
                    ) {
                        Text(text = "OK", color = Color.White)
                    }
                }
            }
        }
    }

    /**
     * Returns a label such as "1h 15m" for the span between two 12-hour times. It returns null
     * when either time is null or blank, lacks an H:MM AM/PM part, or anything throws. Only clock
     * times are compared, so the span is always under 24 hours, and equal times give "0m".
     */
    private fun calculateDuration(startTime: String?, endTime: String?): String? {
        if (startTime.isNullOrBlank() || endTime.isNullOrBlank()) return null
        return try {
            val start = parseTime(startTime)
            val end = parseTime(endTime)
            // Both sides must parse; if only one does, the result is null, never a partial value.
            if (start != null && end != null) formatDuration(minutesBetween(start, end)) else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Converts both times to minutes since midnight and returns the forward gap, wrapping past
     * midnight. Example: 11:30 PM is 1410 and 1:15 AM is 75. Since 75 < 1410, the gap is 75 + 1440
     * − 1410 = 105.
     */
    private fun minutesBetween(start: Pair<Int, Int>, end: Pair<Int, Int>): Int {
        val startMinutes = start.first * 60 + start.second
        val endMinutes = end.first * 60 + end.second
        // An end time before the start time is taken as the next day
        return abs((if (endMinutes < startMinutes) endMinutes + 1440 else endMinutes) - startMinutes)
    }

    /**
     * Splits the minutes into hours and a remainder and leaves out a zero part. So 105 gives "1h
     * 45m", 120 gives "2h", 45 gives "45m" and 0 gives "0m".
     */
    private fun formatDuration(totalMinutes: Int): String {
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return when {
            hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
            hours > 0 -> "${hours}h"
            minutes > 0 -> "${minutes}m"
            else -> "0m"
        }
    }

    // Parses a 12-hour time such as "9:30 PM" into a 24-hour (hour, minute) pair
    private fun parseTime(time: String): Pair<Int, Int>? {
        // Finds the first H:MM followed by AM or PM anywhere in the string, ignoring case and
        // allowing optional whitespace, so "Pickup 9:30pm" matches too. Both number groups are
        // digits only, so toInt cannot throw here.
        val regex = Regex("(\\d{1,2}):(\\d{2})\\s*(AM|PM)", RegexOption.IGNORE_CASE)
        val match = regex.find(time) ?: return null
        val hour = match.groupValues[1].toInt()
        val minute = match.groupValues[2].toInt()
        // Locale.ROOT keeps the uppercasing independent of the device locale.
        val period = match.groupValues[3].uppercase(Locale.ROOT)
        // 12 AM maps to hour 0 and 12 PM stays 12, while other PM hours add 12. So 9:30 PM becomes
        // (21, 30) and 12:05 AM becomes (0, 5).
        val hour24 = when {
            period == "PM" -> if (hour == 12) 12 else hour + 12
            period == "AM" && hour == 12 -> 0
            else -> hour
        }
        return Pair(hour24, minute)
    }
}
