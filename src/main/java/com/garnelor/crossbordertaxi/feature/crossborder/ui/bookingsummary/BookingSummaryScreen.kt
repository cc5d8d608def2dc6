/*
 * Draws the booking summary for a cross-border ride and turns every user action into a
 * BookingSummaryIntent sent to the view model. Content collects the view model's state and passes
 * it down to HandleStateError and Render. Render starts several keyed effects and lays out a
 * scrolling list of cards with a fixed bottom section. Navigation never happens directly from
 * clicks: the view model emits events on navigationEvent, and handleNavigationEvent maps each
 * event to a push or replace on the Voyager navigator. The scroll-to-terms effect depends on the
 * item order that buildLazyContent produces.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm.BookingConfirmScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.FareBreakdownCard
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.NavigationResultStore
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Booking Summary Screen for Cross-Border Taxi Service
 */
class BookingSummaryScreen : BaseScreen<BookingSummaryState, BookingSummaryViewModel>() {

    /**
     * Collects state, error handling and layout in one place so the snackbar host, strings and
     * navigator are created once and shared by both HandleStateError and Render.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = koinScreenModel<BookingSummaryViewModel>()
        val state by viewModel.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: BookingSummaryState,
        viewModel: BookingSummaryViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the message itself. A new message cancels the one being shown and
        // starts over. The same text arriving twice in a row only shows again if error was cleared
        // to null in between.
        if (state.error != null) {
            LaunchedEffect(state.error) {
                // showSnackbar suspends until the snackbar is dismissed or times out. So
                // ErrorShown, which lets the view model clear the error, is sent only after the
                // message has been on screen.
                snackBarHostState.showSnackbar(state.error)
                viewModel.handleIntent(BookingSummaryIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: BookingSummaryState,
        viewModel: BookingSummaryViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, so it logs each state change that reaches this
        // screen.
        log("BookingSummaryScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, termsAccepted=${state.termsAccepted}")

        val scrollState = rememberLazyListState()

        // Keyed on the flow instance, so one collector lives for as long as Render stays composed.
        // Events are handled one at a time in emission order.
        LaunchedEffect(viewModel.navigationEvent) {
            log("BookingSummaryScreen", "LaunchedEffect for navigationEvent is Composed.")
            viewModel.navigationEvent.collect { event ->
                handleNavigationEvent(event, navigator)
            }
        }

        // Handle scrolling to terms section
        LaunchedEffect(state.shouldScrollToTerms) {
            if (state.shouldScrollToTerms) {
                // The index matches the item order in buildLazyContent: date/time 0, fare 1,
                // important info 2, cancellation 3, secure payment 4, terms 5. Adding or
                // reordering items there changes this number.
                val termsIndex = 5
                // Resetting the flag afterwards lets a later ScrollToTerms change the key again.
                // Without the reset, a second request would find the key already true and the
                // effect would not rerun.
                scrollState.scrollToItem(termsIndex, scrollOffset = 0)
                // Reset scroll state after scrolling is done
                viewModel.handleIntent(BookingSummaryIntent.ResetScrollToTerms)
            }
        }

        // Handle highlight animation timeout
        LaunchedEffect(state.termsAccepted) {
            // highlightTerms is not a key. Only a change in termsAccepted restarts this effect. If
            // terms are unticked within the second, the delay is cancelled and the highlight
            // stays.
            if (state.termsAccepted && state.highlightTerms) {
                kotlinx.coroutines.delay(1000)
                viewModel.handleIntent(BookingSummaryIntent.ResetHighlightTerms)
            }
        }

        // Dispatch OnResume once the screen is composed
        LaunchedEffect(Unit) {
            log("BookingSummaryScreen", "Screen composed - checking if payment status should be checked on resume")
            // Runs once each time Render enters the composition, not on later recompositions.
            viewModel.handleIntent(BookingSummaryIntent.OnResume)
        }

        SwipeBackContainer(navigator) {
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.bookingSummaryTitle,
                        navigationAction = {
                            if ((navigator?.items?.size ?: 0) > 1) {
                                // With more than one screen on the stack, back returns to the
                                // previous screen. With a single screen or a null navigator (size
                                // counted as 0), the whole activity is closed instead.
                                navigator?.pop()
                            } else {
                                closeActivity()
                            }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(snackBarHostState) },
                containerColor = CrossBorderAppColors.backgroundColor,
            ) { paddingValues ->
                renderBody(paddingValues, state, scrollState, viewModel, strings)
            }
        }
    }

    @Composable
    private fun renderBody(
        paddingValues: PaddingValues,
        state: BookingSummaryState,
        scrollState: LazyListState,
        model: BookingSummaryViewModel,
        strings: LocalizedStrings
    ) {

        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Payment status banner if active
            if (state.isPaymentInProgress || state.paymentSuccess != null) {
                // Shown while a payment runs and also after it ends, as long as paymentSuccess
                // holds true or false. Only a null result hides it.
                recomposePaymentStatusBanner(
                    isLoading = state.isPaymentInProgress,
                    paymentSuccess = state.paymentSuccess,
                    paymentStatusMessage = state.paymentStatusMessage
                )
            }

            // weight(1f) gives the list all height left over by the banner and bottom section, so
            // the bottom section stays pinned while the cards scroll.
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = scrollState,
                contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                buildLazyContent(state, model, strings, this)
            }

            // Date/Time selection modal overlay
            if (state.showDateModal) {
                // Drawn inside the same Column after the list, and shown only while showDateModal
                // is true. Dismissing goes through HideDateModal so the view model owns its
                // visibility.
                dateSelectionModal(
                    selectedDate = state.selectedDate,
                    customTime = state.customTime,
                    bookingInput = state.bookingInput,
                    onDateSelected = { dateOption -> selectDate(model, dateOption) },
                    onTimeConfirmed = { hour, minute -> selectCustomTime(model, hour, minute) },
                    onDismiss = { hideDateModal(model) },
                    strings = strings,
                    dateTimeValidationError = state.dateTimeValidationError
                )
            }

            // Bottom section fixed at bottom of screen
            val isDebounceDisabled = state.isLoading || state.isPaymentInProgress || state.isPollingPaymentStatus
            // This is the exact complement of isDebounceDisabled. The button is enabled only when
            // no load, payment or status poll is running.
            val isButtonDebounceEnabled = !state.isLoading && !state.isPaymentInProgress && !state.isPollingPaymentStatus

            bottomSection(
                isButtonDebounceEnabled = isButtonDebounceEnabled,
                isButtonDebounceDisabled = isDebounceDisabled,
                isButtonDebouncing = state.isButtonDebouncing,
                termsAccepted = state.termsAccepted,
                totalFare = state.totalFare,
                paymentStatusMessage = state.paymentStatusMessage,
                paymentSuccess = state.paymentSuccess,
                isPaymentInProgress = state.isPaymentInProgress,
                onConfirmAndPay = { confirmOrScrollToTerms(state, model) },
                onCancelBooking = { cancelBooking(model) },
                strings = strings
            )
        }
    }

    /**
     * Each item is added to the LazyColumn in order. The position of the terms section must stay
     * at index 5 for the scroll-to-terms effect.
     */
    private fun buildLazyContent(state: BookingSummaryState, model: BookingSummaryViewModel, strings: LocalizedStrings, scope: LazyListScope) = scope.apply {
        // Date and Time Section first at top
        item {
            dateTimeSectionContent(
                selectedDate = state.selectedDate,
                selectedTime = state.selectedTime,
                customTime = state.customTime,
                bookingInput = state.bookingInput,
                onShowDateModal = { showDateModal(model) }
            )
        }

        // Fare Breakdown Section
        item {
            FareBreakdownCard(
                baseFare = state.baseFare,
                surcharge = state.surcharge,
                totalFare = state.totalFare,
                additionalSurchargeName = state.additionalSurchargeName,
                additionalSurchargeValue = state.additionalSurchargeValue,
                tripDistance = state.tripDistance,
                strings = strings
            )
        }

        // Important Information Section
        item {
            importantInformationCard(strings)
        }

        // Cancellation Policy Section
        item {
            cancellationPolicyCard(strings)
        }

        // Secure Payment Section
        item {
            securePaymentCard(strings)
        }

        // Terms and Conditions Section at bottom
        item {
            // The highlight flag comes from the view model. It is cleared by the timed effect in
            // Render one second after terms are accepted.
            termsAndConditionsSection(
                termsAccepted = state.termsAccepted,
                highlightTerms = state.highlightTerms,
                onTermsAcceptedChange = { accepted -> toggleTermsAccepted(model, accepted) },
                strings = strings
            )
        }
    }


    /**
     * A null navigator turns every branch into a no-op apart from logging and the result-store
     * write.
     */
    private fun handleNavigationEvent(event: BookingSummaryNavigationEvent, navigator: Navigator?) {
        log("BookingSummaryScreen", "Collected navigation event: $event")
        when (event) {
            is BookingSummaryNavigationEvent.ToBookingConfirmation -> {
                log("BookingSummaryScreen", "Navigating to Booking Confirmation")
                // Push keeps this summary on the back stack beneath the confirmation screen.
                navigator?.push(BookingConfirmScreen())
            }

            is BookingSummaryNavigationEvent.ToTripDetails -> {
                log("BookingSummaryScreen", "Navigating to Trip Details Screen with Job Request ID: ${event.jobRequestId}")

                // Store the payment success information in NavigationResultStore
                NavigationResultStore.storeResult(
                    "paymentSuccess",
                    true
                )

                // Replace removes the summary, so back from trip details cannot return to a
                // booking that was already paid. The paymentSuccess result is stored before the
                // new screen is created so it is already present when that screen reads it.
                navigator?.replace(
                    TripDetailsScreen(event.jobRequestId.toString())
                )
            }
            BookingSummaryNavigationEvent.ToCancelBooking -> {
                log("BookingSummaryScreen", "Cancel Booking, back to intro page")
                // Replace drops the summary from the stack, so back from the intro screen does not
                // reopen the cancelled booking.
                navigator?.replace(ExistingUserIntroScreen())
            }
        }
    }

    // Action helper functions
    private fun showDateModal(model: BookingSummaryViewModel) {
        // Like the helpers below, this only converts a UI callback into an intent. Any state
        // change happens in the view model and comes back through state.
        model.handleIntent(BookingSummaryIntent.ShowDateModal)
    }

    private fun toggleTermsAccepted(model: BookingSummaryViewModel, isAccepted: Boolean) {
        model.handleIntent(BookingSummaryIntent.ToggleTermsAccepted(isAccepted))
    }

    private fun selectDate(model: BookingSummaryViewModel, dateOption: com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption) {
        model.handleIntent(BookingSummaryIntent.SelectDate(dateOption))
    }

    private fun selectCustomTime(model: BookingSummaryViewModel, hour: Int, minute: Int) {
        model.handleIntent(BookingSummaryIntent.SelectCustomTime(hour, minute))
    }

    private fun hideDateModal(model: BookingSummaryViewModel) {
        model.handleIntent(BookingSummaryIntent.HideDateModal)
    }

    /**
     * Reads termsAccepted from the state captured when the button's lambda was built. If terms are
     * not accepted, pressing pay requests a scroll to the terms section instead of paying.
     */
    private fun confirmOrScrollToTerms(state: BookingSummaryState, model: BookingSummaryViewModel) {
        if (state.termsAccepted) {
            model.handleIntent(BookingSummaryIntent.ConfirmAndPay)
        } else {
            model.handleIntent(BookingSummaryIntent.ScrollToTerms)
        }
    }

    /**
     * The view model answers with ToCancelBooking, which handleNavigationEvent turns into the
     * replace to the intro screen.
     */
    private fun cancelBooking(model: BookingSummaryViewModel) {
        model.handleIntent(BookingSummaryIntent.CancelBooking)
    }
}
