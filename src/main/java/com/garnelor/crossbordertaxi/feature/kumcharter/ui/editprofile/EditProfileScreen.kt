/*
 * Shows a profile-editing screen whose fields, buttons and OTP dialog are all drawn from
 * EditProfileState and whose user actions are all sent to EditProfileViewModel as
 * EditProfileIntent values. Content collects the model's state and hands the current value to
 * HandleStateError and then Render on every recomposition. An error stored in state is shown once
 * as a snackbar and then cleared by dispatching ErrorShown. One-time navigation events arrive
 * through a separate flow and are collected inside Render.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.CountryCode
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * EditProfileScreen - Screen for editing user profile information.
 * Shows editable fields and cancel/save buttons.
 * Supports phone number editing with an OTP verification flow.
 */
class EditProfileScreen : BaseScreen<EditProfileState, EditProfileViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // Gets the view model from Koin through Voyager, tied to this screen, so the same instance
        // is kept across recompositions.
        val model = koinScreenModel<EditProfileViewModel>()
        // collectAsState turns the model's state into Compose state, so each new value recomposes
        // Content and both calls below read the latest snapshot.
        val state = model.state.collectAsState()
        // remember keeps one SnackbarHostState across recompositions; a new instance each time
        // would drop the snackbar in progress.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        
        // Error handling runs before Render in the same composition, so a pending error starts its
        // snackbar effect alongside the normal layout.
        HandleStateError(state.value, model, navigator, snackBarHostState, strings)
        Render(state.value, model, navigator, snackBarHostState, strings)
    }

    /**
     * Shows the state's error, if any, as a snackbar and tells the model it has been shown.
     */
    @Composable
    override fun HandleStateError(
        state: EditProfileState, 
        viewModel: EditProfileViewModel, 
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        val errorMessage = state.readError()
        if (errorMessage != null) {
            // Keyed on the message text, so the effect starts once per distinct error. If the
            // error clears from state first, the effect leaves composition and is cancelled.
            LaunchedEffect(errorMessage) {
                // showSnackbar suspends until the snackbar is dismissed or times out. ErrorShown
                // is sent only afterwards, so the error stays in state while it is visible.
                snackBarHostState.showSnackbar(errorMessage)
                viewModel.dispatch(EditProfileIntent.ErrorShown)
            }
        }
    }

    /**
     * Builds the whole layout from state, starts the initial load and reacts to navigation events.
     */
    @Composable
    override fun Render(
        state: EditProfileState, 
        viewModel: EditProfileViewModel, 
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Captured here so the tap handler below can clear focus from text fields when the user
        // taps outside them.
        val focusManager = LocalFocusManager.current

        // Debug logging
        log("KumCharter EditProfileScreen", "Current state: isLoading=${state.isLoading}, error=${state.readError()}, fullName=${state.readFullName()}, phoneNumber=${state.readPhoneNumber()}")

        // Load user info on first compose
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once each time Render enters composition, so user info is
            // requested again if the screen is composed anew.
            viewModel.dispatch(EditProfileIntent.LoadUserInfo)
        }

        // Handle one-time navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            log("KumCharter EditProfileScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for as long as the effect lives. It restarts only if the model
            // exposes a different navigationEvent instance.
            viewModel.navigationEvent.collect { event ->
                log("KumCharter EditProfileScreen", "Collected navigation event: $event")
                when (event) {
                    is EditProfileNavigationEvent.NavigateBack -> {
                        log("KumCharter EditProfileScreen", "Navigating back")
                        navigator?.pop()
                    }
                    is EditProfileNavigationEvent.ToProfile -> {
                        log("KumCharter EditProfileScreen", "Navigating to Profile")
                        // ToProfile also just pops, so it returns to whichever screen is below,
                        // exactly like NavigateBack.
                        navigator?.pop()
                    }
                    is EditProfileNavigationEvent.ShowOtpDialog -> {
                        // The OTP and verification events below only log. Dialog visibility and
                        // results come from state fields such as isShowingOtpDialog.
                        log("KumCharter EditProfileScreen", "Showing OTP dialog for: ${event.phoneNumber}")
                    }
                    is EditProfileNavigationEvent.ShowPhoneVerificationSuccess -> {
                        log("KumCharter EditProfileScreen", "Phone verification success for: ${event.phoneNumber}")
                    }
                    is EditProfileNavigationEvent.ShowPhoneVerificationError -> {
                        log("KumCharter EditProfileScreen", "Phone verification error: ${event.error}")
                    }
                    is EditProfileNavigationEvent.ShowOtpVerificationSuccess -> {
                        log("KumCharter EditProfileScreen", "OTP verification success for: ${event.phoneNumber}")
                    }
                    is EditProfileNavigationEvent.ShowOtpVerificationError -> {
                        log("KumCharter EditProfileScreen", "OTP verification error: ${event.error}")
                    }
                }
            }
        }

        // Compose full-screen layout
        SwipeBackContainer(navigator = navigator) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Taps that reach the column background clear focus, which dismisses the
                        // keyboard without needing a button.
                        detectTapGestures(
                            onTap = {
                                focusManager.clearFocus()
                            }
                        )
                    }
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Navigation bar
                CustomTopAppBar(title = strings.editProfileTitle) {
                    // Pops only when the stack holds more than one screen. With a single screen,
                    // or no navigator, the activity is closed instead, so backing out of a lone
                    // screen leaves the app.
                    if (navigator?.items?.size?.let { it > 1 } == true) {
                        navigator?.pop()
                    } else {
                        closeActivity()
                    }
                }

                // Main content - scrollable area
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    item {
                        showUpdateInformationHeader(strings = strings)
                    }

                    // State keeps the country code as a bare number, while CountryCode entries
                    // carry a leading plus. For example, 65 becomes "+65" for the lookup, and a
                    // number with no match falls back to SINGAPORE.
                    item {
                        // Map phone and country code from state
                        val selectedCountryCode = CountryCode.entries.find { it.code == "+${state.readCountryCode()}" } 
                            ?: CountryCode.SINGAPORE
                        
                        // countryCodeChanged does the reverse mapping: it strips the plus and
                        // parses the rest as Int, so "+65" is dispatched as 65. Every edit goes
                        // through the model and comes back as state.
                        showPersonalInformationCard(
                            fullName = state.readFullName(),
                            phoneNumber = state.readPhoneNumber(),
                            selectedCountryCode = selectedCountryCode,
                            fullNameChanged = { viewModel.dispatch(EditProfileIntent.UpdateFullName(it)) },
                            phoneNumberChanged = { viewModel.dispatch(EditProfileIntent.UpdatePhoneNumber(it)) },
                            countryCodeChanged = { viewModel.dispatch(EditProfileIntent.SetCountryCode(it.code.removePrefix("+").toInt())) },
                            isPhoneVerified = state.isPhoneVerified,
                            strings = strings
                        )
                    }

                    // The footer is the last scrollable item. The action buttons below sit outside
                    // the LazyColumn, so they stay fixed while the list scrolls.
                    item {
                        showFooter(strings = strings)
                    }
                }
                
                // Fixed Bottom Section ("Cancel" & "Save Changes" buttons)
                showBottomSection(
                    onCancelTap = { viewModel.dispatch(EditProfileIntent.Cancel) },
                    onUpdateTap = { viewModel.dispatch(EditProfileIntent.SaveChanges) },
                    onSendOtp = { viewModel.dispatch(EditProfileIntent.VerifyPhone) },
                    isLoading = state.isLoading,
                    isFormValid = state.isFormValid,
                    isPhoneVerified = state.isPhoneVerified,
                    isSendingOtp = state.isVerifyingPhone,
                    strings = strings
                )
            }
        }

        // OTP Verification Dialog
        if (state.isShowingOtpDialog) {
            // The dialog is composed after the main container, so it appears only while
            // isShowingOtpDialog is true. The phone text joins the code and number with no plus or
            // separator, so 65 and 91234567 show as "6591234567". Dismissal dispatches
            // CloseOtpDialog rather than hiding the dialog locally, so it stays until state
            // changes.
            showOtpVerificationDialog(
                phoneNumber = "${state.readCountryCode()}${state.readPhoneNumber()}",
                otpCode = state.readOtpCode(),
                isOtpComplete = state.isOtpComplete,
                otpTimeRemaining = state.readOtpTimeRemaining(),
                isOtpExpired = state.isOtpExpired,
                isVerifying = state.isVerifyingOtp,
                otpCodeChanged = { viewModel.dispatch(EditProfileIntent.UpdateOtpCode(it)) },
                onVerify = { viewModel.dispatch(EditProfileIntent.VerifyOtp) },
                onResend = { viewModel.dispatch(EditProfileIntent.ResendOtp) },
                onDismiss = { viewModel.dispatch(EditProfileIntent.CloseOtpDialog) },
                strings = strings
            )
        }
    }
}
