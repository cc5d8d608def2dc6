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

        log("MyBookingsScreen", "Current state: selectedTab=${state.selectedTab}, pendingCount=${state.pendingBookings.size}, completedCount=${state.completedBookings.size}")

        successMessage?.let { message ->
            LaunchedEffect(Unit) {
                snackbarHostState.showSnackbar(message)
            }
        }

        LaunchedEffect(viewModel.navigationEvent) {
            navigationEventEffect(viewModel, navigator)
        }

        LaunchedEffect(Unit) {
            screenReadyEffect(viewModel)
        }

        val isAppActive = remember { mutableStateOf(true) }
        val isScreenVisible = remember { mutableStateOf(true) }
        val isUserRefreshing = remember { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            lifecycleEffect(isAppActive)
        }

        DisposableEffect(Unit) {
            log("MyBookingsScreen", "TIMER: Screen became visible")
            isScreenVisible.value = true
            MyBookingsScreenRenderOnDispose(isScreenVisible)
        }

        LaunchedEffect(isAppActive.value, isScreenVisible.value) {
            autoRefreshTimerEffect(viewModel, isAppActive, isScreenVisible)
        }

        LaunchedEffect(state.isLoading) {
            refreshResetEffect(state, isUserRefreshing)
        }

        SwipeBackContainer(navigator = navigator) {
            MyBookingsScreenRenderRefresh(
                viewModel = viewModel,
                isUserRefreshing = isUserRefreshing,
                focusManager = focusManager,
                strings = strings,
                navigator = navigator,
                state = state
            ).renderRefreshBox()
        }
    }
}
