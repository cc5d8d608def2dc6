/*
 * Builds the pieces of a phone-verification screen: a header showing the number, a six-box
 * one-time code entry, a countdown or resend prompt, an error line, a support card and a bottom
 * verify button. The code string is owned by the caller and only read here. Typed input is
 * filtered to at most six digits and handed back through onOtpChange, and the boxes redraw from
 * the value the caller passes in next. Input arrives through one of two channels picked once per
 * composition: on Web through WebOtpInputBridge, elsewhere through an invisible BasicTextField. A
 * non-blank error string both shows the error line and re-activates whichever channel is in use.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.getPlatform
import com.garnelor.crossbordertaxi.shared.platform.painterResource
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.pininput.WebOtpInputBridge
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import kotlinx.coroutines.delay

/**
 * Stateless apart from remembered focus objects: it never stores the code, so the boxes show only
 * what the caller passes back through otpCode.
 */
@Composable
private fun OtpInputFields(otpCode: String, onOtpChange: (String) -> Unit, isError: Boolean) {
    // Evaluated once per composition instance because of remember, so the platform choice cannot
    // flip while the screen is shown; any platform name containing "Web" in any letter case takes
    // the bridge path.
    val isWeb = remember { getPlatform().name.contains("Web", ignoreCase = true) }

    // Web: receive input from the bridge
    LaunchedEffect(isWeb) {
        // The effect is keyed on a value that never changes after the first composition, so the
        // listener is registered once, when this composable enters composition.
        if (isWeb) {
            WebOtpInputBridge.setOnChangeListener { newCode ->
                // Keep only digits, up to 6 characters
                val filtered = newCode.filter { it.isDigit() }.take(Constants.OTP_LENGTH)
                // Same filtering as the hidden text field, so both channels produce identical
                // values; for example "12a-34567" keeps the digits 1234567 and take(6) cuts it to
                // "123456".
                onOtpChange(filtered)
            }
        }
    }
    // The effect body registers nothing itself; it exists only so that leaving composition stops
    // the bridge on Web.
    DisposableEffect(isWeb) {
        onDispose {
            if (isWeb) {
                WebOtpInputBridge.stopListening()
            }
        }
    }

    // Web: keep the bridge in sync with the current code
    LaunchedEffect(otpCode, isWeb) {
        // Runs on every change of otpCode, so a value the caller changes on its own, such as
        // clearing to "" after an error, is pushed back to the bridge as well as to the boxes.
        if (isWeb) {
            WebOtpInputBridge.updateValue(otpCode)
        }
    }

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Bring the input back into focus after an error
    LaunchedEffect(isError) {
        // Keyed on isError, so this fires when the flag turns true (or on the first composition if
        // it already is), not again while it stays true; a new error text without the flag going
        // false first does not re-run it.
        if (isError) {
            // Waits 80 ms before re-activating input; if isError changes or the composable leaves
            // composition during the wait, the coroutine is cancelled and nothing is focused.
            delay(80)
            if (isWeb) {
                WebOtpInputBridge.startListening()
            } else {
                focusRequester.requestFocus()
                keyboardController?.show()
            }
        }
    }

    // The visible boxes only draw characters; the native keyboard types into the tiny transparent
    // BasicTextField below, which shares the focusRequester used by the click handlers.
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // OTP digit boxes
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Six boxes match the take(6) cap. The highlighted box is the one at index ==
            // otpCode.length, so with "123" the fourth box is highlighted, and with a full
            // six-digit code no box is, since the highest index is 5.
            repeat(Constants.OTP_LENGTH) { index ->
                val isCurrentDigit = index == otpCode.length

                // getOrNull gives an empty string for every box past the entered length, so
                // unfilled boxes keep their size but show no text.
                OtpDigitField(
                    digit = otpCode.getOrNull(index)?.toString() ?: "",
                    isCurrentDigit = isCurrentDigit,
                    onClick = {
                        if (isWeb) {
                            // Any box re-activates input the same way; which box was tapped is not
                            // used, so input always continues from the end of otpCode.
                            WebOtpInputBridge.startListening()
                        } else {
                            // Always request focus when a digit is clicked
                            focusRequester.requestFocus()
                            // When the field is already focused, requestFocus causes no focus
                            // change and onFocusChanged does not fire, so this explicit show() is
                            // what brings back a keyboard the user dismissed.
                            keyboardController?.show()
                        }
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // Hidden BasicTextField for actual input capture
        BasicTextField(
            value = otpCode,
            onValueChange = { newValue ->
                // Accept only digits, up to 6 characters
                val filtered = newValue.filter { it.isDigit() }.take(Constants.OTP_LENGTH)
                onOtpChange(filtered)
            },
            modifier = Modifier
                .size(1.dp) // Make it tiny but focusable
                .alpha(0f)
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    // Show the keyboard when the field gains focus
                    if (focusState.isFocused && keyboardController != null) {
                        // Covers the case where focus arrives some other way than the click and
                        // error handlers, which call show() themselves.
                        keyboardController.show()
                    }
                }
                .semantics {
                    // The field is 1 dp and fully transparent, so this description is what screen
                    // readers announce for the code input.
                    contentDescription = "OTP verification code"
                },
            textStyle = androidx.compose.ui.text.TextStyle(
                color = androidx.compose.ui.graphics.Color.Unspecified,
                fontSize = 16.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
            ),
            singleLine = true,
        )
    }
}

/**
 * Draws one fixed-size rounded box with a bold digit; the caller-supplied modifier (weight(1f) in
 * the row) is applied before size(48.dp), and the tap is forwarded unchanged through onClick.
 */
@Composable
private fun OtpDigitField(
    digit: String,
    isCurrentDigit: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Teal marks the next position to be typed; all other boxes, filled or empty, use the gray
    // border.
    val borderColor = if (isCurrentDigit) CrossBorderAppColors.teal else CrossBorderAppColors.gray2

    Box(
        modifier = modifier
            .size(48.dp)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                color = androidx.compose.ui.graphics.Color.White,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = digit,
            color = CrossBorderAppColors.darkBlue,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shows a teal circle with a phone icon, then the localized title and subtitle, then the number
 * being verified in bold teal.
 */
@Composable
internal fun VerificationHeader(phoneNumber: String, strings: LocalizedStrings) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon Circle
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(
                    color = CrossBorderAppColors.teal,
                    shape = RoundedCornerShape(50)
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(AppDrawable.IC_SMARTPHONE),
                contentDescription = null,
                modifier = Modifier.size(width = 15.dp, height = 20.dp),
                tint = Color.White
            )
        }

        Text(
            text = strings.verificationTitle(),
            color = CrossBorderAppColors.darkBlue,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )

        Text(
            text = strings.verificationSubtitle(),
            color = CrossBorderAppColors.darkBlue,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )

        // Adds a leading "+" only when missing: "123" becomes "+123", "+123" is kept as is, and an
        // empty number shows just "+".
        Text(
            text = if (phoneNumber.startsWith("+")) phoneNumber else "+${phoneNumber}",
            color = CrossBorderAppColors.teal,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Expiry is decided by the caller's isCodeExpired flag alone; timeRemaining is only formatted for
 * display and is never compared with zero here.
 */
@Composable
internal fun OtpInputAndTimerSection(
    otpCode: String,
    onOtpChange: (String) -> Unit,
    errorMessage: String,
    timeRemaining: Int,
    isCodeExpired: Boolean,
    onResendCode: () -> Unit,
    strings: LocalizedStrings
) {

    // Whitespace-only messages count as no error. The same boolean drives both the error line and
    // the isError key that re-activates input in OtpInputFields.
    val hasError = errorMessage.isNotBlank()
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray2)
    ) {
        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // OTP Digit Boxes
            OtpInputFields(
                otpCode = otpCode,
                onOtpChange = onOtpChange,
                isError = hasError
            )

            // Show error state
            if (hasError) {
                // Rendered between the boxes and the timer, so an error pushes the countdown or
                // resend text down.
                ErrorMessage(errorMessage, strings)

            }

            // Exactly one branch is shown: a countdown pill while the code is valid, or an expired
            // notice with a resend link.
            if (!isCodeExpired) {
                Text(
                    text = strings.codeExpiresIn(),
                    modifier = Modifier.padding(bottom = 7.dp),
                    color = CrossBorderAppColors.darkBlue,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .background(
                            color = CrossBorderAppColors.lightBlue,
                            shape = RoundedCornerShape(999.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    Icon(
                        imageVector = IconProvider.accessTime,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFF72778B)
                    )

                    // Formatted as minutes and seconds, so 125 seconds shows as "02:05".
                    Text(
                        text = formatTimeRemaining(timeRemaining),
                        color = Color(0xFF3B3B3B),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            } else {

                Text(
                    text = strings.codeExpired(),
                    modifier = Modifier.padding(bottom = 7.dp),
                    color = CrossBorderAppColors.darkBlue,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = strings.resendCode(),
                    modifier = Modifier.clickable {
                        // Resend is reachable only in the expired branch; while the countdown is
                        // shown there is no resend control.
                        onResendCode()
                    },
                    color = CrossBorderAppColors.teal,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }


        }
    }


}

@Composable
private fun ErrorMessage(errorMessage: String, strings: LocalizedStrings) {
    // Joins the message and the localized hint with ". ", so "Invalid code" becomes "Invalid code.
    // " followed by the hint text.
    Text(
        text = "${errorMessage}. ${strings.errorHint()}",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        color = androidx.compose.ui.graphics.Color(0xFFE53E3E),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Info card with a localized title and description; only the contact text is tappable, and it
 * calls onContactSupport with no arguments.
 */
@Composable
internal fun SupportSection(
    onContactSupport: () -> Unit,
    strings: LocalizedStrings
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = CrossBorderAppColors.infoBackground,
        ),
        border = BorderStroke(1.dp, Color(0xFF5E93FF))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(AppDrawable.IC_INFO),
                contentDescription = "Information",
                modifier = Modifier
                    .padding(top = 3.dp)
                    .size(18.dp),
                tint = Color(0xFF265BD1)
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Support text
                Text(
                    text = strings.supportTitle(),
                    color = Color(0xFF265BD1),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 16.sp
                )
                Text(
                    text = strings.supportDescription(),
                    color = Color(0xFF265BD1),
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
                Text(
                    text = strings.contactSupport(),
                    modifier = Modifier.clickable {
                        onContactSupport()
                    },
                    color = Color(0xFF265BD1),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 16.sp
                )


            }

        }
    }
}

/**
 * A 1 dp divider, a consent note and the verify button, stacked on a white background across the
 * full width.
 */
@Composable
internal fun BottomSection(
    isEnabled: Boolean,
    isLoading: Boolean,
    onVerify: () -> Unit,
    strings: LocalizedStrings
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // Divider
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(CrossBorderAppColors.gray2)
        )

        Text(
            text = "By clicking \"Verify & Complete Booking\", you allow us to share your details with our partner drivers or trusted partners to make sure your ride is arranged properly.",
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
            color = Color(0xFF6B7280),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )

        // Enabled only when the caller allows it and no request is running, so onVerify cannot
        // fire again while isLoading is true; isLoading is also passed through for the button's
        // own loading display.
        PrimaryButton(
            text = "Verify & Complete Booking",
            enabled = isEnabled && !isLoading,
            onClick = onVerify,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .padding(0.dp),
            isLoading = isLoading,
            containerColor = CrossBorderAppColors.teal
        )
    }
}

/**
 * Converts whole seconds to a zero-padded "MM:SS" string for the countdown pill.
 */
private fun formatTimeRemaining(seconds: Int): String {
    // Minutes are not capped at 59 or at two digits: 6000 seconds gives 100 and is shown as
    // "100:00".
    val minutes = seconds / 60
    val remainingSeconds = seconds % 60
    // padStart only pads values shorter than two characters, so 5 seconds becomes "05" and 42
    // stays "42".
    return "${minutes.toString().padStart(2, '0')}:${remainingSeconds.toString().padStart(2, '0')}"
}
