/*
 * Lets the user pick a pickup or destination location, backed by a LocationSelectionViewModel that
 * takes intents and exposes a state flow and a navigation-event flow. Content builds the model,
 * collects its state and hands everything to HandleStateError and Render. Render wires up several
 * effects: loading popular locations once, polling for location permission while the state says it
 * is waiting, a debounced search, and collecting navigation events. State flows down into
 * LocationSelectionSection and LocationListSection, and user actions flow back up as intents. A
 * single SnackbarHostState is shared so that errors surface in the Scaffold's snackbar host.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.platform.LocationProviderFactory
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen for choosing one end of a trip; isSelectingPickup picks the pickup or destination variant
 * and is passed into the view model and used for the title.
 */
class LocationSelectionScreen(
    private val isSelectingPickup: Boolean = true,
) : BaseScreen<LocationSelectionState, LocationSelectionViewModel>() {

    /** True while the model waits for the location permission; the top bar's title shows it. */
    var hasPendingPermission: Boolean = false

    @Composable
    override fun Content() {
        // remember keeps one view model across recompositions; it is rebuilt only if Content
        // leaves composition and comes back.
        val model: LocationSelectionViewModel = remember { LocationSelectionViewModel(isSelectingPickup) }
        val navigator: Navigator? = LocalNavigator.current
        val state: LocationSelectionState by model.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current

        HandleStateError(state, model, navigator, snackBarHostState, strings)
        Render(state, model, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(state: LocationSelectionState, viewModel: LocationSelectionViewModel, navigator: Navigator?, snackBarHostState: SnackbarHostState, strings: LocalizedStrings) {

        // Show the error in a snackbar, then mark it as shown
        val error = state.errorMessage
        if (error != null) {
            // Keyed on the message, so a new error text starts a new effect. showSnackbar suspends
            // until the snackbar is dismissed or times out, and only then is ErrorShown sent. If
            // the error goes back to null, the effect leaves composition, so a repeat of the same
            // text shows again.
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                viewModel.processIntent(LocationSelectionIntent.ErrorShown)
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
        val focusManager = LocalFocusManager.current
        // Holds the pending debounced search so that each new keystroke can cancel it; it lives in
        // remembered state so it survives recomposition.
        var searchJob by remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
        val coroutineScope = rememberCoroutineScope()

        // Clean up search job on disposal
        DisposableEffect(Unit) {
            // Cancels any pending debounced search when the screen leaves composition, so a late
            // SearchLocations is not sent after the screen is gone.
            onDispose {
                searchJob?.cancel()
            }
        }

        // Auto-retry current location when permission is granted
        LaunchedEffect(state.isWaitingForLocationPermission) {
            log("LocationSelectionScreen", "LaunchedEffect triggered - isWaitingForLocationPermission: ${state.isWaitingForLocationPermission}")
            // When waitingPermission changes, this effect is cancelled and relaunched with the new
            // key, which also stops a running poll loop, even in the middle of a delay.
            if (state.isWaitingForLocationPermission) {
                // First, check if permission is already granted
                val locationProvider = LocationProviderFactory.createLocationProvider()
                // The app's location permission decides whether the current-location retry can go
                // ahead.
                val isInitiallyGranted = locationProvider.hasLocationPermission()
                log("LocationSelectionScreen", "Initial permission check: $isInitiallyGranted")

                if (isInitiallyGranted) {
                    // Permission already granted, auto-retry immediately
                    log("LocationSelectionScreen", "Permission already granted, auto-retrying current location")
                    viewModel.processIntent(LocationSelectionIntent.RetryCurrentLocationAfterPermission)
                } else {
                    // Permission not granted, start checking for it
                    log("LocationSelectionScreen", "Permission not granted, starting polling")

                    // Poll for permission changes while waiting
                    var attempts = 0
                    // 60 polls at 500 ms each gives about 30 seconds before polling gives up
                    // without sending anything.
                    val maxAttempts = 60 // 30 seconds total
                    // The loop exits early on the first successful check through break. Otherwise
                    // it ends by hitting the attempt limit or by the effect being cancelled when
                    // waitingPermission changes.
                    while (state.isWaitingForLocationPermission && attempts < maxAttempts) {
                        delay(500) // Check every 500ms
                        attempts++

                        val isPermissionNowGranted = locationProvider.hasLocationPermission()
                        log("LocationSelectionScreen", "Poll $attempts: permission = $isPermissionNowGranted, waiting = ${state.isWaitingForLocationPermission}")

                        if (isPermissionNowGranted) {
                            // Permission granted! Auto-retry current location
                            log("LocationSelectionScreen", "Permission granted, auto-retrying current location")
                            viewModel.processIntent(LocationSelectionIntent.RetryCurrentLocationAfterPermission)
                            break
                        }
                    }

                    if (attempts >= maxAttempts) {
                        log("LocationSelectionScreen", "Permission polling timed out")
                    }
                }
            }
        }

        // Debounced search function using simple delay
        val onSearchTextChangeDebounced: (String) -> Unit = { searchText ->
            searchJob?.cancel()

            // Update search text immediately
            viewModel.processIntent(LocationSelectionIntent.UpdateSearchText(searchText))

            searchJob = coroutineScope.launch {
                // Debounce before searching
                delay(500)

                // Search text is sent to the model right away, but a search runs only 500 ms after
                // the last keystroke. Example: typing "a" then "ab" quickly cancels the first job,
                // and only "ab" is searched. A single character triggers no search, and clearing
                // the field sends an empty search.
                if (searchText.isNotEmpty()) {
                    if (searchText.length >= 2) {
                        viewModel.processIntent(LocationSelectionIntent.SearchLocations)
                    }
                } else {
                    viewModel.processIntent(LocationSelectionIntent.UpdateSearchText(""))
                }
            }
        }


        // Debug log current state
        log("LocationSelectionScreen", "Current state: isLoading=${state.isLoading}, error=${state.errorMessage}, selectedLocation=${state.locationToVerify}")

        // Handle navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            // Collects one-off navigation events for as long as Render stays composed.
            observeNavigationEvents(viewModel, navigator)
        }

        hasPendingPermission = state.isWaitingForLocationPermission

        SwipeBackContainer(
            navigator = navigator,
            enabled = false
        ) {
            Scaffold(
                topBar = { renderTopBar(this@LocationSelectionScreen, strings, navigator) },
                snackbarHost = { renderSnackbarHost(snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                LocationSelectionContent(
                    paddingValues = paddingValues,
                    focusManager = focusManager,
                    state = state,
                    viewModel = viewModel,
                    strings = strings,
                    onSearchTextChangeDebounced = onSearchTextChangeDebounced
                )
            }
        }
    }
}
