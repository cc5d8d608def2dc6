/*
 * Drives the one-time-code verification step of a booking flow: a Compose screen around a
 * PinInputViewModel that is built once from the phone number, user name and optional expiry.
 * Content creates the view model, collects its state, starts the countdown timer and OTP autofill,
 * and then hands off to HandleStateError and Render. Error messages in state appear once in a
 * snackbar and are then acknowledged with ErrorShown. Render collects one-shot navigation events,
 * which either leave for ConfirmBookingScreen or open support email. The timer is started on first
 * launch, paused on dispose or back press, and stopped on success.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput

import com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput.BottomSection
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput.OtpInputAndTimerSection
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput.SupportSection
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput.VerificationHeader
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

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput.PhoneInputStateManager
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.OtpAutofillFactory
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Holds the constructor values the view model is built from; expiresIn defaults to null when the
 * caller has no expiry to pass.
 */
class PinInputScreen(val cleanedPhoneWithCountryCode: String, val userName: String, val expiresIn: Int? = null) :
    BaseScreen<PinInputState, PinInputViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current

        log("KumCharter PinInputScreen", "Content() called")
        // Remembered with no keys, so the view model is built once while this composition lives;
        // later changes to the screen's properties do not rebuild it, and its timer and code state
        // survive recompositions.
        val viewModel = remember {
            PinInputViewModel(
                cleanedPhoneWithCountryCode,
                userName,
                expiresIn
            )
        }
        // Each new state emitted by the view model triggers a recomposition that reads the latest
        // values through this delegate.
        val state by viewModel.state.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        // The localized strings are resolved here and passed down, so HandleStateError and Render
        // do not look them up again.
        val strings = getLocalStrings().current

        // Debug logging for state changes
        log("KumCharter PinInputScreen", "Content() state: timeRemaining=${state.timeRemaining}, isLoading=${state.isLoading}")

        // Start timer when screen first loads and manage resume behavior
        var isFirstTime by remember { mutableStateOf(true) }

        // OTP Autofill support
        val otpAutofillProvider = remember { OtpAutofillFactory.createOtpAutofillProvider() }

        // Timer and autofill management
        LaunchedEffect(Unit) {
            // isFirstTime is remembered, so the resume branch runs only if this effect launches
            // again while the flag still holds false.
            if (isFirstTime) {
                log("KumCharter PinInputScreen", "First time showing screen - starting timer")
                // The flag is cleared before the timer starts, so a second launch of the effect
                // resumes the timer instead of restarting it.
                isFirstTime = false
                viewModel.startTimer()

                // Start OTP autofill listening
                if (otpAutofillProvider.isSupported()) {
                    log("KumCharter PinInputScreen", "Starting OTP autofill listening...")
                    // Autofilled codes go through the same UpdateOtpCode intent as typed input, so
                    // validation and completion checks are identical for both.
                    otpAutofillProvider.startListening { otp ->
                        log("KumCharter PinInputScreen", "OTP received via autofill: $otp")
                        viewModel.handleIntent(PinInputIntent.UpdateOtpCode(otp))
                    }
                } else {
                    // Without autofill the user must type the code; the timer still runs.
                    log("KumCharter PinInputScreen", "OTP autofill not available")
                }
            } else {
                log("KumCharter PinInputScreen", "Returning to screen - resuming timer")
                // Resume timer when returning to screen
                viewModel.resumeTimer()
            }
        }

        // Pause the timer and stop OTP listening when the screen is disposed
        DisposableEffect(Unit) {
            log("KumCharter PinInputScreen", "Screen composable started")
            // Disposal is paired with the start logic: the timer is paused rather than stopped so
            // resumeTimer can continue it, and the autofill listener is released.
            onDispose {
                log("KumCharter PinInputScreen", "Screen composable disposed - pausing timer")
                viewModel.pauseTimer()

                // Stop OTP autofill when screen disposed
                otpAutofillProvider.stopListening()
            }
        }

        // Log when the navigator changes
        LaunchedEffect(navigator) {
            // Keyed on the navigator, so this only logs again when the navigator instance changes;
            // it does no timer work itself.
            log("KumCharter PinInputScreen", "Navigator changed - timer should be stopped by DisposableEffect")
        }

        // Log once when the screen is first composed
        LaunchedEffect(Unit) {
            log("KumCharter PinInputScreen", "Monitoring for back navigation")
        }

        // Error handling is composed before the UI, and both read the same state snapshot.
        HandleStateError(state, viewModel, navigator, snackbarHostState, strings)
        Render(state, viewModel, navigator, snackbarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: PinInputState,
        viewModel: PinInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        state.error?.let {
            // Keyed on the message text, so a new snackbar is launched only when the text changes.
            // showSnackbar suspends until the snackbar is dismissed or times out, so ErrorShown is
            // sent only after the user has seen the message.
            LaunchedEffect(it) {
                snackBarHostState.showSnackbar(it)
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

        // Handle navigation events using LaunchedEffect (KumCharter pattern)
        LaunchedEffect(viewModel.navigationEvent) {
            log("KumCharter PinInputScreen", "LaunchedEffect for navigationEvent is Composed.")
            viewModel.navigationEvent.collect { event ->
                log("KumCharter PinInputScreen", "Collected navigation event: $event")

                when (event) {
                    is PinInputNavigationEvent.ToConfirmBookingScreen -> {
                        log("KumCharter PinInputScreen", "Navigating to ConfirmBookingScreen")

                        // Stop timer
                        viewModel.stopTimer()

                        // Clear the form data
                        PhoneInputStateManager.clearFormData()

                        // Pop two screens, then push ConfirmBookingScreen
                        navigator?.pop() // Pop PinInputScreen
                        // The second pop removes the screen beneath this one. For a stack of [X,
                        // phone input, this screen], the pops and push leave [X,
                        // ConfirmBookingScreen]. With a null navigator every call is skipped.
                        navigator?.pop()
                        navigator?.push(ConfirmBookingScreen())
                    }
                    is PinInputNavigationEvent.ToContactSupport -> {
                        log("KumCharter PinInputScreen", "Navigate to Contact Support")
                        // Support opens email without touching the navigation stack, so the timer
                        // keeps running on this screen.
                        SupportConfig.openSupportEmail()
                    }
                }
            }
        }

        LaunchedEffect(Unit) {
            // Only logs; the timer itself is started or resumed by the effect in Content.
            log("KumCharter PinInputScreen", "Screen became active - ensuring timer is running")
        }

        SwipeBackContainer(navigator = navigator) {
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.verificationTitle,
                        navigationAction = {
                            log("KumCharter PinInputScreen", "Back button pressed - pausing timer")
                            viewModel.pauseTimer()

                            // Mark that we're going back from PIN screen
                            PhoneInputStateManager.markBackFromPinScreen()

                            // Handle back navigation properly
                            // If we can pop back to previous screen, do so
                            // Otherwise, finish the activity (app)
                            if ((navigator?.items?.size ?: 0) > 1) {
                                // A pop happens only when at least two screens are stacked. A null
                                // navigator counts as size 0, so it closes the activity just as a
                                // single-screen stack of size 1 does.
                                navigator?.pop()
                            } else {
                                // No more screens to go back to, finish the activity
                                closeActivity()
                            }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // pointerInput sits before padding, so taps anywhere in the column,
                            // padding included, clear focus and dismiss the keyboard. Taps
                            // consumed by child controls do not reach this handler.
                            detectTapGestures(
                                onTap = {
                                    // 키보드 닫기
                                    focusManager.clearFocus()
                                }
                            )
                        }
                        .padding(paddingValues)
                ) {
                    // 메인 스크롤 컨텐츠 (weight(1f)로 남은 공간 차지)
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .background(KumCharterAppColors.gray2),
                        contentPadding = PaddingValues(
                            start = 15.dp,
                            top = 15.dp,
                            end = 15.dp,
                            bottom = 12.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Verification Header
                        item {
                            // The header shows state.phoneNumber, the value the view model holds,
                            // rather than the constructor argument.
                            VerificationHeader(
                                phoneNumber = state.phoneNumber,
                                strings = strings
                            )
                        }

                        // OTP Input Section with Timer
                        item {
                            // Every edit goes to the view model, and otpCode is read back from
                            // state, so the field only shows what the view model accepted. A null
                            // error is passed as an empty string, which the section receives when
                            // there is no error.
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

                        // Support Section
                        item {
                            SupportSection(
                                onContactSupport = {
                                    viewModel.handleIntent(PinInputIntent.ContactSupport)
                                },
                                strings = strings
                            )
                        }
                    }

                    // Bottom Buttons (앱 하단에 고정)
                    val isVerifyEnabled = state.isFormValid
                    // Placed outside the LazyColumn, so the buttons stay visible while the content
                    // scrolls.
                    BottomSection(
                        isEnabled = isVerifyEnabled,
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
