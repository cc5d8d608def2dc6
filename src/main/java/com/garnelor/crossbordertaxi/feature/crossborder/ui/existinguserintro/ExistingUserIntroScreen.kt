/*
 * Shows an existing driver's completed trips as a scrolling list of cards, with placeholder
 * skeletons while trips load and an empty-state message when there are none. Content gets the
 * screen model through Koin, collects its state flow, and hands the state, model, navigator, a
 * remembered snackbar host and the localized strings first to HandleStateError and then to Render.
 * Render wraps the list in a swipe-back container and a refreshable wrapper, and reports card taps
 * to the view model by trip id. Errors in the state are shown as snackbars, keyed on the error
 * text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.DriverActionButtons
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.getLocalBackToMenu
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Intro screen for existing users.
 */
class ExistingUserIntroScreen : BaseScreen<ExistingUserIntroState, ExistingUserIntroViewModel>() {

    companion object {
        fun getAppActiveState(isAppActive: MutableState<Boolean>): Boolean = isAppActive.value
        fun getTimerState(isScreenVisible: MutableState<Boolean>): Boolean = isScreenVisible.value
        fun setVisibleState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
        fun getBoolean(state: MutableState<Boolean>): Boolean = state.value
        fun setBooleanState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    }

    /**
     * Entry point for the screen: gathers everything Render and HandleStateError need, so both
     * receive the same state snapshot and the same snackbar host on each recomposition.
     */
    @Composable
    override fun Content() {
        // Read from Voyager's composition local and passed on as Navigator?, so Render and
        // SwipeBackContainer must accept a null navigator.
        val navigator = LocalNavigator.current
        // The model comes from Koin and is scoped to this screen by Voyager, so recomposition
        // reuses the same instance instead of creating a new one each time.
        val viewModel = koinScreenModel<ExistingUserIntroViewModel>()
        // Each new value emitted by the state flow recomposes Content, which calls
        // HandleStateError and Render again with the fresh snapshot.
        val state by viewModel.state.collectAsState()
        // Remembered so one host instance lives across recompositions; HandleStateError and Render
        // both receive this same instance.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current

        // HandleStateError only schedules an effect and draws nothing, so calling it before Render
        // does not change the layout.
        HandleStateError(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )

        Render(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )
    }

    /**
     * Builds the visible tree from the state snapshot. It chooses between the trip list,
     * placeholder rows and the empty-state message, and routes taps to the view model.
     */
    @Composable
    override fun Render(
        state: ExistingUserIntroState,
        viewModel: ExistingUserIntroViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, so it logs once per state change, not once per
        // screen.
        log("ExistingUserIntroScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}")

        // Collect navigation events from viewModel
        val navigationEvents = viewModel.navigationEvent
        // Keyed on the flow instance: collection starts when Render enters composition, is
        // cancelled when it leaves, and restarts only if a different flow object is supplied.
        LaunchedEffect(navigationEvents) {
            collectNavigationEvents(viewModel, navigator, snackBarHostState)
        }

        val isAppActive = remember { mutableStateOf(true) }
        val isScreenVisible = remember { mutableStateOf(true) }
        val isUserRefreshing = remember { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            AppLifecycleObserver(isAppActive).observe()
        }

        // Track when screen becomes visible
        DisposableEffect(Unit) {
            // Keyed on Unit, so the body runs once when Render enters composition and onDispose
            // runs once when it leaves; state changes do not re-run it.
            log("ExistingUserIntroScreen", "TIMER: Screen became visible")
            isScreenVisible.value = true
            ExistingUserIntroVisibilityDisposable(isScreenVisible)
        }

        LaunchedEffect(isAppActive.value, isScreenVisible.value) {
            AutoRefreshTimer(viewModel, isAppActive, isScreenVisible).run()
        }

        // Monitor isLoading state to detect when refresh completes
        LaunchedEffect(state.isLoading) {
            // The effect re-runs on every change of isLoading. A change from true to false resets
            // the pull-to-refresh flag, while a change from false to true leaves it as it was.
            UserRefreshReset(state, isUserRefreshing).run()
        }

        // The back-to-menu handler comes from a composition local and is handed to
        // RefreshableContent as onBackToMenu.
        val localBackToMenuHandler = getLocalBackToMenu().current

        SwipeBackContainer(
            navigator = navigator
        ) {
            ExistingUserIntroRefreshableContent(
                viewModel = viewModel,
                isUserRefreshing = isUserRefreshing,
                strings = strings,
                navigator = navigator,
                backToMenu = { localBackToMenuHandler?.invoke() },
                snackBarHostState = snackBarHostState,
                state = state,
                screen = this
            ).RefreshableContent {
                // Display completed trips as cards
                if (state.completedTripDisplays.isNotEmpty()) {
                    log("ExistingUserIntroScreen", "Rendering ${state.completedTripDisplays.size} completed trips")
                    // Only visible rows are composed. The list has 16dp side padding, 8dp top and
                    // bottom padding and 16dp gaps between cards.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Each entry decides its own look: its isLoading flag picks the skeleton
                        // over the full card. With no key given, rows are identified by position
                        // in the list.
                        items(state.completedTripDisplays) { trip ->
                            if (trip.isLoading) {
                                CompletedTripLoadingSkeleton()
                            } else {
                                // The tap lambda captures this row's trip.id, so the view model
                                // learns which trip was tapped and not the last one composed.
                                CompletedTripCard(
                                    tripNumber = trip.tripNumber,
                                    departureDate = trip.departureDate,
                                    departureTime = trip.departureTimeFormatted,
                                    fromLocation = trip.fromDescription,
                                    toLocation = trip.toDescription,
                                    status = trip.status,
                                    strings = strings,
                                    onTap = {
                                        viewModel.onTripCardTapped(trip.id)
                                    }
                                )
                            }
                        }

                        // Show skeletons while more trips are loading
                        if (state.isLoadingMoreTrips) {
                            // Three placeholder rows are added after the real trips while more are
                            // loading. For example, 5 loaded trips with isLoadingMoreTrips true
                            // give 8 rows.
                            items(3) {
                                CompletedTripLoadingSkeleton()
                            }
                        }
                    }
                } else if (!state.isLoading) {
                    if (state.completedTripDisplays.isEmpty()) {
                        log("ExistingUserIntroScreen", "No trips found for driver")
                        // Reached only when the list is empty and no load is running. During the
                        // first load with an empty list, nothing is drawn inside the refreshable
                        // wrapper.
                        EmptyStateMessage(
                            icon = "🚗",
                            title = "NO TRIPS YET",
                            description = "Your completed trips will\nappear here"
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns a non-null error in the state into a snackbar on the shared host; it draws nothing
     * itself.
     */
    @Composable
    override fun HandleStateError(
        state: ExistingUserIntroState,
        viewModel: ExistingUserIntroViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        state.error?.let { error ->
            LaunchedEffect(error) {
                // Keyed on the error text. The same message across recompositions is not shown
                // again, while a different message cancels the pending call and shows the new one.
                // When the error becomes null, the effect leaves composition and its showSnackbar
                // call is cancelled.
                snackBarHostState.showSnackbar(error)
            }
        }
    }

    @Composable
    fun newDriverInfoCardStatic(
        driverName: String,
        driverAvatar: String?,
        vehicleInfo: String,
        etaDisplay: String?,
        onCallDriver: () -> Unit,
        onMessageDriver: () -> Unit
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Driver info card
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = CrossBorderAppColors.surfaceColor
                ),
                border = BorderStroke(1.dp, CrossBorderAppColors.borderBlue)
            ) {
                driverInfoContent(
                    driverAvatar = driverAvatar ?: "",
                    etaDisplay = etaDisplay,
                    driverName = driverName,
                    vehicleInfo = vehicleInfo
                )
            }

            // Action buttons
            DriverActionButtons(
                onCall = onCallDriver,
                onMessage = onMessageDriver
            )
        }
    }

    /**
     * Loading skeleton for an active trip card.
     */
    @Composable
    fun activeTripLoadingSkeleton() {
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            border = BorderStroke(1.dp, Color(0xFFE4E4E4))
        ) {
            tripLoadingSkeleton()
        }
    }

    /**
     * Loading skeleton for a completed trip card.
     */
    @Composable
    private fun CompletedTripLoadingSkeleton() {
        // Uses 12dp corners like CompletedTripCard so the placeholder has the same shape as the
        // card that replaces it, but it has no border.
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )
        ) {
            tripLoadingSkeletonContent()
        }
    }

    @Composable
    fun newTripCard(
        viewModel: ExistingUserIntroViewModel,
        trip: SimpleTripDisplay,
        onViewDetailsClick: () -> Unit,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            border = BorderStroke(1.dp, Color(0xFFE4E4E4))
        ) {
            with(NewTripCardContent(onViewDetailsClick, trip, this@ExistingUserIntroScreen, viewModel, strings)) {
                renderCard()
            }
        }
    }

    @Composable
    private fun CompletedTripCard(
        tripNumber: String,
        departureDate: String,
        departureTime: String,
        fromLocation: String,
        toLocation: String,
        status: TripDisplayStatus,
        strings: LocalizedStrings,
        onTap: () -> Unit
    ) {
        // The Card has no click handler of its own; taps reach the view model only through the
        // onTap passed into completedTripContent.
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            border = BorderStroke(1.dp, Color(0xFFE4E4E4))
        ) {
            completedTripContent(
                onCardClick = onTap,
                tripDisplayStatus = status,
                strings = strings,
                bookingId = tripNumber,
                price = "",
                pickupLocation = fromLocation,
                dropoffLocation = toLocation,
                dateTime = "$departureDate, $departureTime"
            )
        }
    }

    /**
     * Centred message for an empty list: a large icon over a bold title and a gray description.
     */
    @Composable
    private fun EmptyStateMessage(icon: String, title: String, description: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 40.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = icon, fontSize = 40.sp)
            Text(text = title, color = CrossBorderAppColors.darkBlue, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(text = description, color = Color(0xFF6B7280), fontSize = 14.sp, textAlign = TextAlign.Center)
        }
    }
}
