/*
 * Shows the details of one trip, identified by tripId, as a scrolling list of cards that is driven
 * by a TripDetailsViewModel. Content creates the view model and collects its state. render then
 * lays out a status banner, the route, vehicle and driver, corporate booking, an optional fare
 * breakdown, a timeline and support buttons, all read from state.trip and state.paymentInfo.
 * render also runs side effects: it tells the view model the screen is ready, pops the navigator
 * on NavigateBack events, reports a completed trip back to the view model and keeps a
 * payment-confirmed flag taken from state. The private composables below are layout helpers that
 * share infoRow for their label and value lines.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.driverAvatar
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.toStatusTagInfo
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Screen for a single trip. The tripId given at construction is fixed for this instance and is the
 * only input passed to the view model.
 */
class TripDetailsScreen(
    private val tripId: String
) : BaseScreen<TripDetailsState, TripDetailsViewModel>() {

    /**
     * Entry point: it builds the state holders once and hands them to render, which does all the
     * drawing and runs the effects.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // remember has no keys, so the same view model survives every recomposition of this screen
        // instance and is rebuilt only when the screen leaves composition and comes back.
        val vm = remember { TripDetailsViewModel(tripId) }
        // Each new state emission recomposes Content and therefore render, so every card below
        // reflects the latest state.
        val state by vm.state.collectAsState()
        val strings = LocalStrings.current
        // The snackbar host state is remembered here so that handleStateError and the SnackbarHost
        // in render can share one instance.
        val snackBarHostState = remember { SnackbarHostState() }
        handleStateError(state, vm, navigator, snackBarHostState, strings)
        render(state, vm, navigator, snackBarHostState, strings)
    }

    /**
     * Shows state.errorMessage in the snackbar and then asks the view model to clear it. Because
     * the effect is keyed on the message text, a different message restarts it. If the same text
     * is set again after clearError, it runs anew, since the effect leaves composition once
     * errorMessage becomes null.
     */
    @Composable
    override fun handleStateError(
        state: TripDetailsState,
        viewModel: TripDetailsViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        state.error?.let { msg ->
            LaunchedEffect(msg) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // clearError runs only after the message has been shown.
                snackBarHostState.showSnackbar(msg)
                viewModel.handleIntent(TripDetailsIntent.ErrorShown)
            }
        }
    }

    /**
     * Builds the whole trip details layout from one state snapshot and starts the effects that
     * link this screen to the view model and the navigator.
     */
    @Composable
    override fun render(
        state: TripDetailsState,
        viewModel: TripDetailsViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Local UI state for the payment success dialog. It starts false and is reset to false by
        // the first-composition effect below.
        var showPaymentSuccessDialog by remember { mutableStateOf(false) }
        var isNavigationReady by remember { mutableStateOf(false) }
        // The isNavigationReady guard means that, even if this block ran again within the same
        // composition, the dialog flag would be reset only once.
        LaunchedEffect(Unit) { // always run once after first composition
            if (!isNavigationReady) {
                isNavigationReady = true
                showPaymentSuccessDialog = false
            }
        }

        // The key is a constant, so onScreenReady is called once each time render enters
        // composition, not on every recomposition.
        LaunchedEffect("screen_ready") {
            viewModel.handleIntent(TripDetailsIntent.OnScreenReady)
        }

        // Collects navigation events for as long as this composition lives. Only NavigateBack is
        // acted on; any other event type is ignored.
        LaunchedEffect(viewModel.navigationEvent) {
            collectNavigationEvents(viewModel, navigator)
        }
        // These two flags gate the completion callback below. sheetVisible is cleared right after
        // the first composition, and dialogVisible is true only while render is in composition.
        var sheetVisible by remember { mutableStateOf(true) }
        var dialogVisible by remember { mutableStateOf(true) }

        // Clearing sheetVisible after the first frame keeps onTripCompleted from firing during the
        // very first composition pass.
        LaunchedEffect(Unit) { // always run once after first composition
            sheetVisible = false
        }


        // dialogVisible is set on entering composition and cleared on dispose, so the completion
        // check below is true only while the screen is on display.
        DisposableEffect(Unit) {
            dialogVisible = true

            onDispose {
                dialogVisible = false
            }
        }

        val tripStatus = state.tripDisplayStatus

        // Restarts whenever either flag or the trip status changes. For example, a status moving
        // from an in-progress value to COMPLETED while the screen is shown calls onTripCompleted
        // once for that change.
        LaunchedEffect(
            sheetVisible, dialogVisible, tripStatus
        ) {
            // state here is the value captured when the effect was launched, which matches
            // tripStatus because tripStatus is one of the keys.
            if (!sheetVisible && dialogVisible && state.tripDisplayStatus == TripDisplayStatus.COMPLETED) {
                viewModel.handleIntent(TripDetailsIntent.SilentRefresh)
            }
        }

        // Wraps the content so that a swipe-back gesture can pop the given navigator.
        SwipeBackContainer(
            navigator = navigator
        ) {
            // The refresh content draws the whole trip: its header, the cards, Book Again for a
            // cancelled or completed trip and Cancel Booking before it starts. A pull sets the
            // refresh flag, which is lowered once the reload has finished.
            val isUserRefreshing = remember { mutableStateOf(false) }
            clearUserRefreshing(state, isUserRefreshing)
            TripDetailsRefreshContent(viewModel, isUserRefreshing, snackBarHostState, state, this@TripDetailsScreen, strings)()
        }

        // The dialog sits outside SwipeBackContainer, so it is drawn as a window above the whole
        // screen. Dismissing it only resets the local flag.
        if (showPaymentSuccessDialog) {
            paymentSuccessDialog(onDismiss = { showPaymentSuccessDialog = false })
        }
    }

    /**
     * The head of the trip list: the pending-payment badge while payment is still due, then the
     * status banner with the booking id.
     */
    @Composable
    internal fun tripHeader(displayStatus: TripDisplayStatus, bookingId: String, strings: LocalizedStrings) {
        // statusInfo supplies the localized text and colours for the status banner title.
        val statusInfo = toStatusTagInfo(displayStatus, strings)
        Column {
            // 1. Pending Payment Banner — only shows if payment is still pending
            if (displayStatus == TripDisplayStatus.WAITING_PAYMENT || displayStatus == TripDisplayStatus.APPROVED) {
                // Shown for both WAITING_PAYMENT and APPROVED, so an approved trip that is still
                // unpaid also prompts for payment.
                TripDetailsPaymentBadge(
                    title = strings.completePaymentHeader,
                    subtitle = strings.completePaymentMessage,
                    icon = AppDrawable.IC_CLOCK_GRAY
                )
            }
            // 2. Trip Status Card
            tripStatusBanner(
                status = displayStatus,
                bookingId = bookingId,
                title = statusInfo.text,
                strings = strings
            )
        }
    }

    /**
     * Draws the fare card with the trip fare and total always shown. Surcharge, discount and
     * service tax rows appear only when they carry a non-zero amount, and a confirmation strip
     * appears when payment is confirmed.
     */
    @Composable
    internal fun fareBreakdownCard(
        tripFareLabel: String,
        tripFareAmount: String,
        surchargeLabel: String,
        surchargeAmount: String?,
        serviceTaxLabel: String = "Service Tax",
        serviceTaxAmount: String? = null,
        discountLabel: String,
        discountAmount: String? = null,
        totalAmount: String,
        isPaymentConfirmed: Boolean
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, getCardBorder())
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "Fare Breakdown",
                    color = KumCharterAppColors.darkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                infoRow(label = tripFareLabel, value = tripFareAmount)
                // Optional rows are shown only when the amount contains a non-zero digit
                if (!surchargeAmount.isNullOrBlank() && surchargeAmount.any { it.isDigit() && it != '0' }) {
                    Spacer(modifier = Modifier.height(8.dp))
                    infoRow(label = surchargeLabel, value = surchargeAmount)
                }
                if (!discountAmount.isNullOrBlank() && discountAmount.any { it.isDigit() && it != '0' }) {
                    Spacer(modifier = Modifier.height(8.dp))
                    infoRow(label = discountLabel, value = discountAmount)
                }
                if (!serviceTaxAmount.isNullOrBlank() && serviceTaxAmount.any { it.isDigit() && it != '0' }) {
                    Spacer(modifier = Modifier.height(8.dp))
                    infoRow(label = serviceTaxLabel, value = serviceTaxAmount)
                }
                // The divider separates the optional rows from the total. It is always drawn, even
                // when only the trip fare row is present.
                Divider(
                    modifier = Modifier
                        .padding(vertical = 12.dp),
                    thickness = 0.5.dp,
                    color = getCardBorder()
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "Total",
                        color = KumCharterAppColors.darkBlue,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = totalAmount,
                        color = KumCharterAppColors.brandPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Drawn inside the card below the total. The first padding acts as a top margin
                // outside the rounded background, and the second padding insets the icon and text
                // within it.
                if (isPaymentConfirmed) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp)
                            .background(getPaymentConfirmedBg(), RoundedCornerShape(12.dp))
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(
                            painter = painterFor(AppDrawable.IC_TICK),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = getPaymentConfirmedIcon()
                        )
                        Text(
                            text = "Payment Confirmed",
                            color = getPaymentConfirmedText(),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }

    /**
     * A single label and value line. The label takes its natural width, and the value fills the
     * remaining width with its text aligned to the end, so long values wrap on the right while the
     * label stays on the left.
     */
    @Composable
    private fun infoRow(label: String, value: String) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = label,
                color = KumCharterAppColors.darkBlue,
                fontSize = 14.sp
            )
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                color = KumCharterAppColors.darkBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End
            )
        }
    }

    /**
     * Wraps PaymentSuccessCard in a dialog. A back press, a tap outside and the card's own dismiss
     * action all call the same onDismiss callback.
     */
    @Composable
    private fun paymentSuccessDialog(
        onDismiss: () -> Unit
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true
            )
        ) {
            PaymentSuccessCard(onDismiss = onDismiss)
        }
    }

    /**
     * Two buttons of equal width, each forwarding its click straight to its callback, with no
     * state of their own.
     */
    @Composable
    internal fun supportButtons(
        onEmailSupport: () -> Unit,
        onWhatsAppSupport: () -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Button(
                onClick = onEmailSupport,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = KumCharterAppColors.brandPrimary
                ),
                border = BorderStroke(1.dp, KumCharterAppColors.brandPrimary),
                contentPadding = PaddingValues(horizontal = 2.dp, vertical = 12.dp),
                content = ComposableSingletonsTripDetailsScreen.emailSupportLambda
            )
            Button(
                onClick = onWhatsAppSupport,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = KumCharterAppColors.brandPrimary
                ),
                border = BorderStroke(1.dp, KumCharterAppColors.brandPrimary),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 12.dp),
                content = ComposableSingletonsTripDetailsScreen.whatsAppSupportLambda
            )
        }
    }

    /**
     * Draws one timeline step: a narrow rail column with a short top line, a dot and, for the
     * current step, a connector below the dot, next to a column with a title and a subtitle. The
     * connector's height follows the measured height of the text column.
     */
    @Composable
    private fun timelineItemWithLine(
        title: String,
        subtitle: String,
        isActive: Boolean,
        isHighlighted: Boolean,
        color: Color,
        isCurrent: Boolean,
        isLast: Boolean = false
    ) {
        val density = LocalDensity.current
        // Holds the text column's measured height. It starts at 0.dp, so on the first frame the
        // connector has no height, and it grows after the first layout pass triggers a
        // recomposition.
        var dotHeight by remember { mutableStateOf(0.dp) }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Timeline line and dot
            Column(
                modifier = Modifier.width(10.dp)
            ) {
                // Top line
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .height(7.dp)
                        .background(
                            if (!isLast) CrossBorderAppColors.gray2 else Color.Transparent
                        )
                        .align(Alignment.CenterHorizontally)
                )

                // Dot - light grey for future steps, slightly faded when highlighted
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            if (!isActive && !isHighlighted) Color(0xFFD1D5DB)
                            else if (isHighlighted) color.copy(alpha = 0.86f)
                            else color,
                            CircleShape
                        )
                        .border(2.dp, Color.White, CircleShape)
                )

                // Only the current step draws a connector below its dot. The last step instead has
                // a transparent top line, which keeps the dot in the same position.
                if (isCurrent) {
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height(dotHeight)
                            .background(CrossBorderAppColors.gray2)
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }

            // Content
            Column(
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned { coordinates ->
                        // Convert the measured height from pixels to Dp.
                        val heightDp = with(density) { coordinates.size.height.toDp() }
                        // Writing the measured height back to state makes the connector under the
                        // dot as tall as the title and subtitle beside it. For example, content
                        // measured at 42 px on a density of 2 gives a 21.dp line.
                        dotHeight = heightDp
                    }
            ) {
                // The title uses full text colour when the step is active or highlighted, and a
                // faded colour otherwise.
                Text(
                    text = title,
                    color = if (isActive || isHighlighted) KumCharterAppColors.TextPrimary else Color(0xFFCCCCCC),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    // Blue subtitle for highlighted steps, grey for active, light grey for future
                    text = subtitle,
                    color = if (isHighlighted) Color(0xFF265BD1) else if (isActive) CrossBorderAppColors.gray4 else Color(0xFFCCCCCC),
                    fontSize = 12.sp
                )
            }
        }

    }

    /**
     * Draws the route card with two stops: the pickup, with its label and route badge, and the
     * dropoff, using extra as its optional label and no badge. A last line shows distance on the
     * left and duration on the right.
     */
    @Composable
    internal fun tripRouteCard(
        pickupLabel: String? = null,
        pickup: String,
        dropoff: String,
        pickupDetail: String,
        dropoffDetail: String,
        routeLabel: String,
        distance: String,
        duration: String,
        extra: String?
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, getCardBorder())
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "Trip Route",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The pickup's primary line is the pickup label, its main line is the pickup time,
                // and the address label follows when it differs from that time. The route name
                // appears as a badge.
                tripRouteLocationContent(
                    primary = pickupLabel ?: "",
                    label = pickupDetail,
                    secondary = pickup,
                    tertiary = routeLabel
                )
                Spacer(modifier = Modifier.height(12.dp))
                // With extra set to null, the dropoff has no label line, and an empty tertiary
                // value means no badge is drawn.
                tripRouteLocationContent(
                    primary = extra ?: "",
                    label = dropoffDetail,
                    secondary = dropoff,
                    tertiary = ""
                )
                Spacer(modifier = Modifier.height(12.dp))
                // infoRow is reused here, so distance sits in the label slot and duration is
                // right-aligned in the value slot.
                infoRow(label = distance, value = duration)
            }
        }
    }

    /**
     * Lays out one stop in up to three parts: an optional small primary line, a bold main line and
     * an optional badge. Blank values are hidden, except that the label is always drawn when
     * secondary is blank.
     */
    @Composable
    private fun tripRouteLocationContent(
        primary: String,
        label: String,
        secondary: String,
        tertiary: String,
    ) {
        // Row 1: Primary Text (Hidden if blank)
        if (primary.isNotBlank()) {
            Text(
                text = primary,
                modifier = Modifier.padding(bottom = 4.dp),
                color = KumCharterAppColors.darkBlue,
                fontSize = 12.sp
            )
        }

        // Row 2: Secondary Text, followed by the label when it differs; the label alone if secondary is blank
        if (secondary.isNotBlank()) {
            Text(
                text = secondary,
                modifier = Modifier.padding(bottom = 4.dp),
                color = KumCharterAppColors.darkBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // This avoids printing the same text twice. For example, a secondary of "10:00" with
            // the label "Airport" shows both, while equal strings show only the bold line.
            if (label.isNotBlank() && secondary != label) {
                Text(
                    text = label,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = KumCharterAppColors.textGray,
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )
            }
        } else {
            // If secondary is blank, the label is promoted to the bold main line. A blank label
            // still produces an empty Text that takes up its bottom padding.
            Text(
                text = label,
                modifier = Modifier.padding(bottom = 4.dp),
                color = KumCharterAppColors.darkBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // Row 3: Tertiary Badge (Hidden if blank)
        if (tertiary.isNotBlank()) {
            // The first padding spaces the badge from the text above. The background is then drawn
            // before the inner padding, so the chip colour surrounds the text.
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .background(
                        color = getChipBg(),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 5.dp)
            ) {
                Text(
                    text = tertiary,
                    color = KumCharterAppColors.textGray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

    /**
     * Draws the full-width coloured status strip with a status dot, a title and an optional
     * booking id line. Colours and default text come from the status's tag info.
     */
    @Composable
    internal fun tripStatusBanner(
        status: TripDisplayStatus,
        bookingId: String,
        title: String? = null,
        strings: LocalizedStrings
    ) {
        val statusInfo = toStatusTagInfo(status, strings)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .background(statusInfo.backgroundColor)
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            statusInfo.textColor,
                            CircleShape
                        )
                )
                Column {
                    // A null title falls back to the status tag's own localized text.
                    Text(
                        text = title ?: statusInfo.text,
                        color = statusInfo.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The booking id line is left out when the id is blank.
                    if (bookingId.isNotBlank()) {
                        Text(
                            text = "Booking ID: $bookingId",
                            color = getStatusBannerBookingId(),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws a two-step timeline. The first step is always active and marked as current, and its
     * title is the raw enum name of the status. The second step becomes active only when the
     * status is COMPLETED.
     */
    @Composable
    internal fun tripTimelineCard(
        status: TripDisplayStatus,
        pickupTime: String? = null,
        dropoffTime: String? = null,
        etaText: String? = null,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, KumCharterAppColors.gray5)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // A non-null etaText marks the first step as highlighted, which fades its dot and
                // changes its subtitle colour.
                timelineItemWithLine(
                    title = status.name,
                    subtitle = pickupTime ?: "",
                    isActive = true,
                    isHighlighted = etaText != null,
                    color = KumCharterAppColors.brandPrimary,
                    isCurrent = true
                )
                // As the last step, it draws a transparent top line and no connector. With etaText
                // null its title is empty, so only the dropoff time is shown.
                timelineItemWithLine(
                    title = etaText ?: "",
                    subtitle = dropoffTime ?: "",
                    isActive = status == TripDisplayStatus.COMPLETED,
                    isHighlighted = false,
                    color = KumCharterAppColors.brandPrimary,
                    isCurrent = false,
                    isLast = true
                )
            }
        }
    }

    /**
     * Draws the vehicle details as label and value rows, then a driver line with avatar, name and
     * an optional star rating.
     */
    @Composable
    internal fun vehicleDriverCard(
        vehicleType: String,
        vehicleModel: String,
        plateNumber: String,
        operator: String,
        driverName: String,
        driverAvatarUrl: String?,
        driverRating: Float
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, getCardBorder())
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "Vehicle & Driver",
                    color = KumCharterAppColors.darkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                // ifBlank shows a dash instead of an empty value, so every fixed row keeps its
                // height.
                infoRow("Vehicle Type", vehicleType.ifBlank { "—" })
                Spacer(modifier = Modifier.height(9.dp))
                infoRow("Vehicle Model", vehicleModel.ifBlank { "—" })
                Spacer(modifier = Modifier.height(9.dp))
                // The plate row and the spacer after it are skipped together, so the gap before
                // the operator row stays the same whether or not a plate is shown.
                if (plateNumber.isNotBlank()) {
                    infoRow("Plate Number", plateNumber)
                    Spacer(modifier = Modifier.height(9.dp))
                }
                infoRow("Operator", operator.ifBlank { "—" })

                Divider(
                    modifier = Modifier
                        .padding(vertical = 16.dp), thickness = 0.5.dp, color = getCardBorder()
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The avatar helper receives a nullable URL and a fixed 48.dp size.
                    driverAvatar(
                        avatarUrl = driverAvatarUrl,
                        size = 48.dp
                    )



                    Spacer(modifier = Modifier.width(12.dp))
                    // The name column takes all the width left over, which pushes the rating to
                    // the end of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = driverName.ifBlank { "—" },
                            color = KumCharterAppColors.darkBlue,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // A rating of zero or less hides the star and number.
                    if (driverRating > 0) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = "★",
                                color = Color(0xFFFACC15),
                                fontSize = 14.sp
                            )
                            // take(3) cuts the text rather than rounding it. For example, 4.75f
                            // becomes "4.7" and 5.0f stays "5.0".
                            Text(
                                text = driverRating.toString().take(3),
                                color = KumCharterAppColors.darkBlue,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a small card with a heading and one row that shows the company name exactly as passed
     * in.
     */
    @Composable
    internal fun corporateBookingCard(
        companyName: String
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, getCardBorder())
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "Corporate Booking",
                    color = KumCharterAppColors.darkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                infoRow("Company Name", companyName)
            }
        }
    }
}

private val cardBorder = Color(0xFFDDDDDD)
private val chipBg = Color(0xFFF3F4F6)
private val paymentConfirmedBg = Color(0xFFF0FDF4)
private val paymentConfirmedIcon = Color(0xFF16A34A)
private val paymentConfirmedText = Color(0xFF15803D)
private val statusBannerBookingId = Color(0xFF4B5563)

internal fun getCardBorder(): Color = cardBorder
internal fun getChipBg(): Color = chipBg
internal fun getPaymentConfirmedBg(): Color = paymentConfirmedBg
internal fun getPaymentConfirmedIcon(): Color = paymentConfirmedIcon
internal fun getPaymentConfirmedText(): Color = paymentConfirmedText
internal fun getStatusBannerBookingId(): Color = statusBannerBookingId

/** The banner that asks the user to complete the payment: an icon beside a title and a subtitle. */
@Composable
internal fun TripDetailsPaymentBadge(title: String, subtitle: String, icon: AppDrawable) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .background(Color(0xFFFEF3C7), RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painter = painterFor(icon), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color(0xFFD88A06))
        Column {
            Text(text = title, color = KumCharterAppColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(text = subtitle, color = KumCharterAppColors.TextSecondary, fontSize = 12.sp)
        }
    }
}
