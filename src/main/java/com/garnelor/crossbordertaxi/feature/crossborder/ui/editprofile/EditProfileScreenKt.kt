/*
 * Builds the private Compose pieces of an edit-profile screen: a header, a personal-information
 * card with name and phone fields, a data-privacy notice, a bottom bar with save and verify
 * buttons, and an OTP verification dialog. None of these functions stores profile data. Each one
 * receives the current values and reports edits through callbacks, so the caller owns the state
 * and recomposes them with new values. Text fields strip line breaks before passing text up, and
 * the OTP path never forwards more than six digits. The only local UI state is the country
 * dropdown's expanded flag. On web the OTP code travels through WebOtpInputBridge in both
 * directions, and on other platforms a hidden text field collects keyboard input.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.CountryCode
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.getPlatform
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.pininput.WebOtpInputBridge
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Renders the name and phone editor as a stateless card. Both fields display exactly the strings
 * passed in and report each edit through onFullNameChange or onPhoneNumberChange, so nothing
 * appears to change until the caller feeds the new value back. The country code is picked through
 * displayCountryCodeDropdown, and the card ends with a status line chosen by isPhoneVerified.
 */
@Composable
internal fun displayPersonalInformationCard(
    fullName: String,
    phoneNumber: String,
    selectedCountryCode: CountryCode,
    onFullNameChange: (String) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
    onCountryCodeSelect: (CountryCode) -> Unit,
    isPhoneVerified: Boolean,
    strings: LocalizedStrings,
) {
    // White card with a 1 dp light grey outline and 12 dp corners, stretched to the parent's
    // width.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Color(0xFFE4E4E4)),
    ) {
        // The title, name block, phone block and status line are spaced 20 dp apart. The start and
        // top padding are slightly larger than the end and bottom padding.
        Column(
            modifier =
                Modifier.padding(
                    start = 20.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Title
            Text(
                text = strings.userInformationTitle(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = CrossBorderAppColors.gray3,
            )

            // Full Name Field
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = strings.fullNameLabel,
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.gray3,
                )

                // Line breaks are removed before the callback runs, so pasting "Ana\nLee" reports
                // "AnaLee". The decorationBox draws only the raw text, with no frame or
                // placeholder. ImeAction.Next asks the keyboard to move focus to the next
                // focusable element instead of inserting a new line.
                BasicTextField(
                    value = fullName,
                    onValueChange = { newValue ->
                        onFullNameChange(newValue.replace("\n", "").replace("\r", ""))
                    },
                    textStyle =
                        androidx.compose.ui.text.TextStyle(
                            color = CrossBorderAppColors.textGray,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                        ),
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Next,
                        ),
                    singleLine = true,
                    maxLines = 1,
                    decorationBox = { innerTextField -> innerTextField() },
                )
            }

            // Phone Number Field with Country Code
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = strings.mobileNumberLabel,
                    fontSize = 12.sp,
                    color = CrossBorderAppColors.gray3,
                )

                // A spacing of 0 dp places the country selector flush against the phone input. The
                // selector's rounded left corners therefore form the left edge of the combined
                // control.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    // Country Code Dropdown
                    displayCountryCodeDropdown(
                        selectedCountryCode = selectedCountryCode,
                        onCountryCodeSelect = onCountryCodeSelect,
                    )

                    // Phone Number Input
                    BasicTextField(
                        value = phoneNumber,
                        onValueChange = { newValue ->
                            onPhoneNumberChange(newValue.replace("\n", "").replace("\r", ""))
                        },
                        textStyle =
                            androidx.compose.ui.text.TextStyle(
                                color = CrossBorderAppColors.textGray,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            ),
                        modifier = Modifier.weight(1f),
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Phone,
                            ),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                innerTextField()
                            }
                        },
                    )
                }
            }

            // Verification Status
            if (isPhoneVerified) {
                // Verified state shows a 12 dp green check icon next to the localized verified
                // label, both in the same green.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = IconProvider.check,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = Color(0xFF10B981),
                    )
                    Text(
                        text = strings.phoneVerifiedLabel,
                        fontSize = 12.sp,
                        color = Color(0xFF10B981),
                        lineHeight = 17.sp,
                    )
                }
            } else {
                // Unverified state is a single red line of text with no icon.
                Text(
                    text = "Phone number not verified",
                    fontSize = 12.sp,
                    color = Color(0xFFEF4444),
                    lineHeight = 17.sp,
                )
            }
        }
    }
}

/**
 * Bottom action bar with a 1 dp top rule and two buttons. Each button takes half the width, and
 * the two are separated by 42 dp. The outlined Save button calls onSave and is enabled by
 * isSaveEnabled. The filled button's enabled state comes from isVerifyEnabled, and its loading
 * indicator shows while isSaveEnabled is false (a save is running) or isVerifying is true. Its
 * click target is onVerify while isSaving is true and onSaveVerified otherwise.
 */
@Composable
internal fun displayBottomSection(
    onSave: () -> Unit,
    onVerify: () -> Unit,
    onSaveVerified: () -> Unit,
    isSaveEnabled: Boolean,
    isVerifyEnabled: Boolean,
    isSaving: Boolean,
    isVerifying: Boolean,
    strings: LocalizedStrings,
) {
    // Safe area container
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

        // Button container with 15dp horizontal, 10dp vertical padding
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(42.dp),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
        ) {
            // Save Button
            PrimaryButton(
                text = strings.saveButton,
                isOutline = true,
                onClick = onSave,
                enabled = isSaveEnabled,
                modifier = Modifier.weight(1f),
                containerColor = Color.White,
                textColor = CrossBorderAppColors.secondaryColor,
                outlineColor = CrossBorderAppColors.secondaryColor,
            )

            // Save & Verify Button
            PrimaryButton(
                text = "Save & Verify",
                containerColor = CrossBorderAppColors.secondaryColor,
                textColor = Color.White,
                modifier = Modifier.weight(1f),
                enabled = isVerifyEnabled,
                onClick = if (isSaving) onVerify else onSaveVerified,
                isLoading = !isSaveEnabled || isVerifying,
            )
        }
    }
}

/**
 * Static, read-only notice card. It draws an info icon beside the localized privacy title and body
 * text on a light blue background, and it takes no callbacks or state.
 */
@Composable
internal fun displayDataPrivacyCard(
    strings: LocalizedStrings,
) {
    // The blue border and light blue container set this card apart from the white
    // personal-information card above it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.lightBlue),
        border = BorderStroke(1.dp, Color(0xFF5E93FF)),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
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

            // Text content
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = strings.dataPrivacyTitle,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF265BD1),
                )

                Text(
                    text = strings.dataPrivacyBody,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = CrossBorderAppColors.textBlue,
                )
            }
        }
    }
}

/**
 * Country code selector. A 63 by 44 dp box shows the current code and an arrow, and tapping it
 * opens a menu listing every CountryCode. The selected value is owned by the caller, and the box
 * only reflects selectedCountryCode as passed in.
 */
@Composable
private fun displayCountryCodeDropdown(
    selectedCountryCode: CountryCode,
    onCountryCodeSelect: (CountryCode) -> Unit,
) {
    // The open/closed flag is kept with remember, so it survives recomposition but resets to
    // closed if this composable leaves the composition. Tapping the box sets it to true.
    // Dismissing the menu or picking an item sets it back to false.
    var isDropdownExpanded by remember { mutableStateOf(false) }

    // The outer Box is the parent of both the selector and the DropdownMenu, so the menu's popup
    // is positioned relative to the selector.
    Box {
        // Country Code Selector Button
        Box(
            modifier =
                Modifier
                    .width(63.dp)
                    .height(44.dp)
                    .background(
                        color = CrossBorderAppColors.transparent,
                    ).border(
                        width = 1.dp,
                        color = Color(0xFFD1D5DB),
                        shape =
                            RoundedCornerShape(
                                topStart = 8.dp,
                                bottomStart = 8.dp,
                            ),
                    ).clickable { isDropdownExpanded = true },
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = selectedCountryCode.code,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF374151),
                )

                // The arrow rotates 180 degrees while the menu is open and returns to 0 degrees
                // when it closes, so it follows isDropdownExpanded.
                Image(
                    painter = painterFor(AppDrawable.IC_DROP_DOWN),
                    contentDescription = "Dropdown Arrow",
                    modifier =
                        Modifier
                            .size(15.2f.dp)
                            .rotate(if (isDropdownExpanded) 180f else 0f),
                )
            }
        }

        // Dropdown Menu
        DropdownMenu(
            expanded = isDropdownExpanded,
            onDismissRequest = { isDropdownExpanded = false },
            modifier =
                Modifier
                    .background(Color.White)
                    .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp)),
        ) {
            // Adds one item per CountryCode entry, in the enum's declaration order. Choosing an
            // item reports it first and then closes the menu. Choosing the code that is already
            // selected still calls onCountryCodeSelect.
            CountryCode.entries.forEach { countryCode ->
                DropdownMenuItem(
                    text = { Text(text = countryCode.code) },
                    onClick = {
                        onCountryCodeSelect(countryCode)
                        isDropdownExpanded = false
                    },
                )
            }
        }
    }
}

/**
 * Centered header: a 64 dp circle in the secondary color holding a white person icon, followed by
 * the localized title and subtitle. It has no inputs besides strings.
 */
@Composable
internal fun displayUpdateInformationHeader(strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Person Icon
            Box(
                modifier =
                    Modifier
                        .size(64.dp)
                        .background(CrossBorderAppColors.secondaryColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = IconProvider.person,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(24.dp),
                )
            }

            // Title
            Text(
                text = strings.updateInfoTitle,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3,
                textAlign = TextAlign.Center,
            )

            // Subtitle
            Text(
                text = strings.updateInfoSubtitle,
                fontSize = 14.sp,
                color = CrossBorderAppColors.gray3,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * Modal OTP dialog driven entirely by the caller. It shows the target number, the six digit boxes,
 * a countdown and help text. Digit edits go through onOtpCodeChange. The caller supplies
 * isOtpComplete, isOtpExpired, timeRemaining and isVerifyingOtp, and these flags gate the buttons.
 */
@Composable
internal fun displayOtpVerificationDialog(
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
    strings: LocalizedStrings,
) {
    // A tap outside the dialog, the back action and the Cancel button all call onCloseDialog, so
    // the caller handles every way of leaving the dialog in one place.
    AlertDialog(
        onDismissRequest = onCloseDialog,
        confirmButton = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Resend is enabled only after expiry, and Verify only while the code is complete
                // and not expired. While valid time remains and the code is complete, Verify is
                // active and Resend is off. Once isOtpExpired turns true, the two swap.
                Button(
                    onClick = onResendOtp,
                    enabled = isOtpExpired,
                ) {
                    Text("Resend")
                }
                // isLoading shows progress on the Verify button while the caller reports an
                // ongoing check. Whether it also blocks repeated clicks depends on PrimaryButton.
                PrimaryButton(
                    text = strings.verifyButton,
                    onClick = onVerifyOtp,
                    enabled = isOtpComplete && !isOtpExpired,
                    isLoading = isVerifyingOtp,
                    containerColor = CrossBorderAppColors.secondaryColor,
                    textColor = Color.White,
                )
            }
        },
        dismissButton = {
            Button(
                onClick = onCloseDialog,
            ) {
                Text("Cancel")
            }
        },
        title = {
            Text(
                text = strings.otpTitle,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = CrossBorderAppColors.gray3,
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = "We've sent a 6-digit code to",
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280),
                )

                // A "+" is prepended to the number, so phoneNumber is expected without a leading
                // plus. A value that already starts with "+" would display as "++…".
                Text(
                    text = "+$phoneNumber",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF10B981),
                )

                // OTP Input Fields
                displayOtpInputFields(
                    otpCode = otpCode,
                    onOtpCodeChange = onOtpCodeChange,
                )

                // Timer
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = IconProvider.schedule,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFF6B7280),
                    )
                    // The remaining time is passed to DateUtil.formatMinutes as an Int and
                    // displayed unchanged. The schedule icon beside it has no content description,
                    // so it is skipped by screen readers.
                    Text(
                        text = DateUtil.formatMinutes(timeRemaining),
                        fontSize = 12.sp,
                        color = Color(0xFF6B7280),
                    )
                }

                // Help section
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Same info icon, size and tint as the data-privacy card, so help notes look
                    // the same across the screen.
                    Icon(
                        painter = painterFor(AppDrawable.IC_INFO),
                        contentDescription = "Information",
                        modifier =
                            Modifier
                                .padding(top = 3.dp)
                                .size(18.dp),
                        tint = Color(0xFF265BD1),
                    )

                    Text(
                        text = "Having trouble? Check your messages for the 6-digit verification code. It may take up to 2 minutes to arrive.",
                        fontSize = 12.sp,
                        color = Color(0xFF6B7280),
                    )
                }
            }
        },
        containerColor = CrossBorderAppColors.white,
    )
}

/**
 * Six-box OTP entry. The boxes only display otpCode. The actual input comes either from
 * WebOtpInputBridge on web or from a hidden one-pixel text field elsewhere. Both paths strip
 * non-digits and cap the code at six characters before calling onOtpCodeChange, so the caller
 * never receives more than six digits.
 */
@Composable
private fun displayOtpInputFields(
    otpCode: String,
    onOtpCodeChange: (String) -> Unit,
) {
    // The platform check runs once per entry into the composition, because remember keeps the
    // result. It treats any platform name containing "web", in any letter case, as web.
    val isWeb = remember { getPlatform().name.contains("Web", ignoreCase = true) }

    // Forward digits entered through the web OTP input
    LaunchedEffect(isWeb) {
        if (isWeb) {
            // Keyed on isWeb, which is fixed by remember, so the listener is registered once.
            // Codes coming from the bridge are reduced to digits and cut to six. For example,
            // "12-34 56 78" is reported as "123456".
            WebOtpInputBridge.setOnChangeListener { code ->
                onOtpCodeChange(code.filter { it.isDigit() }.take(Constants.OTP_LENGTH))
            }
        }
    }

    // When the input leaves the composition on web, the bridge stops listening. On other platforms
    // onDispose does nothing.
    DisposableEffect(isWeb) {
        onDispose {
            if (isWeb) {
                WebOtpInputBridge.stopListening()
            }
        }
    }

    // Push the current code to the web OTP input
    LaunchedEffect(otpCode, isWeb) {
        if (isWeb) {
            // Every change to otpCode is echoed to the web input, including edits the caller makes
            // such as clearing the code. This keeps the browser field and the boxes showing the
            // same digits.
            WebOtpInputBridge.onCodeReceived(otpCode)
        }
    }

    // The hidden field holds this requester, which lets a tap on any digit box move keyboard focus
    // to the field.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each box shows the character at its index, or nothing past the end of the code. Only
            // the box at index == otpCode.length is highlighted. "123" highlights the fourth box,
            // an empty code highlights the first, and a full six-digit code highlights none.
            repeat(Constants.OTP_LENGTH) { index ->
                otpDigitField(
                    value = otpCode.getOrNull(index)?.toString() ?: "",
                    isFocused = index == otpCode.length,
                    onClick = {
                        if (isWeb) {
                            WebOtpInputBridge.startListening()
                        } else {
                            // On non-web platforms, a tap on any box focuses the same hidden
                            // field. New digits are therefore always appended at the end of the
                            // code, not placed in the tapped box.
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // Hidden BasicTextField to handle keyboard input
        BasicTextField(
            value = otpCode,
            onValueChange = { newValue ->
                val filtered =
                    newValue
                        .replace("\n", "")
                        .replace("\r", "")
                        .filter { it.isDigit() }
                        .take(Constants.OTP_LENGTH)
                onOtpCodeChange(filtered)
            },
            modifier =
                Modifier
                    .size(1.dp)
                    .alpha(0f)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Showing the keyboard whenever the field gains focus also covers
                            // focus that arrives without a box tap. The field is 1 dp and fully
                            // transparent, and its onValueChange keeps only digits. For example,
                            // "12a3\n4" becomes "1234", and anything longer than six digits is cut
                            // to six.
                            keyboardController?.show()
                        }
                    },
            textStyle = androidx.compose.ui.text.TextStyle(color = Color.Transparent, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
    }
}

/**
 * Draws one 48 dp digit cell. It has no input of its own. It shows value, outlines itself in the
 * secondary color when isFocused is true and in gray1 otherwise, and forwards taps to onClick.
 */
@Composable
private fun otpDigitField(
    value: String,
    isFocused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The border and the white background share the same 12 dp rounded shape, so the fill stays
    // inside the outline's corners.
    Box(
        modifier =
            modifier
                .size(48.dp)
                .border(
                    width = 2.dp,
                    color = if (isFocused) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1,
                    shape = RoundedCornerShape(12.dp),
                ).background(
                    Color.White,
                    RoundedCornerShape(12.dp),
                ).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = value,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = CrossBorderAppColors.gray3,
        )
    }
}
