/*
 * Renders the introduction page of the group-charter booking flow. Content resolves the navigator,
 * a Koin-scoped IntroViewModel and its state flow, then hands them to HandleStateError and Render.
 * HandleStateError turns a non-null errorText into a snackbar and reports it back with an
 * ErrorShown intent. Render draws a scrolling header and description under a fixed back button and
 * a fixed bottom bar. The book button sends a BookRide intent, and a separate collector listens on
 * the view model's navigation events and pushes BookingTypeScreen when ToBookRide arrives.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype.BookingTypeScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.LocalBackToMenu
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.logInfo

/**
 * Screen with no constructor arguments; all of its data comes from IntroViewModel, which
 * koinScreenModel resolves inside Content.
 */
class IntroScreen(
) : BaseScreen<IntroState, IntroViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel ties the view model to this screen's lifetime in the Voyager navigator,
        // so the same instance survives recompositions and is dropped when the screen leaves the
        // stack.
        val viewModel = koinScreenModel<IntroViewModel>()

        // Every new IntroState emitted by the view model recomposes both HandleStateError and
        // Render.
        val state by viewModel.state.collectAsState()
        // remember keeps one host state across recompositions, so a snackbar that is showing is
        // not lost when state changes.
        val snackBarHostState = remember { SnackbarHostState() }
        val localizedStrings = LocalStrings.current

        // Runs before Render on each composition, so an error that has just arrived starts its
        // snackbar effect in the same pass that draws the page.
        HandleStateError(state, viewModel, navigator, snackBarHostState, localizedStrings)

        Render(
            state = state,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = localizedStrings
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
        // Nothing is launched while errorText is null, so clearing the error after ErrorShown
        // stops the effect.
        state.error?.let { errorText ->
            LaunchedEffect(errorText) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only after that point.
                snackBarHostState.showSnackbar(errorText)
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

        // Runs on every recomposition of Render, so it logs once for each state change.
        logInfo("KumCharter IntroScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}")

        val backToMenu = LocalBackToMenu.current

        // Keyed on the flow object, so collection starts once and restarts only if the view model
        // exposes a different flow instance.
        LaunchedEffect(viewModel.navigationEvent) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is IntroNavigationEvent.ToBookRide -> {
                        logInfo("KumCharter IntroScreen", "Navigating to Book Ride")
                        // With a null navigator the push is skipped and the event is dropped.
                        navigator?.push(BookingTypeScreen())
                    }
                }
            }
        }

        // Status bar height, used below to pull the scroll column up so the header image reaches
        // the top of the screen.
        val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        val navBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        val bookRideHeightDp = 48.dp
        val bookRideTopPaddingDp = 10.dp
        val bookRideBottomPaddingDp = 10.dp
        // Total height of the fixed bottom bar: 10 + 48 + 10 plus the navigation bar inset, so a
        // 24dp inset gives 92dp. These values must stay in step with the bottom Column's padding
        // and the Button's height, or the last scrolled content will hide under the bar or leave a
        // gap.
        val bookRideColumnHeight = bookRideTopPaddingDp + bookRideHeightDp + bookRideBottomPaddingDp + navBarBottom

        SwipeBackContainer(
            navigator = navigator
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            ) {
                // Bottom padding equal to the bar height lets the end of the scroll reach above
                // the fixed bar; offset moves where the column is placed without changing its
                // measured size.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = -statusBarTop)
                        .verticalScroll(rememberScrollState())
                        .background(Color.White)
                        .padding(bottom = bookRideColumnHeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The header Box and the content Column are both children of this Box, so the
                    // Column starts at the top and overlaps the image.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        // A fixed height of 410dp bounds the image and its gradient whatever the
                        // screen width is.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(410.dp)
                        ) {
                            // aspectRatio 0.882 makes the height width / 0.882, about 408dp on a
                            // 360dp-wide screen; Crop fills that area, and on wider screens the
                            // 410dp box clips the rest.
                            Image(
                                painter = painterFor(AppDrawable.KUMCHARTER_INTRO),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(0.882f),
                                contentScale = ContentScale.Crop
                            )
                            // Fills the whole 410dp header and fades from transparent to white, so
                            // the image blends into the white text area below it.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                Color.Transparent,
                                                Color.White.copy(alpha = 0.75f),
                                                Color.White
                                            )
                                        )
                                    )
                            )
                        }

                        // Content drawn over the lower part of the header image
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Pushes the logo and text 250dp down, into the lower part of the
                            // header, where the gradient has already turned mostly white and black
                            // text can be read.
                            Spacer(Modifier.height(250.dp))

                            Image(
                                painter = painterFor(AppDrawable.IC_KUMCHARTER),
                                contentDescription = null,
                                modifier = Modifier
                                    .height(31.dp)
                                    .width(200.dp)
                                    .padding(horizontal = 15.dp)
                            )

                            /// Short Description...
                            val text1 = "Private Group Travel Made Easy"

                            // The padding keeps the text 15dp from each screen edge, the same as
                            // the logo's horizontal padding.
                            Text(
                                text = text1,
                                modifier = Modifier
                                    .padding(start = 15.dp, top = 8.dp, end = 15.dp),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 23.sp
                            )

                            // Built from two literals joined with +, so the description is one
                            // string and one Text.
                            val text = "Need a ride for your company trip, family vacation or airport transfer? " +
                                    "Book an entire van or bus exclusively for your group with fixed upfront pricing."
                            Text(
                                text = text,
                                modifier = Modifier
                                    .padding(start = 15.dp, top = 8.dp, end = 15.dp),
                                color = Color.Black,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                lineHeight = 20.sp
                            )

                            // White spacers isolate the section below from the gradient area.
                            Spacer(Modifier.fillMaxWidth().height(24.dp).background(Color.White))

                            // White background behind showWhyChooseSection, which is called as a
                            // composable with no arguments.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White)
                            ) {
                                showWhyChooseSection()
                            }

                            // Closing spacer; the column's bottom padding then keeps this space
                            // clear of the fixed bar.
                            Spacer(Modifier.fillMaxWidth().height(12.dp).background(Color.White))
                        }
                    }
                }

                // Top overlay back button
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 16.dp, top = 14.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .clickable {
                            // A null navigator counts as a stack of size 0 and falls through to
                            // the exit branch.
                            val stackSize = navigator?.items?.size ?: 0
                            // Only pops when another screen lies below this one, so the first
                            // screen in the stack never pops to an empty navigator.
                            if (stackSize > 1) {
                                navigator?.pop()
                            } else {
                                // When backToMenu is non-null its invoke returns Unit, so
                                // closeActivity does not run; only when LocalBackToMenu supplies
                                // null does the Elvis branch close the activity.
                                backToMenu?.invoke() ?: closeActivity()
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Drawn after the scroll column inside the same Box, so the button stays on
                    // top of the content and does not move when the page scrolls.
                    Icon(
                        painter = painterFor(AppDrawable.IC_BACK),
                        contentDescription = "Back",
                        modifier = Modifier.size(width = 13.dp, height = 12.dp),
                        tint = KumCharterAppColors.brandSecondary
                    )
                }

                // Pinned to the bottom of the outer Box rather than the scroll column, so the book
                // button stays visible at every scroll position; its padding adds the navigation
                // bar inset so the button clears the system bar.
                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .shadow(
                            elevation = 8.dp,
                            spotColor = Color.Black.copy(alpha = 0.08f),
                            ambientColor = Color.Black.copy(alpha = 0.04f)
                        )
                        .background(Color.White)
                        .padding(top = 10.dp, bottom = navBarBottom + 10.dp, start = 10.dp, end = 10.dp),
                    verticalArrangement = Arrangement.Top ,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    // Sends a BookRide intent instead of navigating directly; the screen changes
                    // only when the collector above receives ToBookRide.
                    Button(
                        onClick = { viewModel.handleIntent(IntroIntent.BookRide) },
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(100.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = KumCharterAppColors.brandSecondary),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
                    ) {
                        renderBookButtonLabel()
                    }
                }
            }
        }
    }

}

internal val IntroTitleGray = Color(0xFF1F2937)
private val IntroBodyGray = Color(0xFF374151)
internal val FeatureBlueBg = Color(0xFFEFF6FF)
internal val FeatureBlueBorder = Color(0xFFBFDBFE)
internal val FeatureGreenBg = Color(0xFFF0FDF4)
internal val FeatureGreenBorder = Color(0xFFBBF7D0)

/**
 * One feature of the "why choose" card: a 32 dp icon beside a title and a description, on a
 * rounded background with a 1 dp border of the given colours.
 */
@Composable
internal fun showFeatureRow(
    title: String,
    description: String,
    iconResId: AppDrawable,
    bgColor: Color,
    borderColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(painter = painterFor(iconResId), contentDescription = null, modifier = Modifier.size(32.dp))
        Column {
            Text(title, color = KumCharterAppColors.brandSecondary, fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)
            Text(description, modifier = Modifier.padding(top = 4.dp), color = IntroBodyGray, fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 16.sp)
        }
    }
}

/** The "Why Choose Kumcharter?" card: full width, 15 dp side padding, white with a gray5 border. */
@Composable
internal fun showWhyChooseSection() {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, KumCharterAppColors.gray5)
    ) {
        renderFeatureColumn()
    }
}
