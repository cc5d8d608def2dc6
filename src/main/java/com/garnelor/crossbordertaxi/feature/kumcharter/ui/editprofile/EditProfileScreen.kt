/*
 * Shows a profile-editing screen whose fields, buttons and OTP dialog are all drawn from
 * EditProfileState and whose user actions are all sent to EditProfileViewModel as
 * EditProfileIntent values. Content collects the model's state and hands the current value to
 * HandleStateError and then Render on every recomposition. An error stored in state is shown once
 * as a snackbar and then cleared by dispatching ErrorShown. One-time navigation events arrive
 * through a separate flow and are collected inside Render.
 *
 * Renders an edit-profile screen in which the caller owns the name, phone number and country code,
 * and receives every edit through callbacks. The screen itself owns only the OTP dialog's state.
 * The bottom verify button calls onSaveAndVerify and then opens a dialog that shows the full
 * number, six digit boxes, a timer and resend/verify buttons. Digit entry goes through a hidden
 * one-pixel text field on non-web platforms and through WebOtpInputBridge on web. Both paths cut
 * the input down to at most six digits before calling onOtpCodeChange. Because the OTP state is
 * remembered in EditProfileScreen rather than in the dialog, closing and reopening the dialog
 * keeps the digits already entered.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.CountryCode
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.platform.createPlatform
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.ui.pininput.WebOtpInputBridge
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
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
        val errorMessage = state.error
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
        log("KumCharter EditProfileScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, fullName=${state.fullName}, phoneNumber=${state.phoneNumber}")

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
                CustomTopAppBar(title = strings.editProfileTitle, navigationAction = {
                    // Pops only when the stack holds more than one screen. With a single screen,
                    // or no navigator, the activity is closed instead, so backing out of a lone
                    // screen leaves the app.
                    if (navigator?.items?.size?.let { it > 1 } == true) {
                        navigator?.pop()
                    } else {
                        closeActivity()
                    }
                })

                // Main content - scrollable area
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    item {
                        UpdateInformationHeader(strings = strings)
                    }

                    // State keeps the country code as a bare number, while CountryCode entries
                    // carry a leading plus. For example, 65 becomes "+65" for the lookup, and a
                    // number with no match falls back to SINGAPORE.
                    item {
                        // Map phone and country code from state
                        val selectedCountryCode = CountryCode.entries.find { it.code == "+${state.countryCode}" } 
                            ?: CountryCode.SINGAPORE
                        
                        // countryCodeChanged does the reverse mapping: it strips the plus and
                        // parses the rest as Int, so "+65" is dispatched as 65. Every edit goes
                        // through the model and comes back as state.
                        PersonalInformationCard(
                            fullName = state.fullName,
                            phoneNumber = state.phoneNumber,
                            selectedCountryCode = selectedCountryCode,
                            onFullNameChange = { viewModel.dispatch(EditProfileIntent.UpdateFullName(it)) },
                            onPhoneNumberChange = { viewModel.dispatch(EditProfileIntent.UpdatePhoneNumber(it)) },
                            onCountryCodeSelect = { viewModel.dispatch(EditProfileIntent.SetCountryCode(it.code.removePrefix("+").toInt())) },
                            isPhoneVerified = state.isPhoneVerified,
                            strings = strings
                        )
                    }

                    // The footer is the last scrollable item. The action buttons below sit outside
                    // the LazyColumn, so they stay fixed while the list scrolls.
                    item {
                        DataPrivacyCard(strings = strings)
                    }
                }
                
                // Fixed Bottom Section ("Cancel" & "Save Changes" buttons)
                BottomSection(
                    onBack = { viewModel.dispatch(EditProfileIntent.Cancel) },
                    onSave = { viewModel.dispatch(EditProfileIntent.SaveChanges) },
                    onVerify = { viewModel.dispatch(EditProfileIntent.VerifyPhone) },
                    isLoading = state.isLoading || state.isVerifyingPhone,
                    isSaveEnabled = state.isFormValid,
                    isVerified = state.isPhoneVerified,
                    isVerifyEnabled = state.isFormValid,
                    strings = strings
                )
            }
        }

        // OTP Verification Dialog
        if (state.showOtpDialog) {
            // The dialog is composed after the main container, so it appears only while
            // isShowingOtpDialog is true. The phone text joins the code and number with no plus or
            // separator, so 65 and 91234567 show as "6591234567". Dismissal dispatches
            // CloseOtpDialog rather than hiding the dialog locally, so it stays until state
            // changes.
            OtpVerificationDialog(
                phoneNumber = "${state.countryCode}${state.phoneNumber}",
                otpCode = state.otpCode,
                isOtpComplete = state.isOtpComplete,
                timeRemaining = state.otpTimeRemaining,
                isOtpExpired = state.isOtpExpired,
                isVerifyingOtp = state.isVerifyingOtp,
                onOtpCodeChange = { viewModel.dispatch(EditProfileIntent.UpdateOtpCode(it)) },
                onVerifyOtp = { viewModel.dispatch(EditProfileIntent.VerifyOtp) },
                onResendOtp = { viewModel.dispatch(EditProfileIntent.ResendOtp) },
                onCloseDialog = { viewModel.dispatch(EditProfileIntent.CloseOtpDialog) },
                strings = strings
            )
        }
    }
}

@Preview
@Composable
fun EditProfileScreen(
    fullName: String = "Jane Doe ",
    phoneNumber: String = "251900000000",
    selectedCountryCode: CountryCode = CountryCode.SINGAPORE,
    isPhoneVerified: Boolean = false,
    isLoading: Boolean = false,
    onFullNameChange: (String) -> Unit = {
        _ ->
    },
    onCountryCodeSelect: (CountryCode) -> Unit = {
        _ ->
    },
    onPhoneNumberChange: (String) -> Unit = {
        _ ->
    },
    onSaveAndVerify: () -> Unit = {
    },
    onGoBack: () -> Unit = {
    }
) {
    // Read once here and passed down as a parameter, so the child composables never read the
    // composition local themselves.
    val strings = LocalStrings.current

    // Set to true only by handleSaveAndVerify and to false only by onCloseDialog.
    var showOtpDialog by remember { mutableStateOf(false) }
    // Always holds an already-sanitized value: every write comes through onOtpCodeChange, after
    // onOtpTextChanged or extractOtpDigits has kept at most six digits, or from the reset to "" on
    // resend.
    var otpCode by remember { mutableStateOf("") }
    // Recomputed on every code change as length == 6. For example, "12345" gives false and
    // "123456" gives true. It gates the verify button together with isOtpExpired.
    var isOtpComplete by remember { mutableStateOf(false) }
    // While true, it enables the resend button and disables verify; the resend handler sets it
    // back to false.
    var isOtpExpired by remember { mutableStateOf(false) }
    // Holds a count of seconds, starting at 300 (5 * 60). It is passed to DateUtil.formatMinutes
    // for display, and resend sets it back to 300.
    var timeRemaining by remember { mutableStateOf(5 * 60) }
    // Passed to the dialog's verify button as its loading flag.
    var isVerifyingOtp by remember { mutableStateOf(false) }

    // Combined handler to process Save & Verify actions
    val handleSaveAndVerify = {
        onSaveAndVerify()
        showOtpDialog = true
    }



    // The scrolling inner column takes weight(1f), so the BottomSection after it keeps its own
    // height at the bottom and only the cards scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KumCharterAppColors.gray2)
    ) {
        // Main Content - Scrollable
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Update Information Header
            UpdateInformationHeader(strings)

            // Personal Information Card
            PersonalInformationCard(
                fullName = fullName,
                phoneNumber = phoneNumber,
                selectedCountryCode = selectedCountryCode,
                onFullNameChange = onFullNameChange,
                onCountryCodeSelect = onCountryCodeSelect,
                onPhoneNumberChange = onPhoneNumberChange,
                isPhoneVerified = isPhoneVerified,
                strings = strings
            )

            // Data Privacy Card
            DataPrivacyCard(strings)
        }

        // Bottom Section - Fixed
        BottomSection(
            onSave = {}, // Save only functionality if needed
            onVerify = handleSaveAndVerify,
            onBack = onGoBack,
            isSaveEnabled = fullName.isNotBlank() && phoneNumber.isNotBlank(),
            isVerifyEnabled = fullName.isNotBlank() && phoneNumber.isNotBlank(),
            isVerified = isPhoneVerified,
            isLoading = isLoading,
            strings = strings
        )


        // OTP Verification Dialog
        if (showOtpDialog) {
            // The country code's own leading plus is removed and the rest is joined to the number
            // with no separator, and the dialog adds a leading "+". With code "+251" and number
            // "911", the dialog shows "+251911".
            OtpVerificationDialog(
                phoneNumber = "${selectedCountryCode.code.removePrefix("+")}$phoneNumber",
                otpCode = otpCode,
                isOtpComplete = isOtpComplete,
                timeRemaining = timeRemaining,
                isOtpExpired = isOtpExpired,
                isVerifyingOtp = isVerifyingOtp,
                onOtpCodeChange = { newCode ->
                    otpCode = newCode
                    isOtpComplete = newCode.length == Constants.OTP_LENGTH
                },
                onVerifyOtp = {
                    isVerifyingOtp = true
                    // Add actual verification logic here
                },
                onResendOtp = {
                    // Reset timer and OTP state
                    timeRemaining = 5 * 60
                    isOtpExpired = false
                    otpCode = ""
                    isOtpComplete = false
                    // Add resend OTP logic here
                },
                onCloseDialog = {
                    showOtpDialog = false
                },
                strings = strings
            )
        }
    }
}

/**
 * Runs from OtpInputFields' onDispose, so on web the bridge stops listening once the digit boxes
 * leave composition, for example when the dialog closes. Off web it does nothing.
 */
private fun disposeWebOtpListener(isWeb: Boolean) {
    if (isWeb) WebOtpInputBridge.stopListening()
}

/**
 * The digit boxes cannot take text themselves. On web a tap starts the bridge listening; elsewhere
 * it focuses the hidden BasicTextField and asks for the soft keyboard.
 */
private fun onOtpFieldClick(isWeb: Boolean, focusRequester: FocusRequester, keyboardController: SoftwareKeyboardController?) {
    if (isWeb) WebOtpInputBridge.startListening() else {
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}

/**
 * Shows the keyboard again whenever the hidden field gains focus. It is skipped when no keyboard
 * controller is available in this composition.
 */
private fun onOtpFocusChanged(keyboardController: SoftwareKeyboardController?, focusState: FocusState) {
    if (focusState.isFocused && keyboardController != null) {
        keyboardController.show()
    }
}

/**
 * Sanitizes text typed or pasted into the hidden field by keeping only digits and truncating to
 * six. For example, "12a3\n4567" becomes "1234567" and then "123456". The field's value is
 * otpCode, so the next composition shows only the sanitized string.
 */
private fun onOtpTextChanged(onOtpCodeChange: (String) -> Unit, raw: String) {
    val digitsOnly = raw
        .replace("\n", "")
        .replace("\r", "")
        .filter { it.isDigit() }
        .take(Constants.OTP_LENGTH)
    onOtpCodeChange(digitsOnly)
}

/**
 * Applies the same digits-only, six-character rule to codes coming from the web bridge. For
 * example, "Code: 12-34-56" becomes "123456", and an input with no digits becomes "".
 */
private fun extractOtpDigits(onOtpCodeChange: (String) -> Unit, code: String) {
    val digits = code.filter { it.isDigit() }.take(Constants.OTP_LENGTH)
    onOtpCodeChange(digits)
}

/**
 * Dims the label to 60% alpha while the code is not expired, matching the resend button's disabled
 * state.
 */
@Composable
private fun ResendButtonLabel(isExpired: Boolean) {
    Text(
        text = "Resend Code",
        color = if (isExpired) Color.White else Color.White.copy(alpha = 0.6f),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/**
 * Provides the label for the dialog's dismiss button.
 */
@Composable
private fun ExpiredMessageLabel(strings: LocalizedStrings) {
    Text(
        text = strings.otpExpiredMessage(),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * Draws six boxes from otpCode and sends input back through onOtpCodeChange. On web the input
 * comes from WebOtpInputBridge; elsewhere it comes from the invisible BasicTextField that the
 * boxes focus when tapped.
 */
@Composable
private fun OtpInputFields(
    otpCode: String,
    onOtpCodeChange: (String) -> Unit
) {
    // Computed once per composition instance: the platform counts as web when createPlatform()'s
    // name contains "Web" in any letter case.
    val isWeb = remember { createPlatform().name.contains("Web", ignoreCase = true) }

    // Keyed only on isWeb, so the listener is registered once with the onOtpCodeChange from this
    // first composition. Later lambdas are not re-registered. Here that gives the same result,
    // because EditProfileScreen's lambda always writes to the same remembered state.
    LaunchedEffect(isWeb) {
        if (isWeb) {
            WebOtpInputBridge.setOnChangeListener { code ->
                extractOtpDigits(onOtpCodeChange, code)
            }
        }
    }

    // Pairs with the registration above. When this composable leaves composition, or isWeb
    // changes, listening stops through disposeWebOtpListener.
    DisposableEffect(isWeb) {
        onDispose { disposeWebOtpListener(isWeb) }
    }

    // On web, pushes each new otpCode back to the bridge, including the empty string after a
    // resend. This keeps the bridge's view of the code in step with the boxes.
    LaunchedEffect(otpCode, isWeb) {
        if (isWeb) WebOtpInputBridge.onCodeReceived(otpCode)
    }

    // A single requester is shared by every box's click handler and the hidden field, which is
    // what lets a tap on any box move focus to that field.
    val focusRequester = remember { FocusRequester() }
    // May be null. Both onOtpFieldClick and onOtpFocusChanged handle that case.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each box gets weight(1f) here, on top of the fixed 48.dp size set in OtpDigitField.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            repeat(Constants.OTP_LENGTH) { index ->
                val digit = otpCode.getOrNull(index)?.toString() ?: ""
                // Highlights the next empty slot. With "123" the fourth box (index 3) is
                // highlighted. With six digits no index equals 6, so no box is highlighted.
                val isFocused = index == otpCode.length
                OtpDigitField(
                    digit = digit,
                    isFocused = isFocused,
                    onClick = { onOtpFieldClick(isWeb, focusRequester, keyboardController) },
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // Invisible field that receives the keyboard input shown in the digit boxes
        BasicTextField(
            value = otpCode,
            onValueChange = { raw -> onOtpTextChanged(onOtpCodeChange, raw) },
            modifier = Modifier
                .size(1.dp)
                .alpha(0f)
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    onOtpFocusChanged(keyboardController, focusState)
                },
            textStyle = TextStyle(color = Color.Transparent, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )
    }
}

/**
 * Holds no state of its own apart from what OtpInputFields remembers. Every value comes in as a
 * parameter and every action goes back out through a callback, so EditProfileScreen decides what
 * each button changes.
 */
@Composable
private fun OtpVerificationDialog(
    phoneNumber: String,
    otpCode: String,
    isOtpComplete: Boolean,
    timeRemaining: Int,
    isOtpExpired: Boolean,
    isVerifyingOtp: Boolean,
    onOtpCodeChange: (String) -> Unit,
    onVerifyOtp: () -> Unit,
    onResendOtp: () -> Unit,
    onCloseDialog: () -> Unit,
    strings: LocalizedStrings
) {
    // Tapping outside the dialog or pressing back calls onCloseDialog, the same callback as the
    // dismiss button.
    AlertDialog(
        onDismissRequest = onCloseDialog,
        title = {
            Text(
                text = strings.otpTitle,
                color = CrossBorderAppColors.primaryColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Description
                Text(
                    text = "We've sent a 6-digit code to",
                    color = Color(0xFF6B7280),
                    fontSize = 14.sp
                )

                // Phone Number
                Text(
                    text = "+$phoneNumber",
                    color = Color(0xFF10B981),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // OTP Input Fields
                OtpInputFields(
                    otpCode = otpCode,
                    onOtpCodeChange = onOtpCodeChange
                )

                // Timer
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = IconProvider.accessTime,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFF6B7280)
                    )
                    // Shows timeRemaining as passed in, formatted by DateUtil.formatMinutes from a
                    // count of seconds.
                    Text(
                        text = DateUtil.formatMinutes(timeRemaining),
                        color = Color(0xFF6B7280),
                        fontSize = 12.sp
                    )
                }

                // Help Text
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterFor(AppDrawable.IC_INFO),
                        contentDescription = "Information",
                        modifier = Modifier
                            .padding(top = 3.dp)
                            .size(18.dp),
                        tint = Color(0xFF265BD1)
                    )

                    // The help text is a fixed English string, not taken from strings.
                    Text(
                        text = "Having trouble? Check your messages for the 6-digit verification code. It may take up to 2 minutes to arrive.",
                        color = Color(0xFF6B7280),
                        fontSize = 12.sp
                    )
                }
            }
        },

        confirmButton = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Enabled only while isOtpExpired is true.
                Button(
                    onClick = onResendOtp,
                    enabled = isOtpExpired
                ) {
                    ResendButtonLabel(isOtpExpired)
                }

                // Enabled only when six digits are present and the code has not expired. For
                // example, "12345" keeps it disabled, and "123456" enables it unless isOtpExpired
                // is true. It shows a loading state while isVerifyingOtp is true.
                PrimaryButton(
                    text = strings.verifyButton,
                    enabled = isOtpComplete && !isOtpExpired,
                    onClick = onVerifyOtp,
                    isLoading = isVerifyingOtp,
                    containerColor = CrossBorderAppColors.secondaryColor,

                    textColor = Color.White
                )
            }
        },
        dismissButton = {
            Button(
                onClick = onCloseDialog
            ) {
                // Only closes the dialog. otpCode, the timer and the flags keep their values for
                // the next time the dialog opens.
                ExpiredMessageLabel(strings)
            }
        },
        containerColor = KumCharterAppColors.white
    )
}

/**
 * Shows the name and phone inputs, and the verified or unverified status line under the phone.
 * Both inputs strip line breaks before calling the caller's callback. The phone border and the
 * status line both follow isPhoneVerified.
 */
@Composable
private fun PersonalInformationCard(
    fullName: String,
    phoneNumber: String,
    selectedCountryCode: CountryCode,
    onFullNameChange: (String) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
    onCountryCodeSelect: (CountryCode) -> Unit,
    isPhoneVerified: Boolean,
    strings: LocalizedStrings
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Color(0xFFE4E4E4))
    ) {
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Title
            Text(
                text = strings.updateInfoTitle,
                color = CrossBorderAppColors.primaryColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )

            // Full Name Input
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = strings.fullNameLabel,
                    color = CrossBorderAppColors.primaryColor,
                    fontSize = 12.sp
                )

                // singleLine alone does not stop pasted line breaks from reaching the callback, so
                // \n and \r are removed first. For example, "Jane\nDoe" arrives as "JaneDoe".
                BasicTextField(
                    value = fullName,
                    onValueChange = { newValue ->
                        onFullNameChange(newValue.replace("\n", "").replace("\r", ""))
                    },
                    textStyle = TextStyle(
                        color = KumCharterAppColors.TextPrimary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    maxLines = 1,
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(1.dp, Color(0xFFD1D5DB), RoundedCornerShape(8.dp))
                                .padding(12.dp)
                        ) {
                            innerTextField()
                        }
                    }
                )
            }

            // Phone Number Input
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = strings.phoneNumberLabel,
                    color = CrossBorderAppColors.primaryColor,
                    fontSize = 12.sp
                )

                // The dropdown has rounded left corners and the phone field has rounded right
                // corners. Zero spacing makes them join into what looks like one control.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Country Code Dropdown
                    CountryCodeDropdown(
                        selectedCountryCode = selectedCountryCode,
                        onCountryCodeSelect = onCountryCodeSelect
                    )

                    // Only line breaks are removed here; any other characters reach
                    // onPhoneNumberChange unchanged. KeyboardType.Phone only chooses which
                    // keyboard is shown.
                    BasicTextField(
                        value = phoneNumber,
                        onValueChange = { newValue ->
                            onPhoneNumberChange(newValue.replace("\n", "").replace("\r", ""))
                        },
                        textStyle = TextStyle(
                            color = KumCharterAppColors.TextPrimary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(44.dp)
                                    .border(
                                        1.dp,
                                        if (isPhoneVerified) Color(0xFF10B981) else Color(0xFFD1D5DB),
                                        RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
                                    )
                                    .padding(horizontal = 12.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // innerTextField must be called inside the decoration box, or the
                                // text and cursor are never drawn.
                                innerTextField()
                            }
                        }
                    )
                }

                // Verification Status
                if (isPhoneVerified) {
                    // The check row and the red unverified text are alternatives: exactly one of
                    // them shows, depending on isPhoneVerified.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = IconProvider.check,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = Color(0xFF10B981)
                        )
                        Text(
                            text = strings.phoneVerifiedLabel,
                            color = Color(0xFF10B981),
                            fontSize = 12.sp,
                            lineHeight = 17.sp
                        )
                    }
                } else {
                    // This is a fixed English string, unlike the verified text, which comes from
                    // strings.
                    Text(
                        text = "Phone number not verified",
                        color = Color(0xFFEF4444),
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }
            }
        }
    }
}

/**
 * Draws a transparent card with a circular person icon and two centred texts from strings. It
 * takes no input apart from the strings.
 */
@Composable
private fun UpdateInformationHeader(strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Person Icon
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(CrossBorderAppColors.secondaryColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = IconProvider.person,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }

            // Title
            Text(
                text = strings.updateInfoTitle,
                color = CrossBorderAppColors.primaryColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Description
            Text(
                text = strings.updateInfoSubtitle,
                color = CrossBorderAppColors.primaryColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        }
    }
}

/**
 * The bar is fixed under the scrolling content. It holds an outlined back button and a filled
 * button that calls either onSave or onVerify. isVerifyEnabled and isSaveEnabled are computed the
 * same way by EditProfileScreen.
 */
@Composable
private fun BottomSection(
    onBack: () -> Unit,
    onSave: () -> Unit,
    onVerify: () -> Unit,
    isVerifyEnabled: Boolean,
    isSaveEnabled: Boolean,
    isVerified: Boolean,
    isLoading: Boolean,
    strings: LocalizedStrings
) {
    // The outer Box stacks the 1.dp top border and the button row in the same space.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(WindowInsets.navigationBars.asPaddingValues()),
    ) {
        // Top border
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(CrossBorderAppColors.gray1),
        )

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(42.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Outlined style: white fill, with border and text in the secondary colour.
            PrimaryButton(
                text = strings.cancel(),
                modifier = Modifier.weight(1f),
                onClick = onBack,
                isOutline = true,
                textColor = CrossBorderAppColors.secondaryColor,
                outlineColor = CrossBorderAppColors.secondaryColor,
                containerColor = Color.White
            )

            // The target is chosen by isVerified. When the phone is already verified, the button
            // calls onSave, which EditProfileScreen passes as an empty lambda. Otherwise it calls
            // onVerify, which calls onSaveAndVerify and then opens the OTP dialog.
            PrimaryButton(
                text = "Save & Verify",
                modifier = Modifier.weight(1f),
                onClick = if (isVerified) onSave else onVerify,
                 enabled = isSaveEnabled,
                textColor = Color.White,
                containerColor = CrossBorderAppColors.secondaryColor,
                isLoading = isLoading
            )
        }
    }

}

/**
 * Shows the selected code in a fixed-width pill. Tapping it opens a menu of every CountryCode
 * entry. The selected code itself stays with the caller; only the open/closed state is local.
 */
@Composable
private fun CountryCodeDropdown(
    selectedCountryCode: CountryCode,
    onCountryCodeSelect: (CountryCode) -> Unit
) {
    // Also rotates the arrow 180 degrees while the menu is open.
    var expanded by remember { mutableStateOf(false) }

    // Wrapping the pill and the menu in one Box anchors the DropdownMenu to the pill's position.
    Box {
        // The pill is 63.dp wide and 44.dp high, the same height as the phone field's decoration
        // box, so the joined control lines up.
        Box(
            modifier = Modifier
                .width(63.dp)
                .height(44.dp)
                .background(CrossBorderAppColors.themeGray)
                .border(
                    1.dp,
                    Color(0xFFD1D5DB),
                    RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
                )
                .clickable { expanded = true },
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =  Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,

                ) {

                // Text inside the pill
                Text(
                    text = selectedCountryCode.code,
                    color = Color(0xFF374151),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Arrow at end
                Image(
                    painter = painterFor(AppDrawable.IC_DROP_DOWN),
                    contentDescription = "Dropdown Arrow",
                    modifier = Modifier
                        .size(15.2.dp)
                        .rotate(if (expanded) 180f else 0f)

                )
            }
        }
        // Tapping outside the menu or pressing back closes it without calling onCountryCodeSelect.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(Color.White)
                .border(
                    1.dp,
                    CrossBorderAppColors.gray1,
                    RoundedCornerShape(8.dp)
                )
        ) {
            // Lists the entries in enum declaration order. Choosing one calls the callback first
            // and then closes the menu. Re-choosing the current code still calls the callback.
            CountryCode.entries.forEach { countryCode ->
                DropdownMenuItem(
                    text = { Text(text = countryCode.code) },
                    onClick = {
                        onCountryCodeSelect(countryCode)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Draws a fixed informational card: an info icon beside a title from strings and a hard-coded
 * description.
 */
@Composable
private fun DataPrivacyCard(strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.lightBlue),
        border = BorderStroke(1.dp, Color(0xFF5E93FF))
    ) {
        // Top alignment keeps the icon level with the title when the description wraps onto
        // several lines.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterFor(AppDrawable.IC_INFO),
                contentDescription = "Information",
                modifier = Modifier
                    .padding(top = 3.dp)
                    .size(18.dp),
                tint = Color(0xFF265BD1)
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = strings.dataPrivacyTitle,
                    color = Color(0xFF265BD1),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // This description is a fixed English string, not taken from strings.
                Text(
                    text = "Your information is securely stored and used only for booking purposes and Northwind Rides requirements.",
                    color = CrossBorderAppColors.textBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}

/**
 * Display-only box for one digit. It shows the digit and forwards taps; it never takes text
 * itself. Its border switches to the secondary colour when isFocused marks it as the next empty
 * slot.
 */
@Composable
private fun OtpDigitField(
    digit: String,
    isFocused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so the weight from the row is applied before the fixed
    // 48.dp size, the border and the click handler.
    Box(
        modifier = modifier
            .size(48.dp)
            .border(
                width = 2.dp,
                color = if (isFocused) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1,
                shape = RoundedCornerShape(12.dp)
            )
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // Shows an empty string for slots not filled yet, so the box keeps its size and only the
        // border changes.
        Text(
            text = digit,
            color = CrossBorderAppColors.primaryColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
