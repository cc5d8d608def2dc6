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
        val error = state.error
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
        LaunchedEffect(state.waitingPermission) {
            log("LocationSelectionScreen", "LaunchedEffect triggered - isWaitingForLocationPermission: ${state.waitingPermission}")
            // When waitingPermission changes, this effect is cancelled and relaunched with the new
            // key, which also stops a running poll loop, even in the middle of a delay.
            if (state.waitingPermission) {
                // First, check if permission is already granted
                val locationProvider = LocationProviderFactory.createLocationProvider()
                // isServiceEnabled is the check used here to decide whether the current-location
                // retry can go ahead.
                val isInitiallyGranted = locationProvider.isServiceEnabled()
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
                    while (state.waitingPermission && attempts < maxAttempts) {
                        delay(500) // Check every 500ms
                        attempts++

                        val isPermissionNowGranted = locationProvider.isServiceEnabled()
                        log("LocationSelectionScreen", "Poll $attempts: permission = $isPermissionNowGranted, waiting = ${state.waitingPermission}")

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

        // Load popular locations on first composition
        LaunchedEffect(Unit) {
            // Keyed on Unit, so popular locations are requested once per entry into composition,
            // not on every recomposition.
            viewModel.processIntent(LocationSelectionIntent.LoadPopularLocations)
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
                        viewModel.processIntent(LocationSelectionIntent.SearchLocations(searchText))
                    }
                } else {
                    viewModel.processIntent(LocationSelectionIntent.SearchLocations(""))
                }
            }
        }


        // Debug log current state
        log("LocationSelectionScreen", "Current state: isLoading=${state.loading}, error=${state.error}, selectedLocation=${state.chosenLocation}")

        // Handle navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            // Collects one-off navigation events for as long as Render stays composed. Both events
            // act on the parent navigator, while the top bar's back button pops this navigator
            // itself.
            viewModel.navigationEvent.collect { destination ->
                when (destination) {
                    is LocationSelectionNavigationEvent.GoBack -> {
                        navigator?.parent?.pop()
                    }
                    is LocationSelectionNavigationEvent.GoRoot -> {
                        navigator?.parent?.popUntilRoot()
                    }
                }
            }
        }

        SwipeBackContainer(
            navigator = navigator,
            enabled = false
        ) {
            Scaffold(
                topBar = {
                    TopBarWithSearch(
                        title = if (isSelectingPickup) strings.whereFrom else strings.whereTo,
                        onMenuClick = {},
                        onBackClick = {
                            log("LocationSelectionScreen", "Swipe-to-go-back triggered, calling navigator.popBackStack()")
                            navigator?.pop()
                        }
                    )
                },
                snackbarHost = {
                    SnackbarHost(snackBarHostState) { data ->
                        Snackbar(
                            snackbarData = data,
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                            contentColor = MaterialTheme.colorScheme.onErrorContainer
                        )
                    }
                },
                containerColor = Color.White
            ) { paddingValues ->

                Column(
                    modifier = Modifier.fillMaxSize()
                        .pointerInput(Unit) {
                            // Tapping anywhere in the content clears focus from the search field.
                            // pointerInput comes before padding, so the tap area also covers the
                            // Scaffold padding.
                            detectTapGestures(onTap = {
                                focusManager.clearFocus()
                            })
                        }
                        .padding(paddingValues)
                        .background(Color.White)
                ) {
                    // Location Selection Section
                    LocationSelectionSection(
                        modifier = Modifier.fillMaxWidth(),
                        strings = strings,
                        selectedPickupLocation = if (state.isSelectingPickup) state.chosenLocation else state.pickupLocation,
                        selectedDestinationLocation = if (state.isSelectingPickup) state.destinationLocation else state.chosenLocation,
                        isSelectingPickup = state.isSelectingPickup,
                        searchText = state.searchText,
                        onSearchTextChange = onSearchTextChangeDebounced,
                        onCurrentLocationClick = {
                            log("LocationSelectionScreen", "Current location clicked, permission waiting state: ${state.waitingPermission}")
                            log("LocationSelectionScreen", "Current location clicked, loading state: ${state.loading}")
                            focusManager.clearFocus()
                            if (state.waitingPermission) {
                                // While waiting for permission, the button resends the same retry
                                // intent that the polling effect uses, instead of starting a fresh
                                // current-location request.
                                viewModel.processIntent(LocationSelectionIntent.RetryCurrentLocationAfterPermission)
                            } else {
                                viewModel.processIntent(LocationSelectionIntent.GetCurrentLocation)
                            }
                        },
                        onMapPickerClick = {
                        }
                    )

                    // The loading indicator covers both the current-location fetch and a search.
                    // The retry action sends ErrorShown, the same intent sent after the snackbar.
                    content(
                        color = Color.White.withBackground(Color.White),
                        errorMessage = state.error,
                        isLoading = state.isGettingCurrentLocation || state.isSearching,
                        shouldContentBeVisible = true,
                        modifier = Modifier.fillMaxSize(),
                        onRetry = { viewModel.processIntent(LocationSelectionIntent.ErrorShown) }
                    ) {
                        // The pickup and destination slots above show chosenLocation in the slot
                        // being edited and the stored value in the other slot. For example, when
                        // choosing a destination, pickup comes from pickupLocation.
                        LocationListSection(
                            modifier = Modifier.fillMaxWidth(),
                            strings = strings,
                            isSelectingPickup = state.isSelectingPickup,
                            selectedLocation = state.chosenLocation,
                            popularLocations = state.popularLocations,
                            searchedLocations = state.searchedLocations,
                            isLoadingPopularLocations = state.isLoadingPopularLocations,
                            isLoadingSearchedLocations = state.isSearching,
                            searchText = state.searchText,
                            onLocationClick = { location ->
                                if (state.isSelectingPickup) {
                                    // One tap both selects and confirms the location. Select is
                                    // dispatched before Confirm, so confirmation follows the
                                    // location just selected.
                                    viewModel.processIntent(LocationSelectionIntent.SelectPickupLocation(location))
                                    viewModel.processIntent(LocationSelectionIntent.ConfirmPickupLocation)

                                } else {
                                    // Mirrors the pickup branch for the destination: select first,
                                    // then confirm.
                                    viewModel.processIntent(LocationSelectionIntent.SelectDestinationLocation(location))
                                    viewModel.processIntent(LocationSelectionIntent.ConfirmDestinationLocation)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
