/*
 * Draws the booking-type screen of the cross-border taxi flow: a route card with pick-up and
 * drop-off fields joined by a drawn line and a trip-direction toggle, and, once both ends are
 * filled, a notice card for the chosen taxi country. Content gathers the navigator, the
 * Koin-provided view model, the collected state, a remembered snackbar host and the localized
 * strings, then passes them to HandleStateError and then Render. Every user action goes one way,
 * as a BookingTypeIntent sent through viewModel.handleIntent, and the screen redraws from the new
 * state it collects. Field heights measured during layout are kept in remembered Dp state so the
 * connecting line can be sized to the gap between the two icons.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Holds no state of its own; everything it draws comes from BookingTypeState, so behaviour changes
 * belong in the view model and its intents rather than here.
 */
class BookingTypeScreen(
) : BaseScreen<BookingTypeState, BookingTypeViewModel>() {
    
    @Composable
    override fun Content() {
        // Centralized boilerplate
        val navigator = LocalNavigator.current
        // koinScreenModel ties the view model to this screen in Voyager, so the same instance
        // survives recompositions and is the one passed to every helper below.
        val viewModel = koinScreenModel<BookingTypeViewModel>()
        // collectAsState turns the view model's state flow into Compose state; each new emission
        // recomposes Content and everything it hands the state to.
        val state by viewModel.state.collectAsState()
        // Remembered so the snackbar queue and the message currently showing are not lost when
        // Content recomposes.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        
        // Handle state-based errors
        HandleStateError(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )
        
        // Screen-specific render implementation
        Render(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )
    }

    /**
     * Render the route information card with locations and trip direction controls
     */
    @Composable
    private fun RouteInformationCard(
        strings: LocalizedStrings,
        viewModel: BookingTypeViewModel,
        state: BookingTypeState
    ) {
        // Heights of the pick-up field and the toggle row, used to size the connecting line
        val firstTextFieldHeight = remember { mutableStateOf(0.dp) }
        // Both heights start at 0.dp, so on the first frame the connecting line is computed from
        // zeros; the real sizes arrive through onGloballyPositioned after layout, and writing them
        // here triggers a recomposition that redraws the line at its proper length.
        val secondTextFieldHeight = remember { mutableStateOf(0.dp) }
        // Read once here and handed down so the pixel sizes reported by onGloballyPositioned can
        // be converted to Dp in the right density.
        val density = LocalDensity.current
        
        // The modifiers apply in order: the white fill first, then the rounded border around the
        // full size, then 15.dp of padding inside that border.
        Box(
            modifier = Modifier
                .background(Color.White)
                .border(
                    width = 1.dp,
                    color = CrossBorderAppColors.gray1,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Icons on the left, fields on the right; the line between the icons has height first
            // + second - 4.dp - 20.dp. For example, a 24.dp pick-up text and a separator row of
            // 37.2.dp (the 17.2.dp toggle plus 10.dp padding above and below, measured outside
            // that padding) give 24 + 37.2 - 4 - 20 = 37.2.dp of line.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Location Icons Column
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.width(20.dp)
                ) {
                    // Pick-up icon
                    Image(
                        painter = painterFor(AppDrawable.IC_PICKUP),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(vertical = 2.dp)
                            .size(width = 20.dp, height = 20.dp)
                    )
                    
                    // Vertical line connecting the pick-up and drop-off icons
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height((firstTextFieldHeight.value + secondTextFieldHeight.value - 4.dp) - 20.dp) // Dynamic height to reach drop-off
                            .background(Color(0xFF3B3B3B))
                            .align(Alignment.CenterHorizontally)
                    )
                    
                    // Drop Off Icon  
                    Image(
                        painter = painterFor(AppDrawable.IC_DROPOFF),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(width = 20.dp, height = 20.dp)
                    )
                }
                
                // Location Fields Column (Pickup and Drop Off)
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Pickup Location Field
                    LocationInputView(
                        isOrigin = true,
                        isLocked = state.isOriginLocked,
                        country = state.taxiCountry,
                        strings = strings,
                        originText = state.origin,
                        destinationText = state.destination,
                        onClick = { if (!state.isOriginLocked) viewModel.handleIntent(BookingTypeIntent.SelectPickupLocation) },
                        onHeightChanged = { firstTextFieldHeight.value = it },
                        density = density
                    )
                    
                    // Separator line with the trip direction toggle
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onGloballyPositioned { coordinates ->
                                secondTextFieldHeight.value = with(density) { coordinates.size.height.toDp() }
                            }
                            .padding(vertical = 10.dp)
                    ) {
                        // A 1.dp-high spacer that takes the remaining width draws the divider; the
                        // toggle image after it sets the row's height.
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .background(CrossBorderAppColors.gray1)
                                .weight(1f)
                                .align(Alignment.CenterVertically)
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                        // Tapping the toggle always sends ToggleTripDirection; unlike the two
                        // field clicks, no lock flag is checked here before sending.
                        Image(
                            painter = painterFor(AppDrawable.IC_TOGGLE),
                            contentDescription = null,
                            modifier = Modifier
                                .size(width = 14.83.dp, height = 17.2.dp)
                                .clickable { 
                                    viewModel.handleIntent(BookingTypeIntent.ToggleTripDirection)
                                }
                                .align(Alignment.CenterVertically)
                        )
                    }
                    
                    // Drop Off Location Field
                    LocationInputView(
                        isOrigin = false,
                        isLocked = state.isDestinationLocked,
                        country = state.taxiCountry,
                        strings = strings,
                        originText = state.origin,
                        destinationText = state.destination,
                        onClick = { if (!state.isDestinationLocked) viewModel.handleIntent(BookingTypeIntent.SelectDropoffLocation) },
                        onHeightChanged = null,
                        density = density
                    )
                }
            }
        }
    }
    
    /**
     * Render the taxi information card based on the selected taxi country
     */
    @Composable
    private fun TaxiInformationCard(
        country: TaxiCountry
    ) {
        // Background comes before both padding calls, so the white fill also covers the 35.dp side
        // insets and the 15.dp bottom inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 35.dp)
                .padding(bottom = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The icon is pushed 3.dp down from the row's top, beside the bold title in the
                // column next to it.
                Icon(
                    imageVector = IconProvider.info,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(18.dp),
                    tint = Color(0xFFD97706)
                )
                
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // This when is an expression, so it must cover every TaxiCountry case; adding
                    // a country stops compilation here and in LocationInputView until that case is
                    // handled.
                    Text(
                        text = when (country) {
                            TaxiCountry.SG_TAXI -> "SG Cross-Border Taxi"
                            TaxiCountry.MY_TAXI -> "MY Cross-Border Taxi"
                        },
                        color = Color(0xFF92400E),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    
                    
                    Column(
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each country shows two fixed English bullet lines, unlike the locked
                        // notices, which come from LocalizedStrings.
                        when (country) {
                            TaxiCountry.SG_TAXI -> {
                                Text(
                                    text = "• Pick-up/Drop-off anywhere in Singapore",
                                    color = CrossBorderAppColors.darkOrange,
                                    fontSize = 12.sp,
                                    lineHeight = 16.sp
                                )
                                Text(
                                    text = "• Pick-up/Drop-off only at Larkin Terminal, Jb",
                                    color = CrossBorderAppColors.darkOrange,
                                    fontSize = 12.sp,
                                    lineHeight = 16.sp
                                )
                            }
                            TaxiCountry.MY_TAXI -> {
                                Text(
                                    text = "• Pick-up/Drop-off anywhere in West Malaysia",
                                    color = CrossBorderAppColors.darkOrange,
                                    fontSize = 12.sp,
                                    lineHeight = 16.sp
                                )
                                Text(
                                    text = "• Pick-up/Drop-off only at Ban San St, SG",
                                    color = CrossBorderAppColors.darkOrange,
                                    fontSize = 12.sp,
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Called on every recomposition of Content, but starts work only while state.error is
     * non-null.
     */
    @Composable
    override fun HandleStateError(
        state: BookingTypeState,
        viewModel: BookingTypeViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the error text: it restarts only when the message changes, so the
        // same string staying in state is not shown twice, and a different message cancels the
        // running coroutine and starts a new one.
        state.error?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorDismissed is sent only afterwards; if the effect is cancelled first,
                // because the error changed or became null, that intent is not sent from this run.
                snackBarHostState.showSnackbar(error)
                viewModel.handleIntent(BookingTypeIntent.ErrorShown)
            }
        }
    }
    
    @Composable
    override fun Render(
        state: BookingTypeState,
        viewModel: BookingTypeViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition, so it logs each state change and also recompositions caused
        // by anything else.
        log("BookingTypeScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, selectedType=${state.selectedBookingType}")

        // Handle navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            // Keyed on the navigationEvents object, so renderNavigation is started once and
            // restarted only if the view model exposes a different object; it is cancelled when
            // Render leaves composition.
            NavigationEffect(viewModel, navigator).run()
        }

        // Refresh data when screen is first loaded or resumed
        LaunchedEffect(Unit) {
            // Keyed on Unit, so it runs once each time Render enters composition and not on later
            // recompositions.
            viewModel.onScreenResumed()
        }
        
        // Notify the view model when the screen enters the composition
        DisposableEffect(Unit) {
            // Also runs once per entry into composition; the empty onDispose means nothing is sent
            // to the view model when the screen leaves.
            viewModel.loadSelectedLocation()
            onDispose {}
        }
        
        SwipeBackContainer(
            navigator = navigator
        ) {
            // The outer Box lets the snackbar host sit over the bottom of the content instead of
            // being laid out below it in the column.
            Scaffold(
                topBar = { TopBarContent(navigator).RenderTopBar() },
                bottomBar = { ContinueContent(viewModel, state).RenderContent() },
                containerColor = Color.White
            ) { paddingValues ->
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Route information card
                    RouteInformationCard(strings, viewModel, state)
                    
                    // Show taxi information when both origin and destination are selected
                    if (state.origin.isNotEmpty() && state.destination.isNotEmpty()) {
                        // Shown only when both origin and destination are non-empty strings; an
                        // empty value in either one hides the whole card.
                        TaxiInformationCard(state.taxiCountry)
                    }
                }

                // Aligned to the bottom centre of the Box, so snackbars overlay the column's
                // content rather than pushing it.
                SnackbarHost(
                    hostState = snackBarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
            }
        }
    }
    
    /**
     * Location input view - displays location or placeholder text for pickup/dropoff
     */
    @Composable
    private fun LocationInputView(
        isOrigin: Boolean,
        isLocked: Boolean,
        country: TaxiCountry,
        strings: LocalizedStrings,
        originText: String,
        destinationText: String,
        onClick: () -> Unit,
        onHeightChanged: ((Dp) -> Unit)? = null,
        density: Density
    ) {
        // One composable serves both ends: isOrigin picks which of the two passed texts to show
        // and which pair of notice strings to use.
        val displayText = if (isOrigin) originText else destinationText
        
        // Locked fields get no clickable modifier, so onClick cannot fire for them; the callers
        // also check the lock before sending an intent.
        if (isLocked) {
            // Show locked text field with alert message
            val alertText = when (country) {
                // Four notices in all, chosen by country and by end: SG or MY, pick-up or
                // drop-off.
                TaxiCountry.SG_TAXI ->
                    if (isOrigin) strings.sgPickupLockedNotice()
                    else strings.sgDropoffLockedNotice()
                TaxiCountry.MY_TAXI ->
                    if (isOrigin) strings.myPickupLockedNotice()
                    else strings.myDropoffLockedNotice()
            }
            
            // In the locked case the reported height is the whole column, notice row included, so
            // a notice that wraps onto more lines lengthens the connecting line.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        if (onHeightChanged != null) {
                            val heightDp = with(density) { coordinates.size.height.toDp() }
                            onHeightChanged(heightDp)
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = displayText,
                    modifier = Modifier.fillMaxWidth(),
                    color = CrossBorderAppColors.darkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                
                // An empty notice string hides the alert row and leaves only the bold location
                // text.
                if (alertText.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterFor(AppDrawable.IC_ALERT_INFO),
                            contentDescription = null,
                            modifier = Modifier.size(16.4.dp, 15.dp),
                            tint = CrossBorderAppColors.secondaryColor
                        )
                        // The 3.6.dp start padding adds to the row's 4.dp spacing, so the notice
                        // text starts 7.6.dp after the icon.
                        Text(
                            modifier = Modifier.padding(start = 3.6.dp),
                            text = alertText,
                            color = Color(0xFF000000),
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }
        } else {
            // Show normal selectable text field
            if (displayText.isEmpty()) {
                // Show placeholder text
                val placeholderText = if (isOrigin) strings.pickupPlaceholder() else strings.dropoffPlaceholder()
                // Shown for an unlocked field with empty text; it stays clickable so the user can
                // start picking a location, and its smaller italic style gives a different
                // measured height than filled text.
                Text(
                    text = placeholderText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onClick)
                        .onGloballyPositioned { coordinates ->
                            if (onHeightChanged != null) {
                                val heightDp = with(density) { coordinates.size.height.toDp() }
                                onHeightChanged(heightDp)
                            }
                        },
                    color = Color(0xFFCCCCCC), // Placeholder text color
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic
                )
            } else {
                // Show actual location text
                Text(
                    text = displayText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onClick)
                        .onGloballyPositioned { coordinates ->
                            if (onHeightChanged != null) {
                                // Both unlocked branches measure only the Text itself; the
                                // drop-off field passes a null onHeightChanged, so only the
                                // pick-up field's height ever reaches the line calculation.
                                val heightDp = with(density) { coordinates.size.height.toDp() }
                                onHeightChanged(heightDp)
                            }
                        },
                    color = CrossBorderAppColors.darkBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
