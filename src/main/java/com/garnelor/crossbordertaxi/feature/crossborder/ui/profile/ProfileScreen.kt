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
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.larkinToBansanDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.myComingSoonDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.sgComingSoonDialog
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
        state.errorMessage?.let { error ->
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
        log("ProfileScreen", "Current state: isLoading=${state.isLoadingState}, error=${state.errorMessage}, userInfo=${state.userDetails}")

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
        if (state.sgComingSoonDialogFlag) {
            sgComingSoonDialog(
                onDismiss = { dismissSgComingSoonDialog(viewModel) }
            )
        }

        if (state.myComingSoonDialogFlag) {
            myComingSoonDialog(
                onDismiss = { dismissMyComingSoonDialog(viewModel) }
            )
        }

        if (state.larkinToBansanDialogFlag) {
            larkinToBansanDialog(
                onDismiss = { dismissLarkinToBansanDialog(viewModel) }
            )
        }

        SwipeBackContainer(navigator = navigator) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .background(Color.White)
            ) {
                CustomTopAppBar(
                    onBackClick = { navigator.popOrExit() },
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
                // Continue only sends ContinueWithSavedInfo; validity and loading flags are handed
                // to ProfileActions as they are.
                ProfileActions(
                    isFormValidState = state.isFormValidState,
                    isLoadingState = state.isLoadingState,
                    onContinueWithSavedInfo = { continueWithSavedInfo(viewModel) },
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
            ProfileHeader(strings = strings)
        }

        // User Information Card
        scope.item {
            UserInfoCard(
                userInfo = state.userDetails,
                onEditClick = { editUserInfo(model) },
                strings = strings
            )
        }

        // Footer
        scope.item {
            ProfileFooter(strings = strings)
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
