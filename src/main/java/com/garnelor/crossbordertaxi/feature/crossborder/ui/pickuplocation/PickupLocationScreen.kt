/*
 * Shows the pickup location step, where the user picks a terminal and then a door, sees the
 * estimated fare and continues. State comes from a Koin-provided PickupLocationViewModel as a
 * flow. User actions go back to it only through processIntent. Errors are shown as snackbars and
 * then acknowledged with ErrorShown. One-off navigation events are read from the view model's
 * navigationEvent flow and turned into navigator pushes. The snackbar host state is created once
 * in Content and passed to both the error handler and the scaffold, so both use the same host.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.PhoneInputScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.profile.ProfileScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.logDebug

class PickupLocationScreen : BaseScreen<PickupLocationState,PickupLocationViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel ties the view model to this screen, so it lives across recompositions
        // rather than being rebuilt each time Content runs.
        val model = koinScreenModel<PickupLocationViewModel>()
        // Each new state emitted by the view model triggers recomposition of everything below that
        // reads it.
        val state by model.state.collectAsState()
        // Remembered so the same host survives recomposition; a fresh instance each pass would
        // drop snackbars that are already queued.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current

        // Runs before Render so that a pending error is picked up in the same composition pass.
        HandleStateError(state, model, navigator, snackBarHostState, strings)
        Render(state, model, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(state: PickupLocationState, viewModel: PickupLocationViewModel, navigator: Navigator?, snackBarHostState: SnackbarHostState, strings: LocalizedStrings) {
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                // Sent only after showSnackbar returns, which happens when the snackbar is
                // dismissed or times out. The acknowledgement therefore follows the user actually
                // seeing the message.
                viewModel.processIntent(PickupLocationIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: PickupLocationState,
        viewModel: PickupLocationViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings) {

        val isLoading = state.isLoading
        val error = state.error
        val selectedTerminal = state.selectedTerminal
        val selectedDoor = state.selectedDoor

        // Runs on every recomposition, not only when one of these fields changes.
        logDebug("PickupLocationScreen", "Current state: isLoading=$isLoading, error=$error, selectedTerminal=$selectedTerminal, selectedDoor=$selectedDoor")


        // Keyed on the flow object itself, so collection starts once and keeps running while the
        // same flow instance is returned. A new instance cancels the old collector and starts a
        // new one.
        LaunchedEffect(viewModel.navigationEvent) {
            logDebug("PickupLocationScreen", "LaunchedEffect for navigationEvent is Composed.")
            viewModel.navigationEvent.collect { event ->
                logDebug("PickupLocationScreen", "Collected navigation event: $event")
                when (event) {
                    is PickupLocationNavigationEvent.ToConfirmation -> {
                        logDebug("PickupLocationScreen", "Navigating to Confirmation")
                    }
                    is PickupLocationNavigationEvent.ToPhoneInput -> {
                        logDebug("PickupLocationScreen", "Navigating to Phone Input")
                        // With a null navigator the safe call skips the push, so the event is
                        // consumed without any navigation.
                        navigator?.push(PhoneInputScreen())
                    }
                    is PickupLocationNavigationEvent.ToProfile -> {
                        logDebug("PickupLocationScreen", "Navigating to Profile")
                        navigator?.push(ProfileScreen())
                    }
                }
            }
        }

        SwipeBackContainer(navigator = navigator) {
            // The back handler uses zero for a null navigator. A stack of two screens pops back
            // one, while a stack of one screen, or no navigator, closes the activity.
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.pickupLocationTitle,
                        onBackClick =  {
                            // Go back if there is a previous screen, otherwise close the app
                            val screenSize = navigator?.items?.size ?: 0
                            if (screenSize > 1) navigator?.pop() else closeActivity()
                        },
                    )
                },
                snackbarHost = {
                    SnackbarHost(hostState = snackBarHostState)
                },
                containerColor = Color.White,
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(paddingValues)
                            .background(CrossBorderAppColors.getWhiteColor()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {



                        // weight(1f) lets the list take all height left over after the door and
                        // fare section and the continue button, keeping those two pinned below it.
                        LazyColumn(modifier = Modifier
                            .weight(1f),
                            contentPadding = PaddingValues(
                                start = 15.dp,
                                top = 20.dp,
                                end = 15.dp,
                                bottom = 15.dp
                            ),
                            verticalArrangement = Arrangement.spacedBy(20.dp,),
                        ) {
                            item {
                                // Picking a terminal sends three intents in order: select the
                                // terminal, clear the door, then open the door modal. Clearing
                                // first stops a door chosen under the previous terminal from
                                // staying with the new one.
                                showTerminalSelectionSection(
                                    selectedTerminal = state.selectedTerminal,
                                    onTerminalSelected = { terminal ->
                                        viewModel.processIntent(PickupLocationIntent.SelectTerminal(terminal))
                                        viewModel.processIntent(PickupLocationIntent.ClearSelectedDoor)
                                        viewModel.processIntent(PickupLocationIntent.ShowDoorModal)
                                    },
                                    strings = strings
                                )
                            }
                        }

                        // Both conditions are needed: a showDoorModal flag with no terminal
                        // selected renders no modal.
                        if ( state.showDoorModal && state.selectedTerminal != null) {
                            // Choosing a door records it and then closes the modal. Dismissing
                            // without a choice only closes it, leaving the previous door, or none
                            // after a terminal change, in place.
                            showDoorSelectionModal(
                                selectedTerminal = state.selectedTerminal,
                                selectedDoor = state.selectedDoor,
                                onDoorSelected = { door ->
                                    viewModel.processIntent(PickupLocationIntent.SelectDoor(door))
                                    viewModel.processIntent(PickupLocationIntent.HideDoorModal)
                                },
                                onDismiss = { viewModel.processIntent(PickupLocationIntent.HideDoorModal) },
                                strings = strings
                            )
                        }

                        // Tapping the door summary reopens the same modal for the terminal already
                        // selected, without clearing the current door.
                        showSelectedDoorAndFareSection(
                            selectedTerminal = state.selectedTerminal,
                            selectedDoor = state.selectedDoor,
                            estimatedFare = state.estimatedFare,
                            onDoorClick = { viewModel.processIntent(PickupLocationIntent.ShowDoorModal) },
                            strings = strings
                        )

                        // The button gets both selections and the loading flag so it can decide
                        // its own enabled or progress look. A click only sends Continue, and any
                        // navigation that follows arrives through navigationEvent.
                        showContinueButtonSection(
                            selectedTerminal = state.selectedTerminal,
                            selectedDoor = state.selectedDoor,
                            onContinueClick = { viewModel.processIntent(PickupLocationIntent.Continue) },
                            isLoading = state.isLoading,
                            strings = strings
                        )

                    }
                }
            )

        }
    }

}
