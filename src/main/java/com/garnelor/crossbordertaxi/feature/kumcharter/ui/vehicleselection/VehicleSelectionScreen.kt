/*
 * Shows the vehicles held in VehicleSelectionViewModel state and lets the user pick one. It also
 * turns one-shot navigation events from the view model into screen pushes, pops or closing the
 * activity. Content reads the view model's state flow and passes it, with the navigator, snackbar
 * host and strings, to HandleStateError and Render on each recomposition. User taps become intents
 * (SelectVehicle, Continue, ErrorShown) sent through handleIntent, and the view model answers by
 * updating state or emitting a navigation event that Render collects. The top bar, swipe gesture
 * and PopBack event all go back through popOrFinish.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput.PhoneInputScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile.ProfileScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.logMessage

/**
 * KumCharter Vehicle Selection Screen — Compose version.
 */
class VehicleSelectionScreen : BaseScreen<VehicleSelectionState, VehicleSelectionViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = koinScreenModel<VehicleSelectionViewModel>()
        // Collecting as state makes every state change recompose Content and both calls below it.
        val state by viewModel.state.collectAsState()
        // Remembered so the same snackbar host survives recomposition and queued messages are not
        // lost.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current

        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: VehicleSelectionState,
        viewModel: VehicleSelectionViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the message text, so each distinct error shows one snackbar.
        // ErrorShown is sent only after showSnackbar returns (dismissed or timed out), which lets
        // the view model clear the error so a later identical message can show again.
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                viewModel.handleIntent(VehicleSelectionIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: VehicleSelectionState,
        viewModel: VehicleSelectionViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, not only when the list or selection changes.
        logMessage("KumCharter VehicleSelectionScreen", "vehicles=${state.vehicles.size}, selected=${state.selectedVehicle?.name}")

        val currentState by rememberUpdatedState(state)

        // Keyed on the event flow itself, so collection starts once and keeps running across
        // recompositions until the screen leaves composition.
        LaunchedEffect(viewModel.navigationEvent) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is VehicleSelectionNavigationEvent.PopBack -> popOrFinish(navigator)
                    is VehicleSelectionNavigationEvent.NavigateToProfile -> navigator?.push(ProfileScreen())
                    is VehicleSelectionNavigationEvent.ToPhoneInput -> navigator?.push(PhoneInputScreen())
                    is VehicleSelectionNavigationEvent.ToNextStep -> {
                        // showSnackbar suspends until the message goes away, so the pop or
                        // activity close below waits for it. If no selected vehicle is found, the
                        // message ends with an empty name.
                        snackBarHostState.showSnackbar(
                            "Vehicle selected: ${currentState.selectedVehicle?.name ?: ""}"
                        )
                        popOrFinish(navigator)
                    }
                }
            }
        }

        // Wrapping in SwipeBackContainer gives the swipe gesture the same navigator the top bar's
        // back action uses.
        SwipeBackContainer(navigator) {
            Scaffold(
                topBar = { renderTopBar(navigator) },
                snackbarHost = { renderSnackbarHost(snackBarHostState) },
                containerColor = Color.White,
                content = { paddingValues ->
                    renderBody(
                        paddingValues = paddingValues,
                        state = state,
                        viewModel = viewModel
                    )
                }
            )
        }
    }

    @Composable
    private fun renderTopBar(navigator: Navigator?) {
        // The action icon is the back control. It uses popOrFinish so that on the last screen of
        // the stack the activity closes instead of popping to an empty navigator.
        CustomTopAppBar(
            containerColor = KumCharterAppColors.brandPrimary,
            contentColor = KumCharterAppColors.white,
            title = "Select Vehicle",
            navigationAction = { popOrFinish(navigator) }
        )
    }

    @Composable
    private fun renderSnackbarHost(snackBarHostState: SnackbarHostState) {
        SnackbarHost(hostState = snackBarHostState)
    }

    @Composable
    private fun renderBody(
        paddingValues: PaddingValues,
        state: VehicleSelectionState,
        viewModel: VehicleSelectionViewModel
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Weight 1 lets the list area take all height left after the bottom bar, since a
            // Column measures unweighted children first.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(KumCharterAppColors.gray2)
            ) {
                // Either flag replaces the whole list with a spinner, so the list only appears
                // when neither vehicles nor prices are loading.
                if (state.isLoading || state.isPricesLoading) {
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
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 15.dp,
                            top = 20.dp,
                            end = 15.dp,
                            bottom = 15.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(19.dp)
                    ) {
                        buildVehicleList(state, viewModel)
                    }
                }
            }

            // The button stays disabled until state reports a selected vehicle, so Continue is
            // only sent once a vehicle has been picked.
            ContinueBottomBar(
                enabled = state.hasSelectedVehicle(),
                onClick = { onContinueClicked(viewModel) }
            )
        }
    }

    private fun LazyListScope.buildVehicleList(
        state: VehicleSelectionState,
        viewModel: VehicleSelectionViewModel
    ) {
        // Selection is matched by vehicleId rather than object equality, so a vehicle whose other
        // fields changed keeps its highlight. findSelectedVehicle is evaluated once per composed
        // item.
        items(state.vehicles) { vehicle ->
            VehicleOptionCard(
                option = vehicle,
                selected = state.selectedVehicle?.id == vehicle.id,
                onClick = {
                    viewModel.handleIntent(VehicleSelectionIntent.SelectVehicle(vehicle))
                }
            )
        }
    }

    private fun onContinueClicked(viewModel: VehicleSelectionViewModel) {
        viewModel.handleIntent(VehicleSelectionIntent.Continue)
    }

    private fun popOrFinish(navigator: Navigator?) {
        // A null navigator counts as size 0. With a stack of 2 screens this pops back to the
        // first; with 1 screen, or no navigator, it closes the activity.
        if ((navigator?.items?.size ?: 0) > 1) {
            navigator?.pop()
        } else {
            closeActivity()
        }
    }

    companion object {
        /**
         * Maps a seat count to a van icon. Only 10, 18, 31 and 44 have their own image; any other
         * count, for example 12 or 0, falls back to the 10-seater icon.
         */
        fun vanDrawableForSeats(seats: Int): AppDrawable =
            when (seats) {
                10 -> AppDrawable.IC_VAN_10_SEATER
                18 -> AppDrawable.IC_VAN_18_SEATER
                31 -> AppDrawable.IC_VAN_31_SEATER
                44 -> AppDrawable.IC_VAN_44_SEATER
                else -> AppDrawable.IC_VAN_10_SEATER
            }
    }
}
