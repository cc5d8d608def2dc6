/*
 * Shows the phone-entry step of the cross-border flow and drives it through PhoneInputViewModel.
 * Content collects the view model's state and passes it to HandleStateError, which shows errors as
 * snackbars, and to Render, which draws the form and listens for navigation events. The form is a
 * header and a contact card in a scrolling list, with a send section pinned below. Saved form data
 * lives in PhoneInputStateManager and is reset in three cases: on the top-bar back button, when
 * the screen leaves composition without moving forward, and when the screen is shown again after a
 * return from the PIN screen. The isNavigatingForward field ties these cases together.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput.PinInputScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Extends the shared BaseScreen, whose HandleStateError and Render hooks are both called from
 * Content below.
 */
class PhoneInputScreen : BaseScreen<PhoneInputState, PhoneInputViewModel>() {

    /**
     * This is a plain field on the screen instance, not Compose state, so changing it never
     * triggers recomposition and it survives as long as the screen object does. It is set true
     * just before pushing PinInputScreen, read in onDispose to decide whether to reset the form,
     * and set false again whenever Content is shown.
     */
    private var isNavigatingForward = false

    @Composable
    override fun Content() {

        // remember keeps one view model for as long as Content stays in composition. If the screen
        // leaves composition and comes back, a fresh view model is created.
        val viewModel = remember { PhoneInputViewModel() }

        val state = viewModel.state.collectAsState()

        val snackbarHostState = remember { SnackbarHostState() }

        val strings = getLocalStrings().current

        // Keyed on Unit, so this runs once each time Content enters composition, including on
        // return from the PIN screen.
        LaunchedEffect(Unit) {
            log("PhoneInputScreen", "Screen shown - resetting isNavigatingForward flag")
            // Without this, the flag would stay true after coming back from the PIN screen, and a
            // later back exit would skip the reset in onDispose.
            isNavigatingForward = false
            // The marker is cleared right after it is acted on, so only the first entry after a
            // return from the PIN screen wipes the form.
            val shouldClear = PhoneInputStateManager.isBackFromPinScreen
            if (shouldClear) {
                log("PhoneInputScreen", "User navigated back from PIN screen - clearing form data")
                PhoneInputStateManager.reset()
                PhoneInputStateManager.clearBackFromPinScreen()
            }
        }

        // Handle screen lifecycle changes to clear form when leaving screen
        DisposableEffect(Unit) {
            log("PhoneInputScreen", "Screen composable started")
            // Runs when Content leaves composition, for example when this screen is popped or when
            // another screen is pushed over it.
            onDispose {
                log(
                    "PhoneInputScreen",
                    "Screen composable disposed - isNavigatingForward: $isNavigatingForward"
                )
                // Clear form data only when screen is being removed from composition
                // and not navigating forward to verification screen
                if (!isNavigatingForward) {
                    PhoneInputStateManager.reset()
                    log("PhoneInputScreen", "Back navigation detected - clearing form data")
                }
            }
        }

        // Both hooks read LocalNavigator.current, which is null when the screen is not inside a
        // Voyager navigator; Render handles a null navigator.
        HandleStateError(state.value, viewModel, LocalNavigator.current, snackbarHostState, strings)
        Render(state.value, viewModel, LocalNavigator.current, snackbarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: PhoneInputState,
        viewModel: PhoneInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings,
    ) {


        // The effect is keyed on the error text. showSnackbar suspends until the snackbar is
        // dismissed or times out, so ErrorShown is sent only after the message has left the
        // screen. If a different error arrives first, the effect is cancelled and restarted, and
        // ErrorShown is not sent for the earlier message.
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                viewModel.handleIntent(PhoneInputIntent.ErrorShown)
            }
        }
    }


    @Composable
    override fun Render(
        state: PhoneInputState,
        viewModel: PhoneInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings,
    ) {
        /**
         * ========================================================================================
         * SHARED STATE: Focus Manager for keyboard dismissal on outside tap
         * ========================================================================================
         * Provides access to FocusManager to clear focus when user taps outside input fields
         */
        val focusManager = LocalFocusManager.current

        log("PhoneInputScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, fullName=${state.fullName}, phoneNumber=${state.phoneNumber}, isFormValid=${state.isFormValid}")
        // The returned object is used only as the effect key, so collection restarts only if
        // getNavigationEvent returns a different object on a later recomposition.
        val navigationEvent = viewModel.navigationEvent

        // Handle navigation events
        LaunchedEffect(navigationEvent) {
            log("PhoneInputScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for as long as the effect lives, and each ToVerificationCode event
            // pushes one PinInputScreen.
            viewModel.navigationEvent.collect { event ->
                log("PhoneInputScreen", "Collected navigation event: $event")
                when (event) {
                    is PhoneInputNavigationEvent.ToVerificationCode -> {
                        log(
                            "PhoneInputScreen",
                            "Navigating to VerificationCode with phone: ${event.cleanedPhoneWithCountryCode}, user: ${event.userName}, expiresIn: ${event.expiresIn}"
                        )
                        // This must happen before push, because pushing removes this Content from
                        // composition and runs onDispose, which reads the flag.
                        isNavigatingForward = true
                        navigator?.push(
                            PinInputScreen(
                                event.cleanedPhoneWithCountryCode,
                                event.userName,
                                event.expiresIn
                            )
                        )
                    }
                }
            }
        }

        // Wrap content with SwipeBackContainer for the swipe-to-back gesture
        SwipeBackContainer(navigator = navigator) {
            // On the back button, a null navigator gives a size of 0, so the button then closes
            // the activity instead of popping.
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.screenTitle(),
                        navigationAction = {
                            // Clear any previously saved user inputs to avoid stale data when returning
                            PhoneInputStateManager.reset()
                            log("PhoneInputScreen", "Back navigation - clearing form data")
                            val size = navigator?.items?.size ?: 0
                            if (size > 1) {
                                // Pop back to the previous screen
                                navigator?.pop()
                            } else {
                                // No previous screen: close the host activity
                                closeActivity()
                            }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(hostState = snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // Any tap that reaches this Column clears focus, which hides the
                            // keyboard.
                            detectTapGestures(onTap = { focusManager.clearFocus() })
                        }
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the list all height left over after the bottom section, so
                    // the send section stays pinned at the bottom while the list scrolls.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .background(CrossBorderAppColors.gray2),
                        contentPadding = PaddingValues(
                            start = 15.dp,
                            top = 20.dp,
                            end = 15.dp,
                            bottom = 15.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        item { IdentityVerificationHeader(strings) }

                        item {
                            // The fields show only values from state, so typed text appears once
                            // the view model has handled the update intent and emitted new state.
                            ContactInformationCard(
                                fullName = state.fullName,
                                phoneNumber = state.phoneNumber,
                                selectedCountryCode = state.selectedCountryCode,
                                onFullNameChange = {
                                    viewModel.handleIntent(PhoneInputIntent.UpdateFullName(it))
                                },
                                onPhoneNumberChange = {
                                    viewModel.handleIntent(PhoneInputIntent.UpdatePhoneNumber(it))
                                },
                                onCountryCodeSelect = {
                                    viewModel.handleIntent(PhoneInputIntent.SelectCountryCode(it))
                                },
                                strings = strings
                            )
                        }
                    }
                    // The click only sends SendVerificationCode. Moving to the PIN screen happens
                    // only through the navigation events collected above, never directly from this
                    // callback.
                    BottomSection(
                        isButtonEnabled = state.isFormValid,
                        isLoading = state.isLoading,
                        onContinueClick = {
                            log("PhoneInputScreen", "Send verification code clicked")
                            viewModel.handleIntent(PhoneInputIntent.SendVerificationCode)
                        },
                        strings = strings
                    )
                }
            }
        }
    }
}
