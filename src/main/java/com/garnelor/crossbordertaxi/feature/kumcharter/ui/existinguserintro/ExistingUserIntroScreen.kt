/*
 * Shows the start screen of the charter booking flow for a returning user: a fixed header card
 * with booking actions, then a scrolling list with the next upcoming trip and the recent trips.
 * State comes from a Koin-provided screen model as a StateFlow. User taps are sent back to it as
 * ExistingUserIntroIntent values. The screen model answers with one-off navigation events, which
 * this screen turns into pushes on the Voyager navigator. Errors in the state are shown once in a
 * snackbar and then acknowledged with ErrorShown, so the state is what decides whether an error is
 * still pending.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype.BookingTypeScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport.EmailSupportScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking.BookingCard
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking.MyBookingScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.LocalBackToMenu
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalLocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Voyager screen built on BaseScreen: Content gathers its dependencies, then hands the same values
 * to HandleStateError and Render, which the base type declares.
 */
class ExistingUserIntroScreen : BaseScreen<ExistingUserIntroState, ExistingUserIntroViewModel>() {

    @Composable
    override fun Content() {
        // Nullable: when there is no navigator, every navigation below is a no-op through the safe
        // calls, and the back handler treats the stack as empty.
        val navigator = LocalNavigator.current
        // Scoped to this screen by Voyager's Koin integration, so the same model and its state
        // survive recomposition.
        val viewModel = koinScreenModel<ExistingUserIntroViewModel>()
        // Every new state emission recomposes both HandleStateError and Render.
        val state by viewModel.state.collectAsState()
        // Remembered so the snackbar queue survives recomposition; the error handler and the
        // Scaffold's SnackbarHost share this single instance.
        val snackBarHostState = remember { SnackbarHostState() }

        val strings = LocalLocalizedStrings.current

        // Runs before Render in the same composition, so a pending error launches its snackbar
        // effect while the screen is drawn.
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    /**
     * Keys the effect on the error text. While the same non-null error stays in state, the effect
     * runs once and is not relaunched. Once the error goes back to null the effect leaves
     * composition, so a later error starts a fresh snackbar, even one with the same text.
     */
    @Composable
    override fun HandleStateError(
        state: ExistingUserIntroState,
        viewModel: ExistingUserIntroViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Error handling with snackbar
        state.error?.let { error ->
            LaunchedEffect(error) {
                // Suspends until the snackbar is dismissed or times out. The acknowledgement
                // therefore comes only after the message has been on screen.
                snackBarHostState.showSnackbar(
                    message = error
                )
                // If the error text changes before the snackbar ends, this coroutine is cancelled
                // and this line is skipped for the old error; the new key's effect sends it
                // instead.
                viewModel.handleIntent(ExistingUserIntroIntent.ErrorShown)
            }
        }
    }

    /**
     * Draws the layout and wires every control to an intent. Navigation does not happen here
     * directly; it waits for the screen model to emit an event, which the collector below handles.
     */
    @Composable
    override fun Render(
        state: ExistingUserIntroState,
        viewModel: ExistingUserIntroViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, so it logs once for each state change and not
        // just once per screen.
        log("KumCharter ExistingUserIntroScreen", "state: isLoading=${state.isLoading}, upcoming=${state.upcomingTrips.size}")

        // Observe navigation events from ViewModel
        LaunchedEffect(viewModel.navigationEvent) {
            // The effect is keyed on the flow instance, so collection starts once and runs for as
            // long as Render stays composed. Events emitted while nothing is collecting are not
            // seen by this block.
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is ExistingUserIntroNavigationEvent.ToBookingScreen -> {
                        // Each push adds a new screen instance on top of this one. Returning from
                        // it pops back here with this screen model still alive.
                        navigator?.push(BookingTypeScreen())
                    }
                    is ExistingUserIntroNavigationEvent.ToMyBookingsScreen -> {
                        // Pass the initialTab from the navigation event
                        navigator?.push(MyBookingScreen(initialTab = event.initialTab))
                    }
                    is ExistingUserIntroNavigationEvent.ToTripDetailsScreen -> {
                        // The booking id comes from the event; the screen model picks which trip
                        // it refers to.
                        navigator?.push(TripDetailsScreen(event.bookingId))
                    }
                    is ExistingUserIntroNavigationEvent.ToEmailSupportScreen -> {
                        // The support action in the top bar sends OpenSupport. Whether that leads
                        // to this event is up to the screen model.
                        navigator?.push(EmailSupportScreen())
                    }
                }
            }
        }

        // Read here, outside the click lambda, because composition locals can only be read during
        // composition.
        val backToMenu = LocalBackToMenu.current

        // Wraps the whole Scaffold so a swipe gesture can go back on the same navigator the top
        // bar uses.
        SwipeBackContainer(
            navigator = navigator
        ) {
            // The Scaffold supplies paddingValues that account for the top bar. The content column
            // applies them, so the header card starts below the bar.
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        containerColor = KumCharterAppColors.brandPrimary,
                        contentColor = Color.White, // White text for contrast
                        title = "Kumcharter",
                        navigationAction = {
                            val canPop = (navigator?.items?.size ?: 0) > 1
                            if (canPop) {
                                // A stack size above 1 means a previous screen exists. For
                                // example, with 2 entries this pops back to it.
                                navigator?.pop()
                            } else {
                                // With this screen alone on the stack, the local back-to-menu
                                // callback is used if one is provided. Only when none is present
                                // does the elvis fall through to closing the activity, because
                                // invoke returns a non-null Unit.
                                backToMenu?.invoke() ?: closeActivity()
                            }
                        },
                        actions = {
                            IconButton(onClick = { viewModel.handleIntent(ExistingUserIntroIntent.OpenWhatsAppSupport) }) { WhatsAppIcon() }
                            IconButton(onClick = { viewModel.handleIntent(ExistingUserIntroIntent.OpenSupport) }) { SupportIcon() }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(hostState = snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                val listState = rememberLazyListState()
                // Animate header elevation based on scroll state (top-level for calculation)
                val isScrolled by remember {
                    // derivedStateOf makes readers of isScrolled recompose only when the boolean
                    // flips, not on every pixel of scroll offset.
                    derivedStateOf {
                        // Scrolled means the list has moved at all. Index 0 with offset 0 gives
                        // false; index 0 with offset 1, or any index from 1 up, gives true.
                        val scrolled = listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
                        // Runs each time the derived value is recalculated, which follows every
                        // scroll position change even when the result does not flip.
                        log("StickyHeaderShadow", "firstVisibleItemIndex=${listState.firstVisibleItemIndex}, firstVisibleItemScrollOffset=${listState.firstVisibleItemScrollOffset}, isScrolled=$scrolled")
                        scrolled
                    }
                }
                // Animates between 0.dp and 6.dp over 200 ms whenever isScrolled flips, so the
                // header shadow fades in and out instead of jumping.
                val elevation: Dp by animateDpAsState(
                    targetValue = if (isScrolled) 6.dp else 0.dp,
                    animationSpec = tween(durationMillis = 200)
                )
                // Reads the animated value here, so this scope recomposes on each animation frame
                // and logs once per frame during the 200 ms transition.
                log("StickyHeaderShadow", "headerElevation=$elevation, isScrolled=$isScrolled")
                // Splits the screen into a header that does not scroll and a list below it. Only
                // the LazyColumn moves, and its state drives the header shadow.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                ) {
                    // Top card with white background
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .zIndex(1f)
                            .shadow(
                                elevation = elevation, // Animated elevation based on scroll
                                shape = RoundedCornerShape(0.dp),
                                ambientColor = Color.Black.copy(alpha = 0.25f),
                                spotColor = Color.Black.copy(alpha = 0.25f)
                            ),
                        shape = RoundedCornerShape(0.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                    ) {
                        // The Card's own elevation is 0.dp and its zIndex is 1f. That way the only
                        // shadow is the animated shadow modifier, drawn above the list that
                        // scrolls beneath it.
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 20.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Text(
                                text = "Where to next?",
                                color = whereToNextBlue,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )

                            Text(
                                text = "Safe and comfortable transportation for you",
                                color = whereToNextBlue,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp
                            )

                            // Add some spacing
                            Spacer(modifier = Modifier.height(4.dp))

                            // Sends StartBooking; any resulting screen change arrives through the
                            // navigation event collector.
                            Button(
                                onClick = {
                                    viewModel.handleIntent(ExistingUserIntroIntent.StartBooking)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(48.dp),
                                shape = RoundedCornerShape(100.dp),
                                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = whereToNextBlue
                                )
                            ) {
                                // The label is a separate composable so the Button only supplies
                                // shape, padding and colour.
                                BookNowText()
                            }

                            // A clickable Box instead of a second Button. The clip comes before
                            // the clickable so the touch ripple keeps the 5.dp rounded corners.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(38.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color.White)
                                    .clickable { viewModel.handleIntent(ExistingUserIntroIntent.ViewMyBookings) },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "My Bookings",
                                    color = whereToNextBlue,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    // The bottom padding adds the navigation bar inset to a fixed 24.dp. With a
                    // 48.dp inset, for example, the last item can scroll up to 72.dp above the
                    // screen edge.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFF3F3F3)),
                        state = listState,
                        // extra bottom padding to avoid nav bar overlap when scrolling to end
                        contentPadding = PaddingValues(
                            top = 15.dp,
                            bottom = 24.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                        ),
                        verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        // My Upcoming Booking header and content in one item
                        item {
                            // The upcoming heading and its card share one lazy item, so they
                            // always scroll together.
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = "My Upcoming Booking",
                                        color = upcomingLabelText,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                    // Show "View All" only when there are multiple upcoming trips
                                    if (state.hasMultipleUpcomingTrips) {
                                        // Rendered only while the state flag is true; with the
                                        // flag false the Row keeps just the heading on its left.
                                        Text(
                                            text = "View All",
                                            color = KumCharterAppColors.textBlue,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium,
                                            modifier = Modifier.clickable {
                                                // Sends ViewAllUpcoming; the screen model picks the
                                                // destination, such as My Bookings with a chosen
                                                // initial tab.
                                                viewModel.handleIntent(ExistingUserIntroIntent.ViewAllUpcoming)
                                            }
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(12.dp))

                                // Upcoming trip display based on booking data
                                when {
                                    // The branches are checked in order, so loading wins: the
                                    // skeleton shows even if earlier trips are still in state.
                                    state.isLoading -> {
                                        // Show loading skeleton while fetching data
                                        ShowUpcomingTripLoadingSkeleton()
                                    }
                                    // Reached only when not loading. Its button sends
                                    // BookFirstTrip, not StartBooking, so the screen model can
                                    // tell the two entry points apart.
                                    !state.hasUpcomingTrips -> {
                                        // Show "No Upcoming Trips" when there are no bookings
                                        ShowNoTripsCard(
                                            onPlanFirstTripClick = {
                                                viewModel.handleIntent(
                                                    ExistingUserIntroIntent.BookFirstTrip
                                                )
                                            }
                                        )
                                    }
                                    else -> {
                                        // Show the first upcoming trip card
                                        state.upcomingTrips.take(1).forEach { tripDisplay ->
                                            ShowUpcomingTripCard(
                                                tripDisplay = tripDisplay,
                                                onTap = {
                                                    viewModel.handleIntent(ExistingUserIntroIntent.ViewTripDetails(tripDisplay.id))
                                                }
                                            )
                                            // take(1) limits this to one card even when more
                                            // upcoming trips exist; the rest are reached through
                                            // View All. The spacer follows the card, so there is
                                            // always a 12.dp gap after it.
                                            Spacer(modifier = Modifier.height(12.dp))
                                        }
                                    }
                                }
                            }
                        }

                        // Recent items - shown only when there are recent trips
                        if (state.hasRecentTrips) {
                            // Left out of the list entirely while hasRecentTrips is false, so no
                            // heading or space is drawn for an empty section.
                            item {
                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).padding(top = 4.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = "Recent",
                                            color = upcomingLabelText,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                        // Uses a different flag from the one guarding the section.
                                        // The View All link can therefore be hidden while the
                                        // Recent section is still shown.
                                        if (state.hasAnyRecentTrips) {
                                            Text(
                                                text = "View All",
                                                color = KumCharterAppColors.textBlue,
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight.Medium,
                                                modifier = Modifier.clickable {
                                                    // Sends ViewAllRecent; as with the upcoming link,
                                                    // the screen model chooses where this leads.
                                                    viewModel.handleIntent(ExistingUserIntroIntent.ViewAllRecent)
                                                }
                                            )
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(12.dp))
                                    // Every recent trip is drawn inside this one lazy item, so all
                                    // of them are composed together rather than loaded one by one
                                    // as they scroll into view.
                                    state.recentTrips.forEach { tripDisplay ->
                                        ShowRecentTripCard(
                                            tripDisplay = tripDisplay,
                                            onTap = {
                                                viewModel.handleIntent(ExistingUserIntroIntent.ViewRecentTripDetails(tripDisplay.id))
                                            }
                                        )
                                        // A 12.dp spacer follows each card, including the last
                                        // one, and it adds to the list's 24.dp bottom content
                                        // padding.
                                        Spacer(modifier = Modifier.height(12.dp))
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

private val whereToNextBlue = Color(0xFF006BA6)
private val upcomingLabelText = Color(0xFF1F2937)
private val recentCardBorder = Color(0xFFDDDDDD)

/** The WhatsApp image of the top bar's support action, 24 by 24 dp. */
@Composable
private fun WhatsAppIcon() {
    ComposableSingletonsExistingUserIntroScreen.whatsAppIconLambda()
}

/** The white e-mail icon of the top bar's support action. */
@Composable
private fun SupportIcon() {
    ComposableSingletonsExistingUserIntroScreen.supportIconLambda()
}

/** The "Book Now" label of the header card's main button. */
@Composable
private fun RowScope.BookNowText() {
    ComposableSingletonsExistingUserIntroScreen.bookNowTextLambda(this)
}

/** Gray placeholder blocks shown in place of the upcoming trip card while trips load. */
@Composable
private fun ShowUpcomingTripLoadingSkeleton() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        content = ComposableSingletonsExistingUserIntroScreen.upcomingTripSkeletonLambda
    )
}

/** Shown when there is no upcoming trip: a short note and a button that starts a first booking. */
@Composable
private fun ShowNoTripsCard(onPlanFirstTripClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, recentCardBorder)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(painter = painterFor(AppDrawable.IC_NO_TRIPS_FOUND), contentDescription = null, modifier = Modifier.width(31.5.dp).height(36.dp))
            Text(text = "No Upcoming Trips", color = upcomingLabelText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Button(
                onClick = onPlanFirstTripClick,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(100.dp),
                colors = ButtonDefaults.buttonColors(containerColor = whereToNextBlue),
                content = ComposableSingletonsExistingUserIntroScreen.bookFirstTripTextLambda
            )
        }
    }
}

/** The next upcoming trip, drawn with the same card as the bookings list. */
@Composable
private fun ShowUpcomingTripCard(tripDisplay: UpcomingTripDisplay, onTap: () -> Unit) {
    BookingCard(trip = tripDisplay, onClick = onTap)
}

/** One recent trip: booking id and status tag, then the route, date and price. */
@Composable
private fun ShowRecentTripCard(tripDisplay: RecentTripDisplay, onTap: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onTap),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, recentCardBorder)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = tripDisplay.bookingId, color = upcomingLabelText, fontSize = 12.sp)
                Text(
                    text = tripDisplay.statusLabel,
                    color = tripDisplay.statusTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .background(tripDisplay.statusBgColor, RoundedCornerShape(20.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                )
            }
            Text(text = tripDisplay.route, color = upcomingLabelText, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(text = tripDisplay.dateTime, color = KumCharterAppColors.gray3, fontSize = 12.sp)
                Text(text = tripDisplay.price, color = upcomingLabelText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
