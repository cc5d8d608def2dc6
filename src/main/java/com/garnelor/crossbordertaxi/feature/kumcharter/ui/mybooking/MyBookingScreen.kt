/*
 * Shows the user's bookings under an upcoming and a completed tab. Content gets the navigator, a
 * Koin-provided screen model, its collected state, a remembered snackbar host and the localized
 * strings, then hands them to HandleStateError and Render. Every user action goes to the view
 * model as a MyBookingIntent. Navigation comes back as MyBookingNavigationEvent values on a flow,
 * which Render collects and turns into Voyager push or pop calls, or closes the activity. The body
 * shows either a loading spinner or a lazy list of trip cards, driven entirely by MyBookingState.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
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
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype.BookingTypeScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * initialTab is read only inside Render's one-time startup effect. With the UPCOMING default no
 * tab intent is sent, so the view model's own selectedTab decides what is shown first.
 */
class MyBookingScreen(
    private val initialTab: MyBookingTab = MyBookingTab.UPCOMING,
) : BaseScreen<MyBookingState, MyBookingViewModel>() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = koinScreenModel<MyBookingViewModel>()
        // Each new state emitted by the view model recomposes this screen and everything passed
        // the state below.
        val state by viewModel.state.collectAsState()
        // remember keeps one host across recompositions, so a snackbar being shown is not lost
        // when the state changes.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

        @Composable
        override fun HandleStateError(
            state: MyBookingState,
            viewModel: MyBookingViewModel,
            navigator: Navigator?,
            snackBarHostState: SnackbarHostState,
            strings: LocalizedStrings
        ) {
            // The effect is keyed on the message text. A different message restarts it, while the
            // same message staying in state does not show it again. showSnackbar suspends until
            // the snackbar is dismissed, so ErrorShown is sent only after that. If the effect is
            // cancelled first, ErrorShown is not sent for that message.
            state.error?.let { error ->
                LaunchedEffect(error) {
                    snackBarHostState.showSnackbar(error)
                    viewModel.handleIntent(MyBookingIntent.ErrorShown)
                }
            }
        }

        @Composable
        override fun Render(
            state: MyBookingState,
            viewModel: MyBookingViewModel,
            navigator: Navigator?,
            snackBarHostState: SnackbarHostState,
            strings: LocalizedStrings
        ) {
            // The Unit key runs this once each time Render enters composition. SelectCompletedTab
            // is sent before OnScreenReady, so the view model already has the completed tab
            // selected when it is told the screen is ready.
            LaunchedEffect(Unit) {
                if (initialTab == MyBookingTab.COMPLETED) {
                    viewModel.handleIntent(MyBookingIntent.SelectCompletedTab)
                }
                viewModel.handleIntent(MyBookingIntent.OnScreenReady)
            }

            // Collection lasts as long as Render stays composed. It restarts only if the view
            // model exposes a different navigationEvent object.
            LaunchedEffect(viewModel.navigationEvent) {
                viewModel.navigationEvent.collect { event ->
                    when (event) {
                        is MyBookingNavigationEvent.NavigateBack -> {
                            // The screen is popped only when something lies beneath it. For
                            // example, a stack of two screens pops back, while a stack of one, or
                            // a null navigator counted as size 0, closes the activity instead.
                            if ((navigator?.items?.size ?: 0) > 1) {
                                navigator?.pop()
                            } else {
                                closeActivity()
                            }
                        }

                        is MyBookingNavigationEvent.ToBookingScreen -> {
                            navigator?.push(BookingTypeScreen())
                        }

                        is MyBookingNavigationEvent.ToTripDetails -> {
                            // The trip id comes from the event, not from the current state, so the
                            // details screen opens for the card that was tapped.
                            navigator?.push(TripDetailsScreen(event.tripId))
                        }
                    }
                }
            }

            SwipeBackContainer(navigator = navigator) {
                Scaffold(
                    containerColor = Color.White,
                    snackbarHost = { SnackbarHost(snackBarHostState) },
                    topBar = {
                        CustomTopAppBar(
                            title = "My Bookings",
                            containerColor = KumCharterAppColors.brandPrimary,
                            contentColor = Color.White,
                            navigationAction = {
                                if ((navigator?.items?.size ?: 0) > 1) {
                                    navigator?.pop()
                                } else {
                                    closeActivity()
                                }
                            },
                        )
                    },
                ) { paddingValues ->
                    Column(
                        modifier = Modifier.fillMaxSize().padding(paddingValues),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The tab row holds no selection of its own. A tap sends an intent, and
                        // the highlighted tab only changes once state.selectedTab comes back
                        // updated.
                        TabRow(
                            state.selectedTab,
                            onUpcomingClick = { viewModel.handleIntent(MyBookingIntent.SelectUpcomingTab) },
                            onCompletedClick = { viewModel.handleIntent(MyBookingIntent.SelectCompletedTab) },
                        )

                        when {
                            // The spinner replaces the list only while loading with nothing to
                            // show yet. If isLoadingState is true and the tab already has three
                            // trips, the list stays visible instead.
                            state.isLoading && state.tripsForSelectedTab.isEmpty() -> {
                                Box(
                                    modifier = Modifier.fillMaxSize().padding(32.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(color = KumCharterAppColors.brandPrimary)
                                }
                            }

                            else -> {
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    // Keep the last card clear of the navigation bar
                                    contentPadding = PaddingValues(
                                        start = 15.dp,
                                        top = 15.dp,
                                        end = 15.dp,
                                        bottom = 24.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
                                    ),
                                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(21.dp),
                                ) {
                                    // This branch is reached only when trips are empty and loading
                                    // is not in progress, so the empty message never flashes while
                                    // trips are still being fetched.
                                    if (state.tripsForSelectedTab.isEmpty()) {
                                        item {
                                            EmptyTabContent(
                                                state.selectedTab,
                                                onClick = { viewModel.handleIntent(MyBookingIntent.BookNewTrip) },
                                            )
                                        }
                                    } else {
                                        // Each trip gets its own item, with no key, so items are
                                        // identified by their position. The display.id used in the
                                        // click handler is captured separately for each card.
                                        for (display in state.tripsForSelectedTab) {
                                            item {
                                                BookingCard(
                                                    trip = display,
                                                    onClick = { viewModel.handleIntent(MyBookingIntent.ViewTripDetails(display.id)) },
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

}
