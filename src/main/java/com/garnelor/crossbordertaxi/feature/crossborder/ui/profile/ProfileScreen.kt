/*
 * Shows the cross-border profile step as a Voyager screen driven by a Koin-provided
 * ProfileViewModel. Content collects the model's state and passes it to HandleStateError and
 * Render. Render asks for the user's info on entry and listens for one-shot navigation events,
 * turning them into navigator calls. It also shows dialogs chosen by state flags and lays out a
 * top bar, a scrolling header, user card and footer, and bottom actions. Every user action goes
 * back to the model as a ProfileIntent, and the screen never changes state itself.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary.BookingSummaryScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LarkinToBansanDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.MYComingSoonDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.SGComingSoonDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile.EditProfileScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton

class ProfileScreen: BaseScreen<ProfileState, ProfileViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel ties the model to this screen, so the same instance and its state
        // outlive recompositions.
        val viewModel = koinScreenModel<ProfileViewModel>()
        val viewState by viewModel.state.collectAsState()
        // remember keeps one SnackbarHostState across recompositions, so a snackbar that is
        // showing is not dropped when state changes.
        val snackBarHostState = remember { SnackbarHostState() }
        val localizedStrings = LocalStrings.current

        HandleStateError(viewState, viewModel, navigator, snackBarHostState, localizedStrings)
        Render(
            state = viewState,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = localizedStrings
        )
    }

    @Composable
    override fun HandleStateError(
        state: ProfileState,
        viewModel: ProfileViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Handle state errors
        state.error?.let { error ->
            LaunchedEffect(error) {
                // The effect is keyed on the message text, so it restarts only when a different
                // message arrives; showSnackbar suspends until the snackbar is dismissed or times
                // out.
                snackBarHostState.showSnackbar(error)
                // ErrorShown is sent only after the snackbar finishes, so the model can clear
                // errorMessage and a later identical error shows again.
                viewModel.handleIntent(ProfileIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: ProfileState,
        viewModel: ProfileViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, not just on state changes.
        log("ProfileScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, userInfo=${state.userInfo}")

        // Load user info when screen is first displayed
        LaunchedEffect(Unit) {
            // Keyed on Unit, so LoadUserInfo is sent once each time Render enters composition, not
            // on every recomposition.
            viewModel.handleIntent(ProfileIntent.LoadUserInfo)
        }

        val navigationEvent = viewModel.navigationEvent

        LaunchedEffect(navigationEvent) {
            log("ProfileScreen", "LaunchedEffect for navigationEvent is Composed.")

            // collect suspends for as long as the effect lives, so events are handled only while
            // this screen is composed.
            viewModel.navigationEvent.collect { event ->
                handleNavigationEvent(event, navigator)
            }
        }

        // A dialog stays visible while its flag is true; dismissing only sends an intent, and the
        // dialog goes away once the model clears the flag.
        if (state.showSGComingSoonDialog) {
            SGComingSoonDialog(
                onDismiss = { dismissSgComingSoonDialog(viewModel) }
            )
        }

        if (state.showMYComingSoonDialog) {
            MYComingSoonDialog(
                onDismiss = { dismissMyComingSoonDialog(viewModel) }
            )
        }

        if (state.showLarkinToBansanDialog) {
            LarkinToBansanDialog(
                onDismiss = { dismissLarkinToBansanDialog(viewModel) }
            )
        }

        SwipeBackContainer(navigator = navigator) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .background(Color.White)
            ) {
                CustomTopAppBar(
                    navigationAction = { navigator.popOrExit() },
                    title = strings.profileTitle
                )
                LazyColumn(
                    modifier = Modifier.weight(1f).background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(
                        start = 15.dp,
                        end = 15.dp,
                        top = 15.dp,
                        bottom = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(15.dp) // White space between sections
                ) {
                    // The LazyListScope is passed in explicitly so the item-building code can live
                    // in a plain function outside this lambda.
                    buildLazyList(
                        strings = strings,
                        state = state,
                        model = viewModel,
                        scope = this
                    )
                }
                SnackbarHost(hostState = snackBarHostState)
                // Continue only sends ContinueWithSavedInfo; validity and loading flags are handed
                // to ProfileActions as they are.
                BottomSection(
                    enabled = state.isFormValid,
                    isLoading = state.isLoading,
                    onContinueClick = { continueWithSavedInfo(viewModel) },
                    strings = strings
                )
            }
        }
    }

    /**
     * Maps one navigation event to a navigator call. The Show* and ToVerificationCode cases only
     * log, because the dialogs themselves appear from state flags. With a null navigator every
     * branch becomes a no-op.
     */
    private fun handleNavigationEvent(event: ProfileNavigationEvent, navigator: Navigator?) {
        log("ProfileScreen", "Collected navigation event: $event")
        when (event) {
            is ProfileNavigationEvent.ToVerificationCode -> {
                log("ProfileScreen", "Navigating to VerificationCode")
            }
            is ProfileNavigationEvent.ToEditProfile -> {
                log("ProfileScreen", "Navigating to EditProfile")
                // push keeps this screen beneath the new one, so backing out of editing returns
                // here.
                navigator?.push(EditProfileScreen())
            }
            is ProfileNavigationEvent.ToBookingSummary -> {
                log("ProfileScreen", "Navigating to Booking Summary")
                navigator?.push(BookingSummaryScreen())
            }
            is ProfileNavigationEvent.ShowSGComingSoonDialog -> {
                log("ProfileScreen", "Showing coming soon dialog")
            }
            is ProfileNavigationEvent.ShowMYComingSoonDialog -> {
                log("ProfileScreen", "Showing coming soon dialog")
            }
            is ProfileNavigationEvent.DismissSGComingSoonDialog -> {
                // replace swaps this screen out rather than pushing, so back from the intro screen
                // does not return to the profile.
                navigator?.replace(ExistingUserIntroScreen())
            }
            is ProfileNavigationEvent.DismissMYComingSoonDialog -> {
                navigator?.replace(ExistingUserIntroScreen())
            }
            is ProfileNavigationEvent.DismissLarkinToBansanDialog -> {
                navigator?.replace(ExistingUserIntroScreen())
            }
            is ProfileNavigationEvent.ShowLarkinToBansanDialog -> {
                log("ProfileScreen", "Showing Larkin to Bansan dialog")
            }
        }
    }

    // Pops the stack when there is a screen to go back to, otherwise closes the activity
    private fun Navigator?.popOrExit() {
        // For example, a stack of [intro, profile] has size 2 and pops. A stack holding only
        // profile has size 1 and closes the activity. A null navigator counts as size 0 and also
        // closes the activity.
        if ((this?.items?.size ?: 0) > 1) this?.pop() else closeActivity()
    }

    /**
     * Adds three fixed items in order: header, user card, footer. The card reads
     * state.userDetails, so it refreshes when LoadUserInfo updates state.
     */
    private fun buildLazyList(
        strings: LocalizedStrings,
        state: ProfileState,
        model: ProfileViewModel,
        scope: LazyListScope
    ) {
        // Header
        scope.item {
            IdentityVerificationHeader(strings = strings)
        }

        // User Information Card
        scope.item {
            UserInformationCard(
                userInfo = state.userInfo,
                onEditClick = { editUserInfo(model) },
                strings = strings
            )
        }

        // Footer
        scope.item {
            QuickVerificationCard(strings = strings)
        }
    }

    // Action handlers
    private fun continueWithSavedInfo(model: ProfileViewModel) {
        // These handlers only wrap intents, so the lambdas in Render and the list stay one call
        // long and all decisions stay in the model.
        model.handleIntent(ProfileIntent.ContinueWithSavedInfo)
    }

    private fun editUserInfo(model: ProfileViewModel) {
        model.handleIntent(ProfileIntent.EditUserInfo)
    }

    private fun dismissSgComingSoonDialog(model: ProfileViewModel) {
        model.handleIntent(ProfileIntent.DismissSGComingSoonDialog)
    }

    private fun dismissMyComingSoonDialog(model: ProfileViewModel) {
        model.handleIntent(ProfileIntent.DismissMYComingSoonDialog)
    }

    private fun dismissLarkinToBansanDialog(model: ProfileViewModel) {
        model.handleIntent(ProfileIntent.DismissLarkinToBansanDialog)
    }

}

/**
 * Draws the fixed footer: a 1dp divider, then the disclaimer paragraph, then the primary button.
 * enabled and isLoading are passed straight to PrimaryButton, and onContinueClick is reached only
 * through that button, so the caller alone decides when continuing is possible. The button label
 * comes from strings.
 */
@Composable
private fun BottomSection(
    enabled: Boolean,
    isLoading: Boolean,
    onContinueClick: () -> Unit,
    strings: LocalizedStrings,
) {
    // The white background comes before the navigation bar insets padding. That means white fills
    // the strip behind the system navigation bar while the content sits above it. Reversing the
    // order would leave that strip unpainted.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .windowInsetsPadding(WindowInsets.navigationBars),
    ) {
        // The children stack in the order divider, disclaimer, button, with no arrangement
        // spacing. The only gaps are the disclaimer's 12dp top padding and the button's 10dp
        // padding on every side.
        Column {
            // Divider
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(CrossBorderAppColors.gray1),
            )

            // Disclaimer text
            Text(
                text = "By clicking \"Continue with Saved Info\", you allow us to share your details with our partner drivers or trusted partners to make sure your ride is arranged properly.",
                fontSize = 12.sp,
                color = Color(0xFF6B7280),
                lineHeight = 16.sp,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
            )

            // Continue button
            PrimaryButton(
                strings.continueWithSavedInfo(),
                enabled,
                onClick = onContinueClick,
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                isLoading,
            )
        }
    }
}

// Identity Verification Header Composable
@Composable
private fun IdentityVerificationHeader(strings: LocalizedStrings) {
    // The transparent container lets the screen background show through. The card adds only its
    // 12dp corner shape and layout, not a fill of its own.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = Color.Transparent,
            ),
    ) {
        // spacedBy(8.dp) puts 8dp between the icon circle, the title and the subtitle. Centering
        // horizontally keeps the circle in line with the texts, which are also TextAlign.Center.
        Column(
            modifier = Modifier.padding(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Person icon in circle
            Box(
                modifier =
                    Modifier
                        .size(64.dp)
                        .background(CrossBorderAppColors.secondaryColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The 24dp icon is centered in the 64dp circle, leaving 20dp on each side. Its
                // contentDescription is null, so accessibility services treat it as decoration.
                Icon(
                    imageVector = IconProvider.person,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )
            }

            // Main title
            Text(
                text = strings.identityVerificationTitle(),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )

            // Subtitle
            Text(
                text = strings.identityVerificationSubtitle(),
                fontSize = 14.sp,
                color = CrossBorderAppColors.gray3,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            )
        }
    }
}

// Quick Verification Card Composable
@Composable
private fun QuickVerificationCard(strings: LocalizedStrings) {
    // Shows a bordered information banner whose title and subtitle both come from strings. It
    // takes no data or callbacks, so it renders the same way every time.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = CrossBorderAppColors.lightBlue,
            ),
        border = BorderStroke(1.dp, Color(0xFF5E93FF)),
    ) {
        // Alignment.Top plus the icon's 3dp top padding lines the 18dp icon up with the first line
        // of the title. Centering it would place it between the two lines of text.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Info icon
            Icon(
                painter = painterFor(AppDrawable.IC_INFO),
                contentDescription = "Information",
                modifier =
                    Modifier
                        .padding(top = 3.dp)
                        .size(18.dp),
                tint = Color(0xFF265BD1),
            )
            // Stacks the title over the subtitle with 4dp between them. Both texts use the same
            // tint as the icon, so the banner reads as one unit.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Title
                Text(
                    text = strings.quickVerificationTitle(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF265BD1),
                    lineHeight = 16.sp,
                )

                // Subtitle
                Text(
                    text = strings.quickVerificationDescription(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF265BD1),
                    lineHeight = 14.sp,
                )
            }
        }
    }
}

// User Information Card Composable
@Composable
private fun UserInformationCard(
    userInfo: UserInfo,
    onEditClick: () -> Unit,
    strings: LocalizedStrings,
) {
    // Renders userInfo's name, country code and phone number as display-only boxes styled like
    // inputs. All three boxes call onEditClick on tap. This card never changes userInfo, so any
    // edit must happen wherever the caller routes that callback and come back as a new userInfo.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = Color.White,
            ),
        border = BorderStroke(1.dp, Color(0xFFE4E4E4)),
    ) {
        // Padding is uneven, 20dp at the start and 16dp at the end. spacedBy(15.dp) separates the
        // section header, the name section and the phone section.
        Column(modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 16.dp, bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(15.dp)) {
            // Section header
            Text(
                text = strings.userInformationTitle(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3,
                lineHeight = 16.sp,
            )

            // Full Name Section
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Field label for the name. Each section nests a Column with 6dp between its label
                // and its box.
                Text(
                    text = strings.userInformationNote(),
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.gray3,
                )

                // Full Name Input
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .background(Color.White)
                            .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp))
                            .clickable { onEditClick() }
                            .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // In the enclosing box, clickable comes before the 12dp padding, so the whole
                    // 44dp box reacts to a tap, not just the text. Inside this row the text takes
                    // weight(1f), which keeps the badge at the trailing edge however long the name
                    // is.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // fullNameText is shown as given. An empty value leaves the box blank
                        // except for the badge.
                        Text(
                            text = userInfo.fullName,
                            fontSize = 14.sp,
                            color = CrossBorderAppColors.darkBlue,
                            modifier = Modifier.weight(1f),
                        )
                        // Verified badge
                        Box(
                            modifier =
                                Modifier
                                    .size(12.dp)
                                    .background(Color(0xFF10B981), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The same 12dp badge with an 8dp white check appears three times in
                            // this card. No condition surrounds it, so it shows whenever the card
                            // is shown.
                            Icon(
                                imageVector = IconProvider.check,
                                contentDescription = null,
                                modifier = Modifier.size(8.dp),
                                tint = Color.White,
                            )
                        }
                    }
                }
            }

            // Phone Number Section
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Label for the phone section. Below it, the code box and the number box sit side
                // by side with no gap. The code box is rounded only on its start corners and the
                // number box only on its end corners, so together they read as one field with 8dp
                // corners.
                Text(
                    text = strings.phoneNumberLabel(),
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.gray3,
                )

                // Phone Number Input
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(0.dp)) {
                    // Country Code
                    Box(
                        modifier =
                            Modifier
                                .height(44.dp)
                                .background(CrossBorderAppColors.gray2)
                                .border(
                                    1.dp,
                                    Color(0xFFD1D5DB),
                                    RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp, topEnd = 0.dp, bottomEnd = 0.dp),
                                ).clickable { onEditClick() }
                                .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The code box has no weight, so its width is its text plus 12dp on each
                        // side. The number box takes the remaining width through weight(1f).
                        Text(
                            text = userInfo.countryCode,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF374151),
                        )
                    }

                    // Phone Number
                    Box(
                        modifier =
                            Modifier
                                .weight(1f)
                                .height(44.dp)
                                .background(Color.White)
                                .border(
                                    1.dp,
                                    Color(0xFFD1D5DB),
                                    RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp, topStart = 0.dp, bottomStart = 0.dp),
                                ).clickable { onEditClick() }
                                .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Mirrors the name row: the number text is weighted so the badge stays at
                        // the end of the box.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only phoneNumberText is shown here. The country code comes from
                            // countryCodeText in the box to the left, so the two must stay split
                            // for the display to read correctly.
                            Text(
                                text = userInfo.phoneNumber,
                                fontSize = 14.sp,
                                color = CrossBorderAppColors.darkBlue,
                                modifier = Modifier.weight(1f),
                            )
                            // Verified badge
                            Box(
                                modifier =
                                    Modifier
                                        .size(12.dp)
                                        .background(Color(0xFF10B981), CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The badge check icon has a null contentDescription, so it is not
                                // announced.
                                Icon(
                                    imageVector = IconProvider.check,
                                    contentDescription = null,
                                    modifier = Modifier.size(8.dp),
                                    tint = Color.White,
                                )
                            }
                        }
                    }
                }

                // Verification Status Row
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Verified badge
                    Box(
                        modifier =
                            Modifier
                                .size(12.dp)
                                .background(Color(0xFF10B981), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The status row sits under the phone fields, with the badge and the label
                        // 4dp apart and vertically centered.
                        Icon(
                            imageVector = IconProvider.check,
                            contentDescription = null,
                            modifier = Modifier.size(8.dp),
                            tint = Color.White,
                        )
                    }
                    // This label is a literal rather than a value from strings, and it uses the
                    // same color as the badge fill.
                    Text(
                        text = "Verified",
                        fontSize = 12.sp,
                        color = Color(0xFF10B981),
                        lineHeight = 17.sp,
                    )
                }
            }
        }
    }
}
