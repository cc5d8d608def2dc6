/*
 * Shows the charter profile page: it gets a ProfileViewModel from Koin, collects its state, and
 * passes that one snapshot to an error handler and to a renderer. The page sends intents back to
 * the view model when it first appears, on edit and on continue. The view model answers with state
 * updates and with a separate navigation event stream, which this screen turns into pushes on the
 * Voyager navigator. Back either pops the stack or closes the activity when this screen is the
 * last entry.
 *
 * Builds the pieces of a profile screen where the user confirms saved identity details before
 * continuing. Each piece is a stateless private composable that takes LocalizedStrings for its
 * text. The header and quick-verification card are display-only. The user information card renders
 * the fields of a UserInfo and routes every tap on those fields to one onEditClick callback. The
 * bottom section shows consent text and a button whose enabled and loading flags and click handler
 * come from the caller, so the caller owns all state and decides what editing or continuing does.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile.EditProfileScreen
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

class ProfileScreen : BaseScreen<ProfileState, ProfileViewModel>() {
    
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = koinScreenModel<ProfileViewModel>()
        val state by viewModel.state.collectAsState()
        // remember keeps one SnackbarHostState across recompositions, so a snackbar that is
        // showing is not lost; the same instance is passed to both composables.
        val snackbarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        
        // Both calls run on every recomposition with the same state snapshot.
        HandleStateError(state, viewModel, navigator, snackbarHostState, strings)
        Render(state, viewModel, navigator, snackbarHostState, strings)
    }
    
    @Composable
    override fun HandleStateError(
        state: ProfileState,
        viewModel: ProfileViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        state.error?.let { errorMessage ->
            LaunchedEffect(errorMessage) {
                snackBarHostState.showSnackbar(errorMessage)
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only afterwards. If the effect is cancelled first, because
                // the message changed or left composition, ErrorShown is not sent for that
                // message.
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
        // This runs on every recomposition of Render, not just on state changes.
        log("KumCharter ProfileScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, userInfo=${state.userInfo}")

        // Because the key is Unit, LoadUserInfo is sent once when Render enters composition and
        // not again on recomposition.
        LaunchedEffect(Unit) {
            viewModel.handleIntent(ProfileIntent.LoadUserInfo)
        }

        LaunchedEffect(viewModel.navigationEvent) {
            log("KumCharter ProfileScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for as long as the flow stays active, so this coroutine lives while
            // Render is composed and is cancelled when it leaves.
            viewModel.navigationEvent.collect { event ->
                log("KumCharter ProfileScreen", "Collected navigation event: $event")
                when (event) {
                    is ProfileNavigationEvent.ToVerificationCode -> {
                        // ToVerificationCode is only logged; no screen is pushed.
                        log("KumCharter ProfileScreen", "Navigating to VerificationCode")
                    }
                    is ProfileNavigationEvent.ToEditProfile -> {
                        log("KumCharter ProfileScreen", "Navigating to EditProfile")
                        // With a null navigator the push is skipped without error.
                        navigator?.push(EditProfileScreen())
                    }
                    is ProfileNavigationEvent.ToConfirmBooking -> {
                        log("KumCharter ProfileScreen", "Navigating to ConfirmBooking (KumCharter flow)")
                        navigator?.push(ConfirmBookingScreen())
                    }
                }
            }
        }

        SwipeBackContainer(navigator) {
            // Giving the LazyColumn weight(1f) makes it take the leftover height, which keeps
            // bottomSection pinned below the scrolling list.
            Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
                CustomTopAppBar(
                    title = strings.profileTitle,
                    navigationAction = { 
                        if (navigator?.items?.size ?: 0 <= 1) {
                            // The elvis operator binds tighter than <=. A one-entry stack gives 1
                            // <= 1, so the activity closes. A null navigator counts as 0 and also
                            // closes it. A three-entry stack pops down to two.
                            closeActivity()
                        } else {
                            navigator?.pop()
                        }
                    }
                )
                
                // Content
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(
                        start = 15.dp,
                        top = 15.dp,
                        end = 15.dp,
                        bottom = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    item {
                        IdentityVerificationHeader(strings)
                    }
                    item {
                        // The card never touches the navigator; it only sends EditUserInfo to the
                        // view model.
                        UserInformationCard(
                            userInfo = state.userInfo,
                            onEditClick = { viewModel.handleIntent(ProfileIntent.EditUserInfo) },
                            strings = strings
                        )
                    }
                    item {
                        QuickVerificationCard(strings)
                    }
                }

                // Bottom Action Section
                BottomSection(
                    enabled = state.isFormValid,
                    isLoading = state.isLoading,
                    onClick = { viewModel.handleIntent(ProfileIntent.ContinueWithSavedInfo) },
                    strings = strings
                )
            }
        }
    }
}

/**
 * Centred header with a person icon in a filled circle above a bold title and a smaller subtitle.
 * It takes no callbacks and has no interactive parts.
 */
@Composable
internal fun IdentityVerificationHeader(
    strings: LocalizedStrings
) {
    // A transparent container colour lets the header show whatever background sits behind it, so
    // the card only groups and shapes its content.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        // Horizontal centring here, together with TextAlign.Center on both texts, keeps wrapped
        // title and subtitle lines centred under the icon.
        Column(
            modifier = Modifier.padding(5.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Centering circular icon
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(KumCharterAppColors.brandLight, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services read only the title and subtitle.
                Icon(
                    imageVector = IconProvider.person,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }

            Text(
                text = strings.identityVerificationTitle(),
                color = CrossBorderAppColors.gray3,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            Text(
                text = strings.identityVerificationSubtitle(),
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * Informational banner with an icon beside a title and a description, all drawn in one text
 * colour. It takes no input besides strings and reacts to no taps.
 */
@Composable
private fun QuickVerificationCard(strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.lightBlue),
        border = BorderStroke(1.dp, Color(0xFF5E93FF))
    ) {
        // Top vertical alignment keeps the icon next to the first line of text when the
        // description wraps to several lines.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Unlike the other icons in this file, this one has a contentDescription, so
            // accessibility services announce it. The 3dp top padding nudges the 18dp icon down to
            // line up with the title line instead of the card's top edge.
            Icon(
                painter = painterFor(AppDrawable.IC_INFO),
                contentDescription = "Information",
                modifier = Modifier
                    .padding(top = 3.dp)
                    .size(18.dp),
                tint = Color(0xFF265BD1)
            )
            // The column takes the space left after the icon and the 12dp gap, so long text wraps
            // instead of pushing the icon out of the row.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = strings.quickVerificationTitle(),
                    color = Color(0xFF265BD1),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp
                )
                Text(
                    text = strings.quickVerificationDescription(),
                    color = Color(0xFF265BD1),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 14.sp
                )
            }
        }
    }
}

/**
 * Card showing the user's full name and phone number as field-like boxes. Each box calls
 * onEditClick when tapped, so the caller cannot tell which field was tapped. Values are shown
 * exactly as given in userInfo, with no formatting.
 */
@Composable
private fun UserInformationCard(
    userInfo: UserInfo,
    onEditClick: () -> Unit,
    strings: LocalizedStrings
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Color(0xFFE4E4E4))
    ) {
        // The start padding is 20dp and the end padding 16dp, so the content is not centred inside
        // the card.
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            Text(
                text = strings.userInformationTitle(),
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )

            // Full Name
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = strings.userInformationNote(),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 12.sp
                )
                // Modifier order matters. The background and border are drawn first, clickable
                // comes before padding so the whole 44dp box responds to taps, and the padding
                // only insets the content.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(Color.White)
                        .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp))
                        .clickable { onEditClick() }
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Weight 1f gives the name all the width the badge does not use, so a long
                        // name wraps or is cut inside its own space and the badge stays at the
                        // end.
                        Text(
                            text = userInfo.fullName,
                            color = CrossBorderAppColors.darkBlue,
                            fontSize = 14.sp,
                            modifier = Modifier.weight(1f)
                        )
                        // A 12dp circle holding an 8dp check leaves a 2dp margin on every side.
                        // The same badge is repeated after the phone number and in the row below.
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .background(Color(0xFF10B981), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // A null contentDescription makes the badge decorative. Accessibility
                            // services read only the text beside it.
                            Icon(
                                imageVector = IconProvider.check,
                                contentDescription = null,
                                modifier = Modifier.size(8.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }

            // Phone Number
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = strings.phoneNumberLabel(),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 12.sp
                )
                // Two boxes with zero spacing sit edge to edge and look like one field. The left
                // box rounds only its start corners and the right box only its end corners.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // The country-code box has no width modifier, so it is as wide as the code
                    // text plus 12dp padding on each side. Tapping it calls the same onEditClick
                    // as the other fields.
                    Box(
                        modifier = Modifier
                            .height(44.dp)
                            .background(CrossBorderAppColors.gray2)
                            .border(
                                1.dp,
                                Color(0xFFD1D5DB),
                                RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
                            )
                            .clickable { onEditClick() }
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = userInfo.countryCode,
                            color = Color(0xFF374151),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    // Weight 1f makes the number box fill the row width left after the
                    // country-code box.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp)
                            .background(Color.White)
                            .border(
                                1.dp,
                                Color(0xFFD1D5DB),
                                RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
                            )
                            .clickable { onEditClick() }
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Weight 1f again keeps the check badge at the end even when the phone
                            // number is long.
                            Text(
                                text = userInfo.phoneNumber,
                                color = CrossBorderAppColors.darkBlue,
                                fontSize = 14.sp,
                                modifier = Modifier.weight(1f)
                            )
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .background(Color(0xFF10B981), CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = IconProvider.check,
                                    contentDescription = null,
                                    modifier = Modifier.size(8.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }

                // Verified badge
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This badge is drawn inside the phone column, so the column's 6dp spacing
                    // puts it 6dp below the phone row.
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .background(Color(0xFF10B981), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = IconProvider.check,
                            contentDescription = null,
                            modifier = Modifier.size(8.dp),
                            tint = Color.White
                        )
                    }
                    Text(
                        text = "Verified",
                        color = Color(0xFF10B981),
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }
            }
        }
    }
}

/**
 * Footer fixed to the bottom with a divider, consent text and a full-width primary button. The
 * button's text comes from strings, and enabled, isLoading and onClick are passed to primaryButton
 * unchanged.
 */
@Composable
private fun BottomSection(
    enabled: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit,
    strings: LocalizedStrings
) {
    // The background is applied before the navigation-bar inset padding, so the white fill also
    // covers the area behind the system navigation bar while the content sits above it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(WindowInsets.navigationBars.asPaddingValues()),
        contentAlignment = Alignment.TopStart

    ) {
        // The column stacks its children in order: the 1dp divider, then the text, then the
        // button. The text has 0dp bottom padding, so the gap above the button comes only from the
        // button's own padding.
        Column {
            // Divider line
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(CrossBorderAppColors.gray1)
            )

            // Terms and privacy

            Text(
                text = "By clicking \"Continue with Saved Info\", you allow us to share your details with our partner drivers or trusted partners to make sure your ride is arranged properly.",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
                color = Color(0xFF6B7280),
                fontSize = 12.sp,
                lineHeight = 16.sp
            )


            // fillMaxWidth is applied before padding(10.dp), so the button spans the footer width
            // minus 10dp on each side and also gets 10dp above and below. isLoading is passed by
            // position as the argument after modifier.
            PrimaryButton(
                text = strings.continueWithSavedInfo(),
                enabled = enabled,
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                isLoading
            )

        }
    }
}
