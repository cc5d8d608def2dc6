/*
 * Shows the user's bookings in pending and completed tabs, driven by MyBookingsViewModel. The
 * screen sends intents (load, refresh, tab change, cancel, modify, view details, error shown) and
 * redraws from the state flow it collects. Content creates the view model and strings, then passes
 * them to HandleStateError, which shows errors in a snackbar, and to Render, which draws the
 * layout and runs the effects. Render sends LoadBookings on entry and queues one more load behind
 * a 2-second delay, gated by two local flags. Going back comes from the header button or from
 * GoBack events on the view model's navigationEvent flow.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.delay

/**
 * Écran "Mes réservations" avec système d'onglets
 */
class MyBookingsScreen(
    private val successMessage: String? = null,
    private val initialTab: BookingTab = BookingTab.PENDING
) : BaseScreen<MyBookingsState, MyBookingsViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // The view model is remembered with the constructor's initialTab, so it is built once per
        // time this content enters composition, not on every recomposition.
        val viewModel = remember { MyBookingsViewModel(initialTab) }
        // Every new state value emitted by the view model recomposes this content, so both calls
        // below always see the latest state.
        val state by viewModel.state.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        val localization = getLocalStrings()
        val strings = localization.current

        // Error handling runs before Render on each recomposition; it draws nothing itself and
        // only starts the snackbar effect.
        HandleStateError(state, viewModel, navigator, snackbarHostState, strings)
        Render(state, viewModel, navigator, snackbarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: MyBookingsState,
        viewModel: MyBookingsViewModel,
        navigator: Navigator?,
        snackbarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect exists only while errorMessage is non-null and is keyed on the text. A
        // changed message restarts it; the same text shown again after being cleared starts it
        // anew.
        state.error?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only after the user has had the message on screen.
                snackbarHostState.showSnackbar(error)
                viewModel.processIntent(MyBookingsIntent.ErrorShown)
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Render(
        state: MyBookingsState,
        viewModel: MyBookingsViewModel,
        navigator: Navigator?,
        snackbarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        val focusManager = LocalFocusManager.current

        // DEBUG: Afficher l'état actuel
        log("MyBookingsScreen", "Current state: selectedTab=${state.activeTab}, pendingCount=${state.pendingItems.size}, completedCount=${state.completedItems.size}")

        // Afficher le message de succès si fourni
        successMessage?.let { message ->
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the message passed to the constructor is shown once each time
                // Render enters composition, not on later state changes.
                snackbarHostState.showSnackbar(message)
            }
        }

        // Observer les événements de navigation
        LaunchedEffect(viewModel.navigationEvent) {
            // collect never returns while the flow is open, so this effect listens for the whole
            // time Render stays composed and stops when it leaves.
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is MyBookingsNavigationEvent.GoBack -> {
                        navigator?.pop() ?: "HomeScreen"
                    }
                }
            }
        }

        // Charger les réservations au démarrage
        LaunchedEffect(Unit) {
            // This is the first load; the visibility effect below may send a second LoadBookings
            // later.
            viewModel.processIntent(MyBookingsIntent.LoadBookings)
        }

        // Observer les changements de visibilité de l'écran
        // Utiliser une variable d'état pour suivre la visibilité
        var hasBeenRefreshed by remember { mutableStateOf(true) }
        // Both flags live only in this composition. They start at hasBeenRefreshed = true and
        // isScreenVisible = true so that the visibility effect does nothing until the effect just
        // below clears hasBeenRefreshed.
        var isScreenVisible by remember { mutableStateOf(true) }

        // Autoriser un rafraîchissement une fois l'écran affiché
        LaunchedEffect(Unit) {
            hasBeenRefreshed = false
        }

        // Marquer l'écran comme non visible quand il est caché
        DisposableEffect(Unit) {
            // Runs when Render enters composition. The matching onDispose runs when it leaves,
            // which is how visibility is tracked here.
            log("MyBookingsScreen", "TIMER: Screen became visible")
            isScreenVisible = true

            onDispose {
                log("MyBookingsScreen", "TIMER: Screen became invisible")
                isScreenVisible = false
            }
        }

        // Déclencher le rafraîchissement quand l'écran devient visible
        LaunchedEffect(hasBeenRefreshed, isScreenVisible) {
            // Both keys are read as a gate: the load is queued only when the screen is composed
            // and no refresh has been claimed yet.
            if (isScreenVisible && !hasBeenRefreshed) {
                log("MyBookingsScreen", "TIMER: Screen visible for the first time, starting timer...")
                // The flag is set before the delay, so any later run of this effect fails the
                // check above and does not queue a second timer.
                hasBeenRefreshed = true

                delay(2000) // 2 secondes

                log("MyBookingsScreen", "TIMER: 2 seconds elapsed, starting refresh")
                viewModel.processIntent(MyBookingsIntent.LoadBookings)
            }
        }



        // Local spinner flag for pull-to-refresh, separate from the view model's isLoadingFlag. It
        // is set true by the gesture and cleared by the effect below.
        var isRefreshing by remember { mutableStateOf(false) }

        // Synchroniser l'état de refresh avec l'état du ViewModel
        LaunchedEffect(state.isLoading) {
            // The effect reruns only when isLoadingFlag changes, so the spinner is cleared when
            // loading finishes (true to false).
            if (!state.isLoading) {
                isRefreshing = false
            }
        }


        SwipeBackContainer(navigator = navigator) {
            // onRefresh turns the spinner on at once, before the view model reports loading, so
            // the indicator stays visible while RefreshBookings runs.
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = {
                    isRefreshing = true
                    viewModel.processIntent(MyBookingsIntent.RefreshBookings)
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFF8FAFC),
                                Color(0xFFE2E8F0),
                                Color(0xFFF1F5F9)
                            )
                        )
                    )
                    .pointerInput(Unit) {
                        // A tap anywhere on the background clears keyboard focus.
                        detectTapGestures {
                            focusManager.clearFocus()
                        }
                    }
            ) {
                // verticalScroll gives the column scrollable content, which PullToRefreshBox needs
                // in order to detect the pull gesture.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                        .verticalScroll(rememberScrollState())
                ) {
            // Header avec gradient
            MyBookingsHeader(
                strings = strings,
                onBackClick = {
                    navigator?.pop() ?: "HomeScreen"
                }
            )

            // Système d'onglets
            MyBookingsTabRow(
                pendingCount = state.pendingItems.size,
                completedCount = state.completedItems.size,
                selectedTab = state.activeTab,
                onTabSelected = { tab ->
                    viewModel.processIntent(MyBookingsIntent.TabSelected(tab))
                },
                strings = strings
            )

            // Contenu selon l'onglet sélectionné
            when {
                // Branch order matters: loading hides both errors and data, and an error hides the
                // tab's items. Example: isLoadingFlag = true with hasError = true shows only the
                // loading content.
                state.isLoading -> {
                    MyBookingsLoadingContent(strings = strings)
                }
                state.hasError -> {
                    // When hasError is set but errorMessage is null, the generic localized
                    // errorMessage string is shown instead.
                    MyBookingsErrorContent(
                        errorMessage = state.error ?: strings.errorMessage,
                        onRetry = {
                            viewModel.processIntent(MyBookingsIntent.RefreshBookings)
                        },
                        strings = strings
                    )
                }
                // getCurrentItems returns the list for the active tab. An empty list for that tab
                // shows the empty view even when the other tab has items.
                state.getCurrentItems().isEmpty() -> {
                    MyBookingsEmptyContent(
                        activeTab = state.activeTab,
                        strings = strings
                    )
                }
                else -> {
                    MyBookingsListContent(
                        items = state.getCurrentItems(),
                        activeTab = state.activeTab,
                        onItemAction = { action ->
                            when (action) {
                                is MyBookingsItemAction.Cancel -> {
                                    // The item action carries a non-string reservationId, which is
                                    // turned into text because the intents take string ids. The
                                    // same applies to Modify and ViewDetails below.
                                    viewModel.processIntent(
                                        MyBookingsIntent.CancelBooking(action.reservationId.toString())
                                    )
                                }
                                is MyBookingsItemAction.Modify -> {
                                    viewModel.processIntent(
                                        MyBookingsIntent.ModifyBooking(action.reservationId.toString())
                                    )
                                }
                                is MyBookingsItemAction.ViewDetails -> {
                                    viewModel.processIntent(
                                        MyBookingsIntent.ViewBookingDetails(action.reservationId.toString())
                                    )
                                }
                            }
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
