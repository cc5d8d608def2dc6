/*
 * Shows the intro step of the cross-border taxi flow as a Voyager screen whose state comes from an
 * IntroViewModel supplied by Koin. Content collects the view model's state and passes the same
 * snapshot first to HandleStateError and then to Render. HandleStateError shows any error in a
 * snackbar and then tells the view model it was shown. Render lays out the scrolling content and
 * collects the view model's navigation events, pushing ChooseTaxiCountryScreen on ToBookingScreen.
 * The bottom bar sends StartBooking to the view model, and the back action picks between popping,
 * returning to the menu and closing the activity.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountryScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.LocalBackToMenu
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

class IntroScreen : BaseScreen<IntroState, IntroViewModel>() {

    @Composable
    override fun Content() {
        val navigator: Navigator? = LocalNavigator.current
        // The screen model is scoped to this screen, so recomposition reuses the same instance and
        // its state.
        val viewModel: IntroViewModel = koinScreenModel<IntroViewModel>()
        // Each new state emitted by the view model triggers recomposition with the new value.
        val currentState = viewModel.state.collectAsState()
        // The snackbar host is remembered so a snackbar that is showing survives recomposition.
        val snackBarHostState = remember { SnackbarHostState() }
        val localizedStrings = LocalStrings.current

        HandleStateError(
            currentState.value,
            viewModel,
            navigator,
            snackBarHostState,
            localizedStrings
        )
        Render(
            currentState.value,
            viewModel,
            navigator,
            snackBarHostState,
            localizedStrings
        )
    }

    @Composable
    override fun HandleStateError(
        state: IntroState,
        viewModel: IntroViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the message text, so it restarts only when the text changes or
        // the error leaves and re-enters the state.
        state.getErrorMessage()?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out. ErrorShown
                // is therefore sent only afterwards, and it is not sent at all if the effect is
                // cancelled first.
                snackBarHostState.showSnackbar(error)
                viewModel.handleIntent(IntroIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: IntroState,
        viewModel: IntroViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        log("IntroScreen", "Current state: isLoading=${state.getLoadingFlag()}, error=${state.getErrorMessage()}")
        val localBackToMenu = LocalBackToMenu.current
        // Keyed on the flow instance, so collection lasts as long as this composition and restarts
        // only if the view model exposes a different flow.
        LaunchedEffect(viewModel.navigationEvent) {
            log("IntroScreen", "LaunchedEffect for navigationEvent is Composed.")
            viewModel.navigationEvent.collect { event ->
                log("IntroScreen", "Collected navigation event: $event")
                when (event) {
                    is IntroNavigationEvent.ToBookingScreen -> {
                        log("IntroScreen", "Navigating to BookingScreen")
                        // With no navigator in the composition, the event is logged but nothing
                        // happens.
                        navigator?.push(ChooseTaxiCountryScreen())
                    }
                }
            }
        }
        SwipeBackContainer(
            currentNavigator = navigator,
            content = {
                Scaffold(
                    topBar = {
                        CustomTopAppBar(
                            title = strings.getTitle(),
                            onBack = {
                                // Pop the stack if possible, otherwise return to the menu or close the activity.
                                val stackSize = navigator?.items?.size ?: 0
                                if (stackSize > 1) {
                                    // A stack size above one means a screen lies beneath this one.
                                    // For example, a size of 2 pops back to it, while a size of 1
                                    // falls through to the menu callback or closes the activity.
                                    navigator?.pop()
                                } else if (localBackToMenu != null) {
                                    localBackToMenu()
                                } else {
                                    closeActivity()
                                }
                            },
                        )
                    },
                    bottomBar = {
                        showStickyBottomBar {
                            // The screen does not navigate here. It only sends the intent, and any
                            // move to the next screen arrives through navigationEvent.
                            viewModel.handleIntent(IntroIntent.StartBooking)
                        }
                    },
                    containerColor = CrossBorderAppColors.gray2,
                    snackbarHost = { SnackbarHost(snackBarHostState) }
                ) { paddingValues ->
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        contentPadding = PaddingValues(
                            start = 15.dp,
                            top = 20.dp,
                            end = 15.dp,
                            bottom = 15.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(15.dp),
                    ) {
                        // Each section is a separate lazy item, so it is composed only when
                        // scrolled into view and spaced 15dp from its neighbours.
                        item {
                            showIntroHeader()
                        }
                        item {
                            // This is the only section given the view model, so it is the one that
                            // can read or change booking state.
                            showPickupDropoffSection(viewModel)
                        }
                        item {
                            showIntroDetails()
                        }
                        item {
                            showIntroFooter()
                        }
                    }
                }
            }
        )
    }
}
