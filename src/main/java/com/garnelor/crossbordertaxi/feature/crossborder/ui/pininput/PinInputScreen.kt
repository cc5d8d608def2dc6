/*
 * Shows the screen where the user types the one-time code sent to their phone and checks it. The
 * view model is created once from the constructor values, and its state flow drives the header,
 * the code field with its countdown, the support link and the verify button. User actions go to
 * the view model as intents. Results come back two ways: state flags, which show dialogs and
 * errors, and a separate navigation event flow, which moves the navigator. The countdown is
 * started on first composition together with SMS autofill listening, paused when the composable is
 * disposed, and stopped on successful verification.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary.BookingSummaryScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LarkinToBansanDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.MYComingSoonDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.SGComingSoonDialog
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.PhoneInputStateManager
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.crossborder.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.OtpAutofillFactory
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * The three constructor values are only handed to the view model. A null expiresIn is passed
 * through unchanged, so the view model decides what timer length applies.
 */
class PinInputScreen(
    val cleanedPhoneWithCountryCode: String,
    val userName: String,
    val expiresIn: Int? = null
) : BaseScreen<PinInputState, PinInputViewModel>() {

    @Composable
    override fun Content() {
        // LocalNavigator.current can be null, so every navigation call below uses a safe call and
        // silently does nothing without a navigator.
        val navigator = LocalNavigator.current
        log("PinInputScreen", "Content() called")

        // remember has no keys, so the view model is built once per composition and is not rebuilt
        // if the constructor values change. It is lost if this composable leaves the composition.
        val viewModel = remember {
            PinInputViewModel(
                cleanedPhoneWithCountryCode = cleanedPhoneWithCountryCode,
                userName = userName,
                expiresIn = expiresIn
            )
        }
        // Each new state emitted by the view model triggers recomposition of Content,
        // HandleStateError and Render.
        val state by viewModel.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current

        log(
            "PinInputScreen",
            "Content() state: timeRemaining=${state.timeRemaining}, isLoading=${state.isLoading}"
        )

        // Track if this is the first time showing the screen
        var isFirstTime by remember { mutableStateOf(true) }

        // OTP Autofill setup
        val otpAutofillProvider = remember { OtpAutofillFactory.createOtpAutofillProvider() }

        // Start timer on initial screen creation AND handle autofill
        LaunchedEffect(Unit) {
            // The else branch runs only if the remembered flag is already false when this effect
            // starts. In that case the timer is resumed instead of restarted, and autofill is not
            // registered again.
            if (isFirstTime) {
                log("PinInputScreen", "First time showing screen - starting timer")
                // The flag is cleared before the timer starts, so any later run of this effect
                // takes the resume path.
                isFirstTime = false
                viewModel.startTimer()

                // Start OTP autofill listening
                if (otpAutofillProvider.isSupported()) {
                    log("PinInputScreen", "Starting OTP autofill listening...")
                    // An autofilled code goes through the same UpdateOtpCode intent as typed
                    // input, so validation and the displayed field behave the same for both.
                    otpAutofillProvider.startListening { otpCode ->
                        log("PinInputScreen", "OTP received via autofill")
                        viewModel.handleIntent(PinInputIntent.UpdateOtpCode(otpCode))
                    }
                } else {
                    log("PinInputScreen", "OTP autofill not available")
                }
            } else {
                log("PinInputScreen", "Returning to screen - resuming timer")
                // If coming back to screen, resume timer
                viewModel.resumeTimer()
            }
        }

        // Properly manage timer lifecycle
        DisposableEffect(Unit) {
            log("PinInputScreen", "Screen composable started")
            // Pausing rather than stopping lets the remaining time survive, so the timer can be
            // resumed. Stopping the autofill listener here ensures no code arrives for a screen
            // that is no longer shown.
            onDispose {
                log("PinInputScreen", "Screen composable disposed - pausing timer")
                viewModel.pauseTimer()
                otpAutofillProvider.stopListening()
            }
        }

        // Only logs; the timer is handled by the disposal callback above, not by this effect.
        LaunchedEffect(navigator) {
            log("PinInputScreen", "Navigator changed - timer should be stopped by DisposableEffect")
        }

        // Only logs; back navigation itself is handled by the top bar callback and
        // SwipeBackContainer in Render.
        LaunchedEffect(Unit) {
            log("PinInputScreen", "Monitoring for back navigation")
        }

        // Handle errors
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)

        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    /**
     * The effect is keyed on the error text. A new message cancels the pending one and shows the
     * new text instead. Once ErrorShown clears the error, the same text can appear again later and
     * will be shown again.
     */
    @Composable
    override fun HandleStateError(
        state: PinInputState,
        viewModel: PinInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Show the error once, then tell the view model it has been shown
        state.error?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only afterwards. If the effect is cancelled first, that
                // intent is never sent for the cancelled message.
                snackBarHostState.showSnackbar(error)
                viewModel.handleIntent(PinInputIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: PinInputState,
        viewModel: PinInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        val focusManager = LocalFocusManager.current

        // The effect is keyed on the flow reference. Collection runs for as long as Render stays
        // composed and restarts only if a different flow object is returned.
        val navigationEvent = viewModel.navigationEvent
        LaunchedEffect(navigationEvent) {
            log("PinInputScreen", "LaunchedEffect for navigationEvent is Composed.")
            viewModel.navigationEvent.collect { event ->
                log("PinInputScreen", "Collected navigation event: $event")
                when (event) {
                    is PinInputNavigationEvent.ToBookingConfirmation -> {
                        log("PinInputScreen", "Navigating to Booking Confirmation")
                        // Stopping here, rather than pausing, ends the countdown before this
                        // screen leaves the stack.
                        viewModel.stopTimer() // Stop timer when navigating away

                        // Reset state when OTP verification successful
                        PhoneInputStateManager.reset()

                        // Two pops then a push: with a stack of A, B, PinInputScreen, the result
                        // is A, BookingSummaryScreen. This screen and the one beneath it are
                        // removed, so back from the summary skips both.
                        navigator?.pop() // Pop PinInputScreen
                        navigator?.pop()
                        navigator?.push(BookingSummaryScreen())
                    }
                    is PinInputNavigationEvent.ToContactSupport -> {
                        log("PinInputScreen", "Navigate to Contact Support")
                        // Opens an email app and stays on this screen; no navigator call is made.
                        SupportConfig.openEmailApp()
                    }
                    is PinInputNavigationEvent.ShowSGComingSoonDialog -> {
                        // The Show events only log. The dialogs themselves appear from the state
                        // flags checked further down in Render.
                        log("PinInputScreen", "Showing SG coming soon dialog")
                    }
                    is PinInputNavigationEvent.ShowMYComingSoonDialog -> {
                        log("PinInputScreen", "Showing MY coming soon dialog")
                    }
                    is PinInputNavigationEvent.DismissSGComingSoonDialog -> {
                        // replace swaps this screen for ExistingUserIntroScreen at the top of the
                        // stack, so going back does not return to the code entry.
                        navigator?.replace(ExistingUserIntroScreen())
                    }
                    is PinInputNavigationEvent.DismissMYComingSoonDialog -> {
                        navigator?.replace(ExistingUserIntroScreen())
                    }
                    is PinInputNavigationEvent.DismissLarkinToBansanDialog -> {
                        navigator?.replace(ExistingUserIntroScreen())
                    }
                    is PinInputNavigationEvent.ShowLarkinToBansanDialog -> {
                        log("PinInputScreen", "Showing larkin to bansan dialog")
                    }
                }
            }
        }

        LaunchedEffect(Unit) {
            log("PinInputScreen", "Screen became active - ensuring timer is running")
        }

        // SG Coming Soon Dialog
        if (state.showSGComingSoonDialog) {
            // The dismiss callback only sends an intent. The dialog stays composed until the view
            // model turns showSGComingSoonDialog off, and the matching dismiss navigation event
            // then replaces the screen.
            SGComingSoonDialog { viewModel.handleIntent(PinInputIntent.DismissSGComingSoonDialog) }
        }

        // MY Coming Soon Dialog
        if (state.showMYComingSoonDialog) {
            // Same pattern as the SG dialog, driven by showMYComingSoonDialog and its own dismiss
            // intent.
            MYComingSoonDialog { viewModel.handleIntent(PinInputIntent.DismissMYComingSoonDialog) }
        }

        // Larkin to Bansan Dialog
        if (state.showLarkinToBansanDialog) {
            // Same pattern again, driven by showLarkinToBansanDialog.
            LarkinToBansanDialog { viewModel.handleIntent(PinInputIntent.DismissLarkinToBansanDialog) }
        }

        // The whole scaffold sits inside SwipeBackContainer, which is given the same navigator, so
        // a swipe gesture can also leave the screen.
        SwipeBackContainer(
            navigator = navigator
        ) {
            // The top bar back action pauses the timer and marks the return before deciding where
            // to go. With navigator items of size 2 or more it pops. With size 1, or a null
            // navigator (counted as 0), it closes the activity instead.
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.verificationTitle,
                        navigationAction = {
                            log("PinInputScreen", "Back button pressed - pausing timer")
                            viewModel.pauseTimer() // Pause timer when leaving screen

                            // Mark that the user is going back from PIN screen
                            PhoneInputStateManager.markBackFromPinScreen()

                            // Check if we have previous screens to pop back to
                            // Use navigator's items size to check stack depth
                            val stackSize = navigator?.items?.size ?: 0
                            if (stackSize > 1) {
                                // There are previous screens, pop to go back
                                navigator?.pop()
                            } else {
                                // No previous screens, close app
                                closeActivity()
                            }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(snackBarHostState) },
                containerColor = Color.White,
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // Tapping empty space clears focus, which dismisses the keyboard.
                            // pointerInput comes before padding in the chain, so taps in the
                            // padded area also count.
                            detectTapGestures(
                                onTap = {
                                    focusManager.clearFocus()
                                }
                            )
                        }
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Top
                ) {
                    // weight(1f) gives the list all height left over by the bottom section,
                    // keeping the verify button pinned below the scrolling content.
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
                        verticalArrangement = Arrangement.spacedBy(15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        /** NOTE: So basically, when we're creating LazyColumn, we can
                         * create separate item blocks. Those separate blocks will be
                         * also considered as the separate children of the LazyColumn.
                         *
                         * So LazyColumn accepts
                         *
                         * LazyListScope.item {
                         *  // Some composable for this scope
                         * }
                         *
                         * LazyListScope is a DSL , DSL is the block code within
                         * the LazyColumn {}.
                         *
                         * DSL is one of the Kotlin's feature.
                         *
                        * */
                        item {
                            // The header shows the phone number held in state, which comes from
                            // the view model rather than directly from the constructor value.
                            VerificationHeader(
                                phoneNumber = state.phoneNumber,
                                strings = strings
                            )
                        }
                        item {
                            // The same state error drives both this inline text and the snackbar.
                            // A null error is passed as an empty string, and while the error is
                            // set both show it at once.
                            OtpInputAndTimerSection(
                                otpCode = state.otpCode,
                                onOtpChange = { otpCode ->
                                    viewModel.handleIntent(PinInputIntent.UpdateOtpCode(otpCode))
                                },
                                errorMessage = state.error ?: "",
                                timeRemaining = state.timeRemaining,
                                isCodeExpired = state.isCodeExpired,
                                onResendCode = {
                                    viewModel.handleIntent(PinInputIntent.ResendCode)
                                },
                                strings = strings
                            )
                        }
                        item {
                            // The support click becomes a ContactSupport intent, which comes back
                            // as the ToContactSupport navigation event that opens the email app.
                            SupportSection(
                                onContactSupport = {
                                    viewModel.handleIntent(PinInputIntent.ContactSupport)
                                },
                                strings = strings
                            )
                        }
                    }
                    // Verify is enabled only when the form is valid and the code has not expired.
                    // For example, a complete code whose timer has already run out leaves the
                    // button disabled until a resend. isLoading shows progress while verification
                    // runs.
                    BottomSection(
                        isEnabled = state.isCodeComplete && !state.isCodeExpired,
                        isLoading = state.isLoading,
                        onVerify = {
                            viewModel.handleIntent(PinInputIntent.VerifyCode)
                        },
                        strings = strings
                    )
                }
            }
        }
    }
}
