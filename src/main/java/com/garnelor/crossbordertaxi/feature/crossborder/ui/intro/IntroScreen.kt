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
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.components.AlignedText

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
        state.error?.let { error ->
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
        log("IntroScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}")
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
            navigator = navigator,
            content = {
                Scaffold(
                    topBar = {
                        CustomTopAppBar(
                            title = strings.getTitle(),
                            navigationAction = {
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
                        StickyBottomBar {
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
                            WelcomeSection()
                        }
                        item {
                            // This is the only section given the view model, so it is the one that
                            // can read or change booking state.
                            PickupDropoffSection(viewModel)
                        }
                        item {
                            HowItWorksSection()
                        }
                        item {
                            ServiceFeaturesSection()
                        }
                    }
                }
            }
        )
    }
}

// Component functions
@Composable
fun WelcomeSection() {
    // Heading and intro paragraph for the top of the screen. fillMaxWidth lets CenterHorizontally
    // and TextAlign.Center center the text against the full width rather than against the widest
    // line.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // lineHeight is fixed at 32sp so the heading keeps its spacing when it wraps onto a second
        // line on narrow screens.
        Text(
            text = "Cross-Border Travels",
            color = CrossBorderAppColors.darkBlue,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 32.sp
        )

        // This fixed gap is the only spacing between the heading and the paragraph, because the
        // Column uses Arrangement.Top and adds no spacing of its own.
        Spacer(Modifier.height(15.dp))

        // This colour is a literal rather than a CrossBorderAppColors getter, so it stays the same
        // when the shared palette changes.
        Text(
            text = "Ride safe and worry-free with licensed and legal taxis. Crossing the Causeway is now safer and more convenient than ever.",
            color = Color(0xFF4B5563),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 23.sp
        )
    }
}

/**
 * A card showing three numbered steps joined by thin vertical connector lines, with a centered
 * title above and a small footer note below.
 */
@Composable
fun HowItWorksSection() {
    // A white card with a 1dp gray border and 1dp elevation. The pick-up card and the feature
    // cards use the same shape and similar borders, so the sections look alike.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
    ) {
        // The outer spacedBy(16dp) separates the title, the steps and the footer. The inner
        // spacedBy(8dp) puts 8dp above and below each 40dp connector, so each step-to-step gap is
        // 56dp. Each connector sits at start = 12dp and is 1dp wide, so it covers 12–13dp. That
        // lines it up under the centre of the 23dp number circle, which falls at 11.5dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Title
            Text(
                text = "How It Works",
                modifier = Modifier.fillMaxWidth(),
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Steps Column
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Step 1
                HowItWorksStepItem(
                    number = 1,
                    title = "Book Your Ride",
                    description = "Enter your pickup and dropoff"
                )

                // Divider Line
                Box(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .width(1.dp)
                        .height(40.dp)
                        .background(CrossBorderAppColors.gray1)
                )

                // Step 2
                HowItWorksStepItem(
                    number = 2,
                    title = "Confirm & Pay",
                    description = "Choose your payment method"
                )

                // Divider Line
                Box(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .width(1.dp)
                        .height(40.dp)
                        .background(CrossBorderAppColors.gray1)
                )

                // Step 3
                HowItWorksStepItem(
                    number = 3,
                    title = "Enjoy Your Trip",
                    description = "Relax while we handle the rest"
                )
            }

            // Footer Text
            Text(
                text = "Our drivers are trained to assist with luggage and provide information about the cities.",
                color = CrossBorderAppColors.gray3,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 16.5.sp,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * One step row: a filled circle holding the step number, with a title and a description stacked
 * beside it. number is only turned into text, so any Int shows, but more than two digits will
 * crowd the 23dp circle.
 */
@Composable
fun HowItWorksStepItem(
    number: Int,
    title: String,
    description: String
) {
    // CenterVertically centres the circle against the two-line text block. spacedBy(10dp) sets the
    // fixed gap between the circle and the text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Number Circle
        Box(
            modifier = Modifier
                .size(23.dp)
                .background(
                    color = CrossBorderAppColors.secondaryColor,
                    shape = RoundedCornerShape(9999.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // fillMaxWidth makes the text span the whole 23dp box, so TextAlign.Center does the
            // horizontal centring. contentAlignment = Center in the Box handles the vertical
            // centring.
            AlignedText(
                text = number.toString(),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                textAlign = TextAlign.Center
            )
        }

        // Text Column
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and description both take the palette's Gray3, as the titles and body text in
            // the feature cards do.
            Text(
                text = title,
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            // A lineHeight of 17sp on a 12sp font keeps a wrapped description evenly spaced under
            // the title.
            Text(
                text = description,
                color = CrossBorderAppColors.gray3,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 17.sp
            )
        }
    }
}

/**
 * A card showing the route between the two endpoints and the two taxi service options. viewModel
 * is used only to send IntroIntent.StartBooking from either service card, and this composable
 * reads no state from it.
 */
@Composable
fun PickupDropoffSection(viewModel: IntroViewModel) {
    // The border uses Gray5 rather than the Gray1 used by the other cards in this file, so this
    // card's outline differs from theirs.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = CrossBorderAppColors.white
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray5)
    ) {
        // Uses 17dp padding where the other cards use 16dp or less. The route row and the service
        // cards below both fill this padded width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            Text(
                text = "Pick-up & Drop-off Locations",
                modifier = Modifier.fillMaxWidth(),
                color = CrossBorderAppColors.darkBlue,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // The 32dp spacers above and below the route row give it the most vertical space of
            // any block on the card.
            Spacer(Modifier.height(32.dp))

            // Map pin icons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Singapore pin
                Column(
                    modifier = Modifier.width(90.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each endpoint is a fixed 90dp column, so the dashed connector gets the row
                    // width minus 180dp. On a 300dp content width, for example, the connector is
                    // 120dp wide. This pin circle is 48dp, the same height as the connector box,
                    // so the two line up.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(
                                color = CrossBorderAppColors.secondaryColor,
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // contentDescription is null, so screen readers skip the icon and announce
                        // only the "Singapore" label below it.
                        Icon(
                            painter = painterFor(AppDrawable.IC_BUILDING),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                    // Places the label 8dp under the circle. The label makes the column taller
                    // than 48dp, which is why the connector is top-aligned instead of centred.
                    Spacer(Modifier.height(8.dp))
                    // The label is centred within the 90dp column. Longer names wrap inside that
                    // width instead of pushing the connector.
                    Text(
                        text = "Singapore",
                        fontSize = 12.sp,
                        color = Color(0xFF374151),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
                // Dashed line with car
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .align(Alignment.Top)
                ) {
                    // The enclosing box takes weight(1f) and overrides the row's CenterVertically
                    // with align(Alignment.Top). This keeps the line level with the 48dp circles
                    // instead of the centre of the taller pin columns.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                    ) {
                        // The Canvas fills the 48dp box, so size.height / 2 is 24dp. That puts the
                        // line through the centre of both pin circles.
                        Canvas(modifier = Modifier.fillMaxSize()) {
                            // strokeWidth and the dash intervals are turned into pixels with toPx
                            // inside the draw scope, so the line looks the same at every screen
                            // density. Each interval is 2dp drawn and 2dp blank, and the line runs
                            // the full connector width.
                            drawLine(
                                color = CrossBorderAppColors.textGray,
                                start = androidx.compose.ui.geometry.Offset(0f, size.height / 2),
                                end = androidx.compose.ui.geometry.Offset(size.width, size.height / 2),
                                strokeWidth = 2.dp.toPx(),
                                pathEffect = androidx.compose.ui.graphics.PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()))
                            )
                        }
                    }
                    // The 22dp icon, centred in the 48dp box, would span 13–35dp. The -20dp offset
                    // moves it to -7–15dp, so it sits above the dashed line at 24dp and partly
                    // outside the box. offset moves only what is drawn and leaves the layout
                    // unchanged.
                    Icon(
                        painter = painterFor(AppDrawable.IC_CAR_WHITE),
                        contentDescription = null,
                        modifier = Modifier
                            .size(22.dp)
                            .offset(y = (-20).dp)
                            .align(Alignment.Center),
                        tint = CrossBorderAppColors.primaryColor
                    )
                }
                // West Malaysia pin
                Column(
                    modifier = Modifier.width(90.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This pin copies the left one exactly, with a different label. Any change to
                    // the pin size must be made in both places and in the 48dp connector height to
                    // keep them aligned.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(
                                color = CrossBorderAppColors.secondaryColor,
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon is tinted White so it shows against the secondary-color circle,
                        // whatever colors the drawable itself contains.
                        Icon(
                            painter = painterFor(AppDrawable.IC_BUILDING),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "West Malaysia",
                        fontSize = 12.sp,
                        color = Color(0xFF374151),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Matches the 32dp gap above the route row, so the row sits evenly between the title
            // and the service cards.
            Spacer(Modifier.height(32.dp))

            // Taxi options
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Both service cards send the same IntroIntent.StartBooking, so the intent itself
                // does not say which card was tapped. Only the text and the literal fill and
                // border colours differ between them.
                TaxiServiceCard(
                    title = "Singapore Taxis",
                    pickupText = "Pick-up: Only at Larkin Terminal in JB",
                    dropoffText = "Drop-off: Anywhere in Singapore",
                    color = Color(0xFFEFF6FF),
                    borderColor = Color(0xFFBFDBFE),
                    onClick = { viewModel.handleIntent(IntroIntent.StartBooking) }
                )
                // The second card's fill and border colours are also literals. The title and icon
                // color still come from CrossBorderAppColors.secondaryColor inside
                // TaxiServiceCard.
                TaxiServiceCard(
                    title = "Malaysia Taxis",
                    pickupText = "Pick-up: Anywhere in West Malaysia",
                    dropoffText = "Drop-off: Only at Ban San St in SG",
                    color = Color(0xFFF0FDF4),
                    borderColor = Color(0xFFBBF7D0),
                    onClick = { viewModel.handleIntent(IntroIntent.StartBooking) }
                )
            }
        }
    }
}

/**
 * A full-width tappable card with a square car icon on the left and a title with two detail lines
 * on the right. The caller's color and borderColor tint only the card surface and its outline.
 */
@Composable
private fun TaxiServiceCard(
    title: String,
    pickupText: String,
    dropoffText: String,
    color: Color,
    borderColor: Color,
    onClick: () -> Unit
) {
    // Passing onClick to Card uses Material 3's clickable card, so the whole surface, padding
    // included, responds to a tap.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = color),
        border = BorderStroke(1.dp, borderColor)
    ) {
        // Alignment.Top keeps the 32dp icon level with the title even when the text column grows
        // taller.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(13.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Car icon
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color = CrossBorderAppColors.secondaryColor,
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A 12dp icon in a 32dp rounded box leaves 10dp of margin on each side.
                Icon(
                    painter = painterFor(AppDrawable.IC_CAR_WHITE),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
            }

            // Text Column
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the secondary color, the same color as the icon box beside it.
                Text(
                    text = title,
                    color = CrossBorderAppColors.secondaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The 4dp spacers are the only separation between the three text lines, because
                // the column uses Arrangement.Top with no spacedBy.
                Spacer(Modifier.height(4.dp))
                Text(
                    text = pickupText,
                    color = Color(0xFF374151),
                    fontSize = 12.sp
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = dropoffText,
                    color = Color(0xFF374151),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * A centred section title over two equal-width feature cards placed side by side.
 */
@Composable
fun ServiceFeaturesSection() {
    // The column does not set fillMaxWidth itself, so the title and the feature row each fill the
    // width on their own through their modifiers.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = "Why Choose Our Service?",
            modifier = Modifier.fillMaxWidth(),
            color = CrossBorderAppColors.gray3,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // This 10dp gap matches the horizontal spacer between the two cards.
        Spacer(Modifier.height(10.dp))

        // Feature Cards
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // backgroundColor is iconColor at alpha 0.1, so the icon box is a faint tint of the
            // icon's own color. weight(1f) on both cards splits the width left after the 10dp
            // spacer. On a 330dp row, for example, each card is 160dp.
            ServiceFeatureCard(
                title = "Safe & Secure",
                description = "Licensed drivers and\ninsured vehicles.",
                icon = AppDrawable.IC_SAFE_SECURE,
                iconColor = CrossBorderAppColors.primaryColor,
                backgroundColor = CrossBorderAppColors.primaryColor.copy(alpha = 0.1f),
                modifier = Modifier.weight(1f)
            )
            // The fixed 10dp spacer makes the gap between the cards. The weighted cards take up
            // all the remaining width, so SpaceBetween has no space left to hand out.
            Spacer(Modifier.width(10.dp))
            ServiceFeatureCard(
                title = "24/7 Service",
                description = "Available anytime, any\nday.",
                icon = AppDrawable.IC_24_7_SERVICE,
                iconColor = CrossBorderAppColors.secondaryColor,
                backgroundColor = CrossBorderAppColors.secondaryColor.copy(alpha = 0.1f),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * A fixed-height card with a tinted icon box above a title and a short description. The caller's
 * modifier, such as the weight from the section row, is applied before the height.
 */
@Composable
private fun ServiceFeatureCard(
    title: String,
    description: String,
    icon: AppDrawable,
    iconColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // The fixed 127dp height keeps the two cards the same height whatever their text. The
    // descriptions use literal \n breaks so each spans two lines.
    Card(
        modifier = modifier.height(127.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
    ) {
        // fillMaxSize plus 10dp padding keeps the content inside the fixed card height. The outer
        // spacedBy(16dp) has no effect here, because this column holds only one child.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // spacedBy(12dp) separates the 30dp icon box from the title and description block.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Icon
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // painterFor turns the AppDrawable passed in into the Painter shown here.
                    // Tinting with iconColor overrides the drawable's own colors.
                    Icon(
                        painter = painterFor(icon),
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = iconColor
                    )
                }

                // Title and Description
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Titles are kept short so they fit on one line next to the equal-width card
                    // beside them.
                    Text(
                        text = title,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = CrossBorderAppColors.gray3
                    )
                    // A 15sp line height on 11sp text keeps the two description lines tight enough
                    // to fit within the fixed card height.
                    Text(
                        text = description,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        color = CrossBorderAppColors.gray3,
                        lineHeight = 15.sp
                    )
                }
            }
        }
    }
}

/**
 * A bottom bar with a divider line on top, a full-width button and a hint line. onClick is passed
 * straight to the button, and the bar itself holds no state.
 */
@Composable
fun StickyBottomBar(onClick: () -> Unit) {
    // The 1dp divider is drawn above the white surface, so the bar separates from the content
    // above it even without elevation.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Divider
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(CrossBorderAppColors.gray1)
        )

        // Bottom Bar Surface
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 15.dp,
                    bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 15.dp
                ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The surface's bottom padding is the navigation bar inset plus 15dp. With a 24dp bar,
            // for example, that is 39dp, which keeps this button and the hint clear of the system
            // navigation bar.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().height(38.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = CrossBorderAppColors.secondaryColor
                )
            ) {
                // The button's label is fixed text, and tapping it still calls the onClick passed
                // in to the bar.
                Text(
                    text = "Coming Soon",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Hint text
            Text(
                text = "Do cater for extra travelling time during peak period.",
                fontSize = 12.sp,
                color = CrossBorderAppColors.secondaryColor,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp
            )
        }
    }
}
