/*
 * Confirms a charter booking on one Compose screen. The screen reads the screen model's state flow
 * and shows any error in a snackbar. It draws the itinerary, vehicle, fare, info and terms cards
 * above a bottom bar, and turns every user action into a ConfirmBookingIntent. One-shot navigation
 * events are collected separately and become navigator pops or pushes, or close the activity when
 * nothing is left to pop. Until the state carries a bookingContext, only a spinner is shown and
 * the bottom bar is left out.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleOption
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype.BookingTypeScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Voyager screen tied to ConfirmBookingState and ConfirmBookingViewModel through BaseScreen, which
 * fixes the HandleStateError/Render split; Content fetches the shared objects once per composition
 * and passes them to both.
 */
class ConfirmBookingScreen : BaseScreen<ConfirmBookingState, ConfirmBookingViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel scopes the model to this screen, so it keeps its state across
        // recompositions and is shared by every call below.
        val viewModel = koinScreenModel<ConfirmBookingViewModel>()
        // collectAsState recomposes Content on every new state emission, and both HandleStateError
        // and Render then get the fresh value.
        val state by viewModel.state.collectAsState()
        // Remembered so the same host survives recomposition; HandleStateError posts to it and the
        // Scaffold's SnackbarHost displays it, so both must get this one instance.
        val snackBarHostState = remember { SnackbarHostState() }
        val localStrings = LocalStrings.current

        HandleStateError(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = localStrings
        )

        Render(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = localStrings
        )
    }

    @Composable
    override fun HandleStateError(
        state: ConfirmBookingState,
        viewModel: ConfirmBookingViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Copied into a local so the null check smart-casts to a non-null String for showSnackbar.
        val error = state.error
        if (error != null) {
            // Keyed on the message text: a different message restarts the effect, but the same
            // message staying in state does not show it again. The effect exists only while error
            // is non-null, so clearing it earlier cancels the coroutine.
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is only sent after the user has seen the message.
                viewModel.processIntent(ConfirmBookingIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: ConfirmBookingState,
        viewModel: ConfirmBookingViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        val bCtx = state.bookingContext
        // Runs on every recomposition of Render and logs whether the booking context has arrived;
        // without it the screen stays on the spinner.
        log("KumCharter ConfirmBookingScreen", buildString {
            append("bookingContext=").append(bCtx != null)
            if (bCtx != null)
                // take(30) caps the logged pickup date-time at 30 characters; a shorter string is
                // logged whole.
                append(", vehicle=${bCtx.vehicle.name}, pickup=${bCtx.tripContext.pickUpLocation.take(30)}")
            else
                append(" — check ConfirmBookingContextHolder logs: setContext may not have been called before navigating here (e.g. came from PhoneInput without going through VehicleSelection Continue)")
        })

        // Navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            // Keyed on the flow instance, so collection starts once and restarts only if the model
            // exposes a different flow; it is cancelled when Render leaves composition.
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is ConfirmBookingNavigationEvent.ToPayment -> Unit
                    is ConfirmBookingNavigationEvent.PopBack -> {
                        // Back-stack depth decides between pop and closing the activity: a stack
                        // of [BookingType, ConfirmBooking] gives 2 and pops, while a lone
                        // ConfirmBooking gives 1 and closes the activity. A null navigator gives
                        // 0, which also closes it.
                        val pops = navigator?.items?.size ?: 0
                        if (pops > 1) {
                            navigator?.pop()
                        } else {
                            closeActivity()
                        }
                    }
                    is ConfirmBookingNavigationEvent.ToCancelBooking -> {
                        // Navigate back to booking type selection
                        navigator?.push(BookingTypeScreen())
                    }
                    is ConfirmBookingNavigationEvent.ViewMyBooking -> {
                        // TripDetailsScreen takes the request id as a String, so the event's id is
                        // converted here.
                        navigator?.push(TripDetailsScreen(event.jobRequestId.toString()))
                    }
                }
            }
        }

        // Wraps the whole Scaffold so a swipe gesture can take the user back through the same
        // navigator.
        SwipeBackContainer(navigator = navigator) {
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = "Confirm Booking",
                        containerColor = KumCharterAppColors.brandPrimary,
                        contentColor = KumCharterAppColors.white,
                        navigationAction = {
                            val pops = navigator?.items?.size ?: 0
                            if (pops > 1) {
                                // Same depth rule as the PopBack event, so the toolbar back arrow
                                // and a model-requested pop behave alike.
                                navigator?.pop()
                            } else {
                                closeActivity()
                            }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(hostState = snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                ConfirmBookingScreenContent(
                    paddingValues = paddingValues,
                    state = state,
                    viewModel = viewModel
                )
            }
        }

        // Comparing with true treats both null and false as not scheduled. The dialog is composed
        // after the Scaffold, so it draws above it.
        if (state.paymentSuccess == true) {
            BookingConfirmedDialog(
                onViewMyBooking = { viewModel.processIntent(ConfirmBookingIntent.ViewMyBooking) }
            )
        }

    }

    @Composable
    private fun ConfirmBookingScreenContent(
        paddingValues: PaddingValues,
        state: ConfirmBookingState,
        viewModel: ConfirmBookingViewModel
    ) {
        // The weighted box below takes all height left over after the bottom bar, which keeps the
        // bar pinned at the bottom while the cards scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(KumCharterAppColors.gray2)
            ) {
                // A null context means the booking data has not reached the state yet; a centred
                // spinner fills the scroll area until it does.
                if (state.bookingContext == null) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(32.dp),
                            color = KumCharterAppColors.brandPrimary
                        )
                    }
                } else {
                    // Created inside the non-null branch, so if the context goes back to null the
                    // branch leaves composition and the scroll position is lost.
                    val scrollState = rememberScrollState()
                    // The triggers act as counters: each change relaunches the effect, and the > 0
                    // guard skips the first composition at 0. Going from 0 to 1 scrolls once; 1 to
                    // 2 scrolls again.
                    LaunchedEffect(state.scrollToTopTrigger) {
                        // Jump to the top whenever the trigger is bumped
                        if (state.scrollToTopTrigger > 0) scrollState.scrollTo(0)
                    }
                    LaunchedEffect(state.scrollToTermsTrigger) {
                        // Animate to the bottom whenever the trigger is bumped
                        if (state.scrollToTermsTrigger > 0) {
                            // Scrolls to maxValue as measured when the effect runs.
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .padding(horizontal = 15.dp, vertical = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // ── Confirmation banner (above all cards) ─────────────────────────
                        if (state.paymentSuccess == true) {
                            // A null or non-positive id shows "N/A": a null or 0 id gives "N/A",
                            // while 1234 gives "1234".
                            val bookingId = state.jobRequestId?.takeIf { it > 0 }?.toString() ?: "N/A"
                            showTripScheduledBanner(bookingId)
                        } else if (state.isPaymentPending) {
                            showPendingPaymentBanner()
                        }

                        // ── Trip details ──────────────────────────────────────────────────
                        val ctx = state.bookingContext
                        // Re-read into a local because the smart cast from the outer check does
                        // not carry over to a fresh property read.
                        if (ctx != null) {
                            showItineraryCard(
                                pickupAddress = ctx.tripContext.pickUpLocation,
                                dropOffAddress = ctx.tripContext.dropOffLocation,
                                pickupDateTime = state.pickupDateTimeDisplay
                            )
                            if (ctx.tripContext.returnTrip) {
                                // Only drawn when the trip details flag a return leg; its location
                                // comes from returnIpLocation rather than currentIpLocation.
                                showReturnTripCard(
                                    returnPickupAddress = ctx.tripContext.dropOffLocation,
                                    returnDropOffAddress = ctx.tripContext.pickUpLocation,
                                    returnPickupDateTime = state.returnDateTimeDisplay
                                )
                            }
                            showVehicleCard(
                                vehicle = ctx.vehicle
                            )
                        }

                        // ── Corporate name ────────────────────────────────────────────────
                        showCorporateNameCard(
                            corporateName = state.corporateName,
                            onNameChange = { viewModel.processIntent(ConfirmBookingIntent.UpdateCorporateName(it)) }
                        )

                        // ── Price breakdown ───────────────────────────────────────────────
                        val bCtx = state.bookingContext
                        if (bCtx != null) {
                            // The fare breakdown is built from the context's fare object; the card
                            // is skipped when the context is null.
                            showFareBreakdownCard(
                                fare = bCtx.fareBreakdown
                            )
                        }

                        // ── Info blocks ───────────────────────────────────────────────────
                        showImportantInfoBlock()
                        // These info blocks take no state and are drawn the same way for every
                        // booking.
                        showCancellationPolicyBlock()
                        showSecurePaymentBlock()

                        // ── Terms and conditions ──────────────────────────────────────────
                        if (state.shouldHighlightTerms) {
                            // Shown above the checkbox only while the state flags the terms as
                            // missing.
                            showTermsErrorText()
                        }
                        // Ticking or unticking sends SetAcceptedTerms; the touched flag is passed
                        // separately so the checkbox can tell "never touched" from "unchecked
                        // after touching".
                        showTermsCheckbox(
                            acceptedTerms = state.acceptedTerms,
                            highlight = state.shouldHighlightTerms,
                            onCheckedChange = {
                                viewModel.processIntent(ConfirmBookingIntent.SetAcceptedTerms(it))
                            }
                        )

                        // Adds 8 dp after the checkbox, on top of the column's 20 dp spacing, so
                        // the last item does not sit flush against the bottom of the scroll.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }

            // ── Bottom bar ─────────────────────────────────────────────────────
            val bottomCtx = state.bookingContext
            // The bar appears only once the context exists, and it shows fare.amountDue as its
            // price, not fare.totalPrice.
            if (bottomCtx != null) {
                // Both buttons only send intents; the resulting navigation, if any, comes back
                // through the navigationEvents collector above.
                showConfirmBottomBar(
                    totalPrice = bottomCtx.fareBreakdown.formatTotal(),
                    acceptedTerms = state.acceptedTerms,
                    isSubmitting = state.isLoading || state.isPaymentPending,
                    isConfirmed = state.paymentSuccess == true,
                    onConfirmAndPay = { viewModel.processIntent(ConfirmBookingIntent.ConfirmAndPay) },
                    onCancel = { viewModel.processIntent(ConfirmBookingIntent.CancelBooking) }
                )
            }

        }
    }
}

/** A white rounded card with a title, used by the confirm-booking sections. */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, KumCharterAppColors.gray5)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = title, color = KumCharterAppColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            content()
        }
    }
}

@Composable
private fun showTripScheduledBanner(bookingId: String) {
    Text(
        text = "Trip scheduled · Booking ID $bookingId",
        modifier = Modifier.fillMaxWidth().background(Color(0xFFF0FDF4), RoundedCornerShape(8.dp)).padding(12.dp),
        color = Color(0xFF15803D),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
private fun showPendingPaymentBanner() {
    Text(
        text = "Waiting for your payment to complete…",
        modifier = Modifier.fillMaxWidth().background(Color(0xFFFEF3C7), RoundedCornerShape(8.dp)).padding(12.dp),
        color = Color(0xFFD88A06),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
private fun showItineraryCard(pickupAddress: String, dropOffAddress: String, pickupDateTime: String) {
    SectionCard("Itinerary") {
        Column {
            with(ItineraryCardPickUpContent(pickupAddress, "", pickupDateTime)) { renderPickUpSection() }
            Spacer(Modifier.height(12.dp))
            with(ItineraryCardDropOffContent(dropOffAddress, "", "")) { renderDropOffSection() }
        }
    }
}

@Composable
private fun showReturnTripCard(returnPickupAddress: String, returnDropOffAddress: String, returnPickupDateTime: String) {
    SectionCard("Return trip") {
        Column {
            with(ReturnTripCardPickUpContent(returnPickupAddress, "", returnPickupDateTime)) { renderReturnPickUpSection() }
            Spacer(Modifier.height(12.dp))
            with(ReturnTripCardDropOffContent(returnDropOffAddress, "")) { renderReturnDropOffSection() }
        }
    }
}

/** The date-time chip under an itinerary stop: small medium-weight text on a light rounded tag. */
@Composable
internal fun showChip(text: String) {
    Box(
        modifier = Modifier
            .background(Color(0xFFF3F4F6), RoundedCornerShape(5.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Text(text = text, color = KumCharterAppColors.gray4, fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun showVehicleCard(vehicle: VehicleOption) {
    SectionCard("Vehicle") {
        Text(text = vehicle.name, color = KumCharterAppColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Text(text = vehicle.subtitle, color = KumCharterAppColors.TextSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun showCorporateNameCard(corporateName: String, onNameChange: (String) -> Unit) {
    SectionCard("Corporate booking (optional)") {
        OutlinedTextField(
            value = corporateName,
            onValueChange = onNameChange,
            placeholder = CorporateNamePlaceholder,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
private fun showFareBreakdownCard(fare: FareBreakdown) {
    SectionCard("Fare breakdown") {
        FareRow("Trip fare", fare.formatTripFare())
        if (fare.surcharge > 0) FareRow("Surcharge", fare.formatSurcharge())
        fare.formatServiceTax()?.let { FareRow("Service tax", it) }
        fare.formatDiscount()?.let { FareRow("Discount", it) }
        FareRow("Total", fare.formatTotal())
    }
}

@Composable
private fun FareRow(label: String, amount: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = label, color = KumCharterAppColors.TextSecondary, fontSize = 14.sp)
        Text(text = amount, color = KumCharterAppColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun showImportantInfoBlock() {
    SectionCard("Important information") {
        Text(text = "Please be at the pick-up point 10 minutes before departure.", color = KumCharterAppColors.TextSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun showCancellationPolicyBlock() {
    SectionCard("Cancellation policy") {
        Text(text = "Cancellations follow the charter cancellation policy.", color = KumCharterAppColors.TextSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun showSecurePaymentBlock() {
    SectionCard("Secure payment") {
        Text(text = "You pay on the secure payment page that opens next.", color = KumCharterAppColors.TextSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun showTermsErrorText() {
    Text(text = "Please accept the terms and conditions to continue.", color = Color(0xFFDC2626), fontSize = 12.sp)
}

@Composable
private fun showTermsCheckbox(acceptedTerms: Boolean, highlight: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = acceptedTerms, onCheckedChange = onCheckedChange)
        Text(
            text = "I accept the terms and conditions",
            color = if (highlight) Color(0xFFDC2626) else KumCharterAppColors.TextPrimary,
            fontSize = 14.sp
        )
    }
}

@Composable
private fun showConfirmBottomBar(
    totalPrice: String,
    acceptedTerms: Boolean,
    isSubmitting: Boolean,
    isConfirmed: Boolean,
    onConfirmAndPay: () -> Unit,
    onCancel: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = totalPrice, modifier = Modifier.weight(1f), color = KumCharterAppColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        if (isSubmitting && !isConfirmed) {
            OutlinedButton(onClick = onCancel) { Text("Cancel") }
        }
        Button(
            onClick = onConfirmAndPay,
            enabled = !isSubmitting && !isConfirmed,
            colors = ButtonDefaults.buttonColors(containerColor = if (acceptedTerms) KumCharterAppColors.brandSecondary else KumCharterAppColors.gray5)
        ) {
            Text(if (isSubmitting) "Processing…" else "Confirm & Pay")
        }
    }
}

@Composable
private fun BookingConfirmedDialog(onViewMyBooking: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = { Button(onClick = onViewMyBooking, content = ViewMyBookingButtonContent) },
        title = { Text("Booking confirmed") },
        text = { Text("Your payment is complete and your charter trip is booked.") }
    )
}
