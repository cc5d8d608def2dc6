/*
 * Renders the profile-editing screen, where the user changes their full name, phone number and
 * country code and verifies the phone by OTP. Content pulls the view model from Koin, collects its
 * state flow, and passes each state snapshot first to HandleStateError and then to Render. Render
 * turns user actions into EditProfileIntent calls on the view model and reacts to its navigation
 * events. Which sections appear, including the OTP dialog, follows only from the state flags. The
 * view model owns all form data, and this class only reads it and sends intents.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * EditProfile Screen with OTP dialog and localization support
 */
class EditProfileScreen : BaseScreen<EditProfileState, EditProfileViewModel>() {
    @Composable
    override fun HandleStateError(
        state: EditProfileState,
        viewModel: EditProfileViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the message text, so recompositions with the same message do not
        // show it again, while a new message cancels the running effect and starts another.
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only after the message has been on screen.
                viewModel.handleIntent(EditProfileIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel ties the view model to this screen, so recompositions reuse the same
        // instance and its state.
        val model =  koinScreenModel<EditProfileViewModel>()
        // Each new state emission triggers a recomposition with the new snapshot.
        val state by model.state.collectAsState()

        // remember keeps one host across recompositions, so a snackbar already showing is not
        // lost.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current // Get localized strings

        // The error handler and Render receive the same state snapshot and the same snackbar host.
        HandleStateError(
            state,
            model,
            navigator,
            snackBarHostState,
            strings
        )
        Render(
            state,
            model,
            navigator,
            snackBarHostState,
            strings
        )
    }

    @Composable
    override fun Render(
        state: EditProfileState,
        viewModel: EditProfileViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Captured here so the tap handler below can clear focus and dismiss the keyboard.
        val focusManager = LocalFocusManager.current

        // Debug logging
        log("EditProfileScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, fullName=${state.fullName}, phoneNumber=${state.phoneNumber}")

        // Load user info on first composition
        LaunchedEffect(Unit) {
            // The Unit key makes this run once when Render enters the composition, not on every
            // state change.
            viewModel.handleIntent(EditProfileIntent.LoadUserInfo)
        }

        // Setup navigation collection
        LaunchedEffect(viewModel.navigationEvent) {
            log("EditProfileScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for as long as the effect lives. The effect restarts only if
            // navigationEvent returns a different object.
            viewModel.navigationEvent.collect { navigationEvent ->
                log("EditProfileScreen", "Collected navigation event: $navigationEvent")
                when (navigationEvent) {
                    is EditProfileNavigationEvent.NavigateBack -> {
                        log("EditProfileScreen", "Navigating back")
                        // Both NavigateBack and ToProfile pop one screen. If the navigator is
                        // null, nothing happens.
                        navigator?.pop()
                    }
                    is EditProfileNavigationEvent.ToProfile -> {
                        log("EditProfileScreen", "Navigating to Profile")
                        navigator?.pop()
                    }
                    is EditProfileNavigationEvent.ShowOtpDialog -> {
                        // Logging only. The dialog is drawn when the view model sets
                        // isShowOtpDialog in state.
                        log("EditProfileScreen", "Showing OTP dialog for: ${navigationEvent.phoneNumber}")
                        // OTP dialog logic will be handled by state
                    }
                    is EditProfileNavigationEvent.ShowPhoneVerificationSuccess -> {
                        // The verification outcome events below are logged only. Their visible
                        // effects must come through state.
                        log("EditProfileScreen", "Phone verification success for: ${navigationEvent.phoneNumber}")
                    }
                    is EditProfileNavigationEvent.ShowPhoneVerificationError -> {
                        log("EditProfileScreen", "Phone verification error: ${navigationEvent.error}")
                    }
                    is EditProfileNavigationEvent.ShowOtpVerificationSuccess -> {
                        log("EditProfileScreen", "OTP verification success for: ${navigationEvent.phoneNumber}")
                    }
                    is EditProfileNavigationEvent.ShowOtpVerificationError -> {
                        log("EditProfileScreen", "OTP verification error: ${navigationEvent.error}")
                    }
                }
            }
        }

        // Main UI with swipe back support
        SwipeBackContainer(
            navigator = navigator
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // A tap that no child consumes clears focus, so tapping empty space hides
                        // the keyboard.
                        detectTapGestures(
                            onTap = {
                                focusManager.clearFocus()
                            }
                        )
                    }
                    .background(Color.White)
            ) {
                // Top header with back button
                CustomTopAppBar(
                    title = strings.editProfileTitle, // Use localized string
                    navigationAction = {
                        if ((navigator?.items?.size ?: 0) > 1) {
                            // The screen pops only when another screen is below it. With one item
                            // on the stack, or a null navigator (treated as size 0), the activity
                            // is closed instead.
                            navigator?.pop()
                        } else {
                            closeActivity()
                        }
                    }
                )

                // Main content in LazyColumn for scrolling
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    userScrollEnabled = true
                ) {
                    // Header Section
                    item {
                        displayUpdateInformationHeader(strings)
                    }

                    // Personal Information Card
                    item {
                        // The state stores the country code as an int without the plus sign. For
                        // example, 65 becomes "+65" and is matched against the CountryCode
                        // entries. A value with no match falls back to SINGAPORE. In the other
                        // direction, picking "+60" strips the prefix and sends SetCountryCode(60).
                        displayPersonalInformationCard(
                            fullName = state.fullName,
                            phoneNumber = state.phoneNumber,
                            selectedCountryCode = CountryCode.entries.find { it.code == "+" + state.countryCode } ?: CountryCode.SINGAPORE,
                            onFullNameChange = { viewModel.handleIntent(EditProfileIntent.UpdateFullName(it)) },
                            onPhoneNumberChange = { viewModel.handleIntent(EditProfileIntent.UpdatePhoneNumber(it)) },
                            onCountryCodeSelect = {
                                viewModel.handleIntent(
                                    EditProfileIntent.SetCountryCode(
                                        it.code.removePrefix("+").toInt()
                                    )
                                )
                            },
                            isPhoneVerified = state.isPhoneVerified,
                            strings = strings
                        )
                    }
                    // Footer Section
                    item {
                        // The footer stays inside the scrolling list, while the bottom buttons
                        // below sit outside it and stay fixed under the list.
                        displayDataPrivacyCard(strings)
                    }
                }

                // Bottom buttons section
                displayBottomSection(
                    onSave = { viewModel.handleIntent(EditProfileIntent.SaveChanges) },
                    onVerify = { viewModel.handleIntent(EditProfileIntent.VerifyPhone) },
                    onSaveVerified = { viewModel.handleIntent(EditProfileIntent.SaveChanges) },
                    isSaveEnabled = !state.isLoading,
                    isVerifyEnabled = state.isFormValid,
                    isSaving = !state.isPhoneVerified,
                    isVerifying = state.isVerifyingPhone,
                    strings = strings
                )
            }
        }

        // OTP Verification Dialog
        if (state.showOtpDialog) {
            // Drawn after the main container, so the dialog appears on top of it. The number shown
            // joins the code and the local number with no plus sign or separator, so 65 and
            // "91234567" show as "6591234567".
            displayOtpVerificationDialog(
                phoneNumber = "${state.countryCode}${state.phoneNumber}",
                otpCode = state.otpCode,
                isOtpComplete = state.isOtpComplete,
                timeRemaining = state.otpTimeRemaining,
                isOtpExpired = state.isOtpExpired,
                isVerifyingOtp = state.isVerifyingOtp,
                onOtpCodeChange = { viewModel.handleIntent(EditProfileIntent.UpdateOtpCode(it)) },
                onVerifyOtp = { viewModel.handleIntent(EditProfileIntent.VerifyOtp) },
                onResendOtp = { viewModel.handleIntent(EditProfileIntent.ResendOtp) },
                onCloseDialog = { viewModel.handleIntent(EditProfileIntent.CloseOtpDialog) },
                strings = strings
            )
        }
    }
}
