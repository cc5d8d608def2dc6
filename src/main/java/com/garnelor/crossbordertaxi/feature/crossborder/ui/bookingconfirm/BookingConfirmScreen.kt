/*
 * Shows a booking confirmation page that drives its view model through intents and draws whatever
 * state the view model publishes. On first composition it chooses one starting intent from its
 * constructor arguments and the current state: show success, load details after payment, or
 * confirm the booking. The page then renders either the success layout or a list of cards, and
 * every button tap goes back to the view model as an intent. Navigation events collected from the
 * view model become navigator pushes, a replace, or opening an email app. One snackbar host state
 * is created in Content and shared by the error handler and the Scaffold.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancelTripScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.MyBookingsScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.crossborder.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * showSuccessState takes priority over jobRequestId when the starting intent is chosen; with both
 * left at their defaults, the starting intent depends on the current state.
 */
class BookingConfirmScreen(
    private val showSuccessState: Boolean = false,
    private val jobRequestId: Int? = null
) : BaseScreen<BookingConfirmState, BookingConfirmViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current

        val screenModel = koinScreenModel<BookingConfirmViewModel>()
        // Each new state emitted by the view model recomposes the error handler and the layout
        // below.
        val state by screenModel.state.collectAsState()
        // The snackbar host state is remembered so it survives recomposition; the same instance
        // must reach both HandleStateError and the Scaffold's SnackbarHost, or the message would
        // never appear.
        val snackBarHostState = remember { SnackbarHostState() }
        val localStrings = LocalStrings.current

        // Show errors in a snackbar
        HandleStateError(state, screenModel, navigator, snackBarHostState, localStrings)

        // Render side effects, navigation events and layout
        Render(state, screenModel, navigator, snackBarHostState, localStrings)
    }

    /**
     * The effect is keyed on the message text, so it starts again only when the text changes. The
     * same message emitted twice in a row is not shown a second time.
     */
    @Composable
    override fun HandleStateError(
        state: BookingConfirmState,
        viewModel: BookingConfirmViewModel,
        navigator: cafe.adriel.voyager.navigator.Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
    ) {
        // Handle error display with snackbar
        state.error?.let { message ->
            LaunchedEffect(message) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only after the user has had the chance to see it.
                snackBarHostState.showSnackbar(message)
                // Reporting that the error was shown lets the view model remove it from state, and
                // a later error can then trigger the effect again.
                viewModel.handleIntent(BookingConfirmIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: BookingConfirmState,
        viewModel: BookingConfirmViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // This runs on every recomposition, so it logs each state change the screen draws.
        log(
            "BookingConfirmScreen",
            "Current state: isLoading=${state.isLoading}, error=${state.error}"
        )

        // Effect to pick the initial action when the screen loads
        LaunchedEffect(Unit) {
            // The Unit key makes this run once each time the screen enters composition, using the
            // state as it is at that moment. The branches are checked in order, so the first match
            // wins.
            if (showSuccessState) {
                // If showing success state, don't trigger booking confirmation
                viewModel.handleIntent(BookingConfirmIntent.ShowSuccessState)
            } else if (jobRequestId != null) {
                // Coming back from payment with jobRequestId - fetch booking details
                viewModel.handleIntent(BookingConfirmIntent.LoadBookingDetailsFromPayment(jobRequestId))
            } else if (state.isBookingConfirmed && state.jobRequestId != null) {
                // Booking is confirmed and we have jobRequestId, show success state
                viewModel.handleIntent(BookingConfirmIntent.ShowSuccessState)
            } else {
                // Only confirm if we haven't attempted booking, we're not already confirmed and there is no error
                if (!state.hasBookingBeenAttempted && !state.isBookingConfirmed && state.error == null) {
                    // Each of the three guards stops this intent from being sent again when the
                    // screen is composed once more after a booking attempt, a confirmation or a
                    // failure.
                    viewModel.handleIntent(BookingConfirmIntent.ConfirmBooking)
                }
            }
        }

        // Listen for navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            // The effect is keyed on the flow object, so collection restarts only if the view
            // model exposes a different flow. It stops when the screen leaves composition.
            log("BookingConfirmScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for the life of the effect, and events are handled one at a time in
            // the order they arrive.
            viewModel.navigationEvent.collect { event ->
                log("BookingConfirmScreen", "Collected navigation event: $event")
                when (event) {
                    is BookingConfirmNavigationEvent.ToMyBookings -> {
                        log("BookingConfirmScreen", "Navigating to My Bookings")
                        // Every navigator call uses a safe call, so with no navigator in the
                        // composition each event is only logged.
                        navigator?.push(MyBookingsScreen(null))
                    }

                    is BookingConfirmNavigationEvent.ToEmailSupport -> {
                        log("BookingConfirmScreen", "Navigating to Email Support")
                        SupportConfig.openEmailApp()
                    }

                    is BookingConfirmNavigationEvent.CancelBooking -> {
                        // With no id on the event, the cancel screen receives the literal text
                        // "unknown" as its job id.
                        val jobId = event.jobRequestId?.toString() ?: "unknown"
                        log("BookingConfirmScreen", "Canceling booking: $jobId")
                        navigator?.push(CancelTripScreen(tripId = jobId, fromBookingConfirm = true))
                    }

                    is BookingConfirmNavigationEvent.BookingSuccess -> {
                        log("BookingConfirmScreen", "Booking successful: ${event.jobRequestId}")
                        // replace swaps this screen out of the stack instead of pushing on top of
                        // it. The new instance gets showSuccessState = true and no jobRequestId,
                        // so its first-run effect sends ShowSuccessState rather than confirming
                        // again.
                        navigator?.replace(BookingConfirmScreen(showSuccessState = true))
                    }

                    is BookingConfirmNavigationEvent.BookingFailed -> {
                        // A failure needs no navigation here; the message is expected to arrive
                        // through state.errorMessage and the snackbar.
                        log("BookingConfirmScreen", "Booking failed: ${event.errorMessage}")
                    }
                }
            }
        }

        // Handle back button press
        fun onBackPressed() {
            // A missing navigator counts as a stack of size 0. For example, with one screen in the
            // stack the activity is closed; with two, the top screen is popped.
            if ((navigator?.items?.size ?: 0) > 1) {
                navigator?.pop()
            } else {
                closeActivity()
            }
        }

        // Main layout
        Scaffold(
            topBar = {
                CustomTopAppBar(
                    title = strings.bookingConfirmTitle,
                    navigationAction = { onBackPressed() }
                )
            },
            snackbarHost = {
                SnackbarHost(hostState = snackBarHostState)
            },
            containerColor = CrossBorderAppColors.gray2
        ) { paddingValues ->
            if (state.showSuccessState) {
                // The success layout gets the same booking data as the card list, plus the
                // Scaffold padding, so it can lay itself out under the top bar.
                SuccessStateContent(
                    jobRequestId = state.jobRequestId,
                    bookingInput = state.bookingInput,
                    bookingDetails = state.bookingDetails,
                    tripReference = state.totalFare,
                    onEdit = {
                        viewModel.handleIntent(BookingConfirmIntent.MyBookings)
                    },
                    onCancel = {
                        viewModel.handleIntent(BookingConfirmIntent.EmailSupport)
                    },
                    onConfirm = {
                        viewModel.handleIntent(BookingConfirmIntent.CancelBooking)
                    },
                    strings = strings,
                    values = paddingValues
                )
            } else {
                // paddingValues keeps the list clear of the top bar, and contentPadding adds the
                // inner margins around the cards.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentPadding = PaddingValues(
                        start = 15.dp,
                        top = 20.dp,
                        end = 15.dp,
                        bottom = 15.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // This when has only an else branch, so every card below is always shown
                    // whenever the success state is off.
                    when {
                        else -> {
                            // Booking Confirmed Card
                            item {
                                // Besides loadingState, the card receives the confirmed flag and
                                // whether an error is present, so it can render loading, confirmed
                                // and failed looks.
                                BookingConfirmedCard(
                                    state.isLoading,
                                    state.isBookingConfirmed,
                                    state.error != null,
                                    strings
                                )
                            }

                            // Booking Status Card
                            item {
                                // The id is padded with zeros to at least six digits: 42 becomes
                                // "#000042", while 1234567 stays "#1234567". Until the booking is
                                // confirmed and an id exists, the card gets an empty string.
                                BookingStatusCard(
                                    if (state.isBookingConfirmed && state.jobRequestId != null) {
                                        "#${state.jobRequestId.toString().padStart(6, '0')}"
                                    } else {
                                        ""
                                    },
                                    strings
                                )
                            }

                            // Trip Details Card
                            item {
                                // Both the input data and the fetched details data are passed,
                                // since either one may be the only one present depending on the
                                // route that opened the screen.
                                TripDetailsCard(
                                    state.bookingInput,
                                    state.bookingDetails,
                                    state.totalFare,
                                    strings
                                )
                            }


                            // Important Reminders Card
                            item {
                                ImportantRemindersCard(state.totalFare, strings)
                            }

                            // Action Buttons
                            item {
                                // These callbacks send the same intents as the success layout, so
                                // both layouts lead to the same navigation events.
                                ActionButtonsSection(
                                    onEdit = { viewModel.handleIntent(BookingConfirmIntent.MyBookings) },
                                    onCancel = { viewModel.handleIntent(BookingConfirmIntent.EmailSupport) },
                                    strings = strings
                                )
                            }

                            // Cancel Booking Section
                            item {
                                // Tapping cancel only sends an intent. The view model decides
                                // whether to emit CancelBooking, and the collector above then
                                // opens the cancel screen.
                                CancelBookingSection(
                                    onCancel = {
                                        viewModel.handleIntent(BookingConfirmIntent.CancelBooking)

                                    },
                                    strings = strings
                                )
                            }


                        }
                    }
                }
            }
        }
    }
}
