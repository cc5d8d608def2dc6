/*
 * Drives the booking step where a rider sets the route, a departure date and time, and an optional
 * return date and time, then continues to vehicle choice. Content gets the view model from Koin,
 * collects its state, and hands that state with the navigator, snackbar host and strings to
 * HandleStateError and Render. User actions become BookingTypeIntent values passed to
 * processIntent. The view model answers with new state and with one-shot navigation events, which
 * Render turns into pushes of the location or vehicle selection screens. Location picks made on a
 * pushed screen are pulled back through applyLocationSelectionResult whenever the navigator stack
 * size changes.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.LocationSelectionScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleSelectionScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.platform.showDatePicker
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.components.TimePickerDialog
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

class BookingTypeScreen : BaseScreen<BookingTypeState, BookingTypeViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // Voyager keeps a screen model for as long as its screen, so recomposition reuses the same
        // view model and its state.
        val model = koinScreenModel<BookingTypeViewModel>()

        // Each new state value recomposes Content, and both HandleStateError and Render get that
        // same snapshot.
        val state by model.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current

        HandleStateError(
            state = state,
            viewModel = model,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )

        Render(
            state = state,
            viewModel = model,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )
    }

    @Composable
    override fun HandleStateError(
        state: BookingTypeState,
        viewModel: BookingTypeViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Handle error display
        state.error?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only after the message has been shown. Because the effect is
                // keyed on the error text, an unchanged error is not shown again on recomposition,
                // and a new error cancels the pending one.
                snackBarHostState.showSnackbar(error)
                viewModel.processIntent(BookingTypeIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: BookingTypeState,
        viewModel: BookingTypeViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Logs on every recomposition of Render, not only when the completeness result changes.
        log("KumCharter BookingTypeScreen", "state: canContinue=${state.isComplete}")

        // Keyed on the flow instance, so collection starts once and is cancelled when Render
        // leaves composition. Events emitted while nothing is collecting are not handled here.
        LaunchedEffect(viewModel.navigationEvent) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is BookingTypeNavigationEvent.ToLocationSelection -> {
                        // With a null navigator the safe call makes the event do nothing.
                        navigator?.push(
                            LocationSelectionScreen(
                                isSelectingPickup = event.isSelectingPickup,
                                excludeStopUuid = event.excludeStopUuid,
                                excludeStopDisplayName = event.excludeStopDisplayName
                            )
                        )
                    }
                    is BookingTypeNavigationEvent.ToNextStep -> {
                        navigator?.push(VehicleSelectionScreen())
                    }
                }
            }
        }

        // The size changes when a screen is pushed or popped, for example going from 2 back to 1
        // after LocationSelectionScreen closes. This restarts the effect so the view model can
        // apply the location that was picked there. The effect also runs on first composition.
        val stackSize = navigator?.items?.size
        LaunchedEffect(stackSize) { viewModel.applyLocationSelectionResult() }

        // The dialog flags are local UI state, not part of the view model state, so they reset
        // when the screen leaves composition.
        var showTimePicker by remember { mutableStateOf(false) }
        var showReturnTimePicker by remember { mutableStateOf(false) }

        SwipeBackContainer(navigator) {
            // The padding values are applied to the scrolling Column so that content is not drawn
            // under the top and bottom bars.
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        containerColor = KumCharterAppColors.OnPrimary,
                        contentColor = KumCharterAppColors.surface,
                        title = "Book a Ride",
                        navigationAction = {
                            // If there's more than one screen in the stack, pop back
                            if ((navigator?.items?.size ?: 0) > 1) {
                                navigator?.pop()
                            } else {
                                // A null navigator counts as size 0, so back also closes the
                                // activity in that case, just as it does when this is the only
                                // screen on the stack.
                                closeActivity()
                            }
                        }
                    )
                },
                bottomBar = {
                    ContinueBottomBar(
                        isActive = state.isComplete,
                        isLoading = state.isLoading,
                        onContinue = { viewModel.processIntent(BookingTypeIntent.Continue) }
                    )
                },
                snackbarHost = { SnackbarHost(snackBarHostState) },
                containerColor = KumCharterAppColors.gray2
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Route Information Section
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(horizontal = 16.dp, vertical = 20.dp)
                    ) {
                        // Receives the view model itself rather than callbacks, so its actions go
                        // straight to processIntent.
                        RouteInformationCard(strings, state, viewModel)
                    }

                    // Date and Time selection card
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 16.dp, bottom = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Date pickers are platform calls opened right here, while the time
                        // pickers only set local flags, and their dialogs are drawn at the end of
                        // Render.
                        DateAndTimeCard(
                            state = state,
                            model = viewModel,
                            onPickupDateClick = {
                                showDatePicker(state.selectedDate) {
                                    // The picker opens on the current departure date, and the
                                    // chosen date is sent back as an intent rather than written to
                                    // state directly.
                                    viewModel.processIntent(BookingTypeIntent.SelectDate(it))
                                }
                            },
                            onPickupTimeClick = { showTimePicker = true },
                            onReturnDateClick = {
                                showDatePicker(state.returnDate ?: state.selectedDate) {
                                    // The picker starts at the return date if there is one,
                                    // otherwise at the departure date.
                                    viewModel.processIntent(BookingTypeIntent.SelectReturnDate(it))
                                }
                            },
                            onReturnTimeClick = { showReturnTimePicker = true }
                        )
                    }
                }
            }
        }

        // Time picker for departure
        if (showTimePicker) {
            // With no departure time chosen, the dialog opens at 9:00 (hour 9, minute 0).
            val timeValue = state.selectedTime ?: (9 to 0)
            // The color override is scoped to the dialog only. Primary, onPrimary and surface take
            // the app colors, and the rest of the surrounding scheme is kept.
            MaterialTheme(
                colorScheme = MaterialTheme.colorScheme.copy(
                    primary = KumCharterAppColors.Primary,
                    onPrimary = KumCharterAppColors.OnPrimary,
                    surface = KumCharterAppColors.surface
                )
            ) {
                // Confirm closes the dialog before sending the chosen hour and minute. Dismiss
                // only closes it, leaving the state unchanged.
                TimePickerDialog(
                    hour = timeValue.first,
                    minute = timeValue.second,
                    onConfirm = { h, m ->
                        showTimePicker = false
                        viewModel.processIntent(BookingTypeIntent.SelectCustomTime(h, m))
                    },
                    onDismiss = { showTimePicker = false }
                )
            }
        }

        // Time picker for return
        if (showReturnTimePicker) {
            // Default to selected time if return time is not set
            val timeValue = state.returnTime ?: state.selectedTime ?: (9 to 0)
            // Uses the same dialog-only color override as the departure picker.
            MaterialTheme(
                colorScheme = MaterialTheme.colorScheme.copy(
                    primary = KumCharterAppColors.Primary,
                    onPrimary = KumCharterAppColors.OnPrimary,
                    surface = KumCharterAppColors.surface
                )
            ) {
                // For example, with departure at 14:30 and no return time set, the dialog opens at
                // 14:30. With neither time set, it opens at 9:00.
                TimePickerDialog(
                    hour = timeValue.first,
                    minute = timeValue.second,
                    onConfirm = { h, m ->
                        showReturnTimePicker = false
                        viewModel.processIntent(BookingTypeIntent.SelectReturnTime(h, m))
                    },
                    onDismiss = { showReturnTimePicker = false }
                )
            }
        }
    }
}
