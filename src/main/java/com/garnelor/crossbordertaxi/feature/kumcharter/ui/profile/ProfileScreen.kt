/*
 * Shows the charter profile page: it gets a ProfileViewModel from Koin, collects its state, and
 * passes that one snapshot to an error handler and to a renderer. The page sends intents back to
 * the view model when it first appears, on edit and on continue. The view model answers with state
 * updates and with a separate navigation event stream, which this screen turns into pushes on the
 * Voyager navigator. Back either pops the stack or closes the activity when this screen is the
 * last entry.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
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

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile.EditProfileScreen
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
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
        state.errorMessage?.let { errorMessage ->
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
        log("KumCharter ProfileScreen", "Current state: isLoading=${state.isLoading}, error=${state.errorMessage}, userInfo=${state.userInfoDetails}")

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
                        identityVerificationHeader(strings)
                    }
                    item {
                        // The card never touches the navigator; it only sends EditUserInfo to the
                        // view model.
                        userInformationCard(
                            userInfo = state.userInfoDetails,
                            onEditClick = { viewModel.handleIntent(ProfileIntent.EditUserInfo) },
                            strings = strings
                        )
                    }
                    item {
                        quickVerificationCard(strings)
                    }
                }

                // Bottom Action Section
                bottomSection(
                    isFormValidFlag = state.isFormValidFlag,
                    loadingFlag = state.isLoading,
                    onContinueClick = { viewModel.handleIntent(ProfileIntent.ContinueWithSavedInfo) },
                    strings = strings
                )
            }
        }
    }
}
