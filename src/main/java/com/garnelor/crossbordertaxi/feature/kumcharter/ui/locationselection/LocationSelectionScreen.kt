/*
 * Shows a location search screen for choosing either a pickup point or another stop, optionally
 * leaving one stop out. Content builds a view model from the constructor arguments, collects its
 * state, and passes the same state snapshot first to HandleStateError and then to Render. Render
 * owns a debounce job for the search text and a collector for the view model's navigation events.
 * It lays out the body inside a swipe-back container, and the body reports text changes back
 * through onSearchTextChanged.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocationSelectionScreen(
    private val isSelectingPickup: Boolean = true,
    private val excludeStopUuid: String? = null,
    private val excludeStopDisplayName: String? = null,
) : BaseScreen<LocationSelectionState, LocationSelectionViewModel>() {

    @Composable
    override fun Content() {
        // Remembered with no keys, so the same view model and its state survive every
        // recomposition of Content and are only rebuilt when the screen leaves composition.
        val viewModel = remember {
            LocationSelectionViewModel(
                isSelectingPickup = isSelectingPickup,
                excludeStopUuid = excludeStopUuid,
                excludeStopDisplayName = excludeStopDisplayName,
            )
        }
        val navigator = LocalNavigator.current
        // Each new state value from the view model's flow triggers a recomposition of both
        // HandleStateError and Render.
        val state by viewModel.uiState.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current

        HandleStateError(state, viewModel, navigator, snackbarHostState, strings)
        Render(state, viewModel, navigator, snackbarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: LocationSelectionState,
        viewModel: LocationSelectionViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Show the error once in the snackbar, then tell the view model it was shown.
        state.error?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out. If a
                // different error arrives first, the effect's key changes and this coroutine is
                // cancelled, so ErrorShown is never sent for the old error.
                snackBarHostState.showSnackbar(error)
                viewModel.onIntent(LocationSelectionIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: LocationSelectionState,
        viewModel: LocationSelectionViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, not once per screen.
        log("KumCharter LocationSelectionScreen", "isSelectingPickup: $isSelectingPickup")
        val focusManager = LocalFocusManager.current

        // ── Debounce ──────────────────────────────────────────────────────────
        // Holds the in-flight debounce coroutine so we can cancel it on every
        // keystroke before starting a fresh one.
        val debouncedSearchJob = remember { mutableStateOf<Job?>(null) }
        val scope = rememberCoroutineScope()
        // The Unit key registers the dispose callback only once, so a pending debounce is
        // cancelled when Render leaves composition.
        DisposableEffect(Unit) {
            onDispose { debouncedSearchJob.value?.cancel() }
        }

        // Debounced search handler passed to the body.
        // Cancels any pending debounce, commits the text to state right away,
        // then starts the debounced search.
        fun onSearchTextChanged(text: String) {
            // Typing "a" then "b" launches a job for "a", then cancels it and launches one for
            // "ab", so only the last keystroke's job can finish its debounce.
            debouncedSearchJob.value?.cancel()
            // Update displayed text immediately so the field stays responsive.
            viewModel.onIntent(LocationSelectionIntent.UpdateSearchText(text))
            debouncedSearchJob.value = scope.launch {
                debounceSearchText(text, viewModel)
            }
        }

        // Handle navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is LocationSelectionNavigationEvent.PopBack -> {
                        // A null navigator counts as 0 entries. With a single entry (cached = 1)
                        // the activity is closed instead of popping the only screen.
                        val cached = navigator?.items?.size ?: 0
                        if (cached > 1) navigator?.pop() else closeActivity()
                    }
                }
            }
        }

        SwipeBackContainer(navigator = navigator) {
            Scaffold(
                topBar = {
                    RenderTopAppBar(strings = strings, navigator = navigator)
                },
                snackbarHost = {
                    SnackbarHostContent(snackbarHostState = snackBarHostState)
                },
                containerColor = Color.White
            ) { paddingValues ->
                RenderBody(
                    paddingValues = paddingValues,
                    focusManager = focusManager,
                    state = state,
                    viewModel = viewModel,
                    onSearchTextChangeDebounced = ::onSearchTextChanged
                )
            }
        }
    }
}
