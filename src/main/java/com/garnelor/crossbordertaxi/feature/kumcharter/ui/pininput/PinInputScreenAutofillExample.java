/*
 * Writes a fixed, human-readable guide to adding one-time-code autofill to the PIN input screen,
 * sent line by line to LoggerKt.log under the tag "PinInputScreenAutofill". Each public method
 * emits one titled section and ends with an empty line, so sections stay apart when printed back
 * to back. The methods share no state and never call each other, so any subset can be called in
 * any order. logIntegrationExample gives the short list of changes that the other sections expand
 * on. Kotlin shown in the logged text is only printed, never run.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Example of how to integrate OTP autofill into the PinInputScreen.
 * 
 * This shows the key changes needed to add native autofill support.
 */

@StabilityInferred(parameters = 1)
public final class PinInputScreenAutofillExample {
    /**
     * Instances carry no fields, so every call's output depends only on the fixed strings below.
     */
    public static final int $stable = 0;

    /**
     * Logs two numbered step lists, six steps for Android and eight for iOS; both end in
     * auto-verification once six digits are present, the same length the text-field snippet caps
     * input to.
     */
    public final void logAutofillFlow() {
        LoggerKt.log("PinInputScreenAutofill", "=== Autofill Flow ===");
        LoggerKt.log("PinInputScreenAutofill", "ANDROID FLOW:");
        LoggerKt.log("PinInputScreenAutofill", "  1. User requests OTP");
        LoggerKt.log("PinInputScreenAutofill", "  2. SMS sent with specific format");
        LoggerKt.log("PinInputScreenAutofill", "  3. SMS Retriever API detects SMS");
        LoggerKt.log("PinInputScreenAutofill", "  4. OTP extracted and passed to ViewModel");
        LoggerKt.log("PinInputScreenAutofill", "  5. UI updated with OTP");
        LoggerKt.log("PinInputScreenAutofill", "  6. Auto-verification if 6 digits");
        // An empty line parts the Android and iOS lists; the final one parts this section from
        // whatever is logged next.
        LoggerKt.log("PinInputScreenAutofill", "");
        // The iOS list adds a suggestion step the user may tap to fill, which the Android list has
        // no counterpart for.
        LoggerKt.log("PinInputScreenAutofill", "iOS FLOW:");
        LoggerKt.log("PinInputScreenAutofill", "  1. User requests OTP");
        LoggerKt.log("PinInputScreenAutofill", "  2. SMS sent with specific format");
        LoggerKt.log("PinInputScreenAutofill", "  3. iOS detects OTP in SMS");
        LoggerKt.log("PinInputScreenAutofill", "  4. iOS shows autofill suggestion");
        LoggerKt.log("PinInputScreenAutofill", "  5. User taps suggestion or it auto-fills");
        LoggerKt.log("PinInputScreenAutofill", "  6. OTP passed to ViewModel");
        LoggerKt.log("PinInputScreenAutofill", "  7. UI updated with OTP");
        LoggerKt.log("PinInputScreenAutofill", "  8. Auto-verification if 6 digits");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints a Kotlin BasicTextField snippet with one source line per log call, so its indentation
     * is carried inside the strings themselves.
     */
    public final void logBasicTextFieldUpdate() {
        LoggerKt.log("PinInputScreenAutofill", "=== BasicTextField Update ===");
        LoggerKt.log("PinInputScreenAutofill", "UPDATED BasicTextField with autofill support:");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "BasicTextField(");
        LoggerKt.log("PinInputScreenAutofill", "    value = otpCode,");
        LoggerKt.log("PinInputScreenAutofill", "    onValueChange = { newValue ->");
        // In the printed filter, non-digits are dropped and the rest is cut to six: input
        // "12a34567" keeps 1234567 and becomes "123456".
        LoggerKt.log("PinInputScreenAutofill", "        val filtered = newValue.filter(Char::isDigit).take(6)");
        LoggerKt.log("PinInputScreenAutofill", "        onOtpChange(filtered)");
        LoggerKt.log("PinInputScreenAutofill", "    },");
        LoggerKt.log("PinInputScreenAutofill", "    singleLine = true,");
        LoggerKt.log("PinInputScreenAutofill", "    keyboardOptions = KeyboardOptions(");
        LoggerKt.log("PinInputScreenAutofill", "        keyboardType = KeyboardType.NumberPassword");
        LoggerKt.log("PinInputScreenAutofill", "    ),");
        // The printed modifier makes the field 1dp in size and fully transparent, so it takes
        // input while staying out of sight; gaining focus shows the keyboard.
        LoggerKt.log("PinInputScreenAutofill", "    modifier = Modifier");
        LoggerKt.log("PinInputScreenAutofill", "        .size(1.dp)");
        LoggerKt.log("PinInputScreenAutofill", "        .alpha(0f)");
        LoggerKt.log("PinInputScreenAutofill", "        .focusRequester(focusRequester)");
        LoggerKt.log("PinInputScreenAutofill", "        .onFocusChanged {");
        LoggerKt.log("PinInputScreenAutofill", "            if (it.isFocused) keyboard?.show()");
        LoggerKt.log("PinInputScreenAutofill", "        },");
        // Zero-size, transparent text keeps typed digits from being drawn even if the field were
        // given a visible size.
        LoggerKt.log("PinInputScreenAutofill", "    textStyle = TextStyle(fontSize = 0.sp, color = Color.Transparent)");
        LoggerKt.log("PinInputScreenAutofill", ")");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Logs three headed groups of check-marked points, for users, developers and the business,
     * each closed by an empty line.
     */
    public final void logBenefits() {
        LoggerKt.log("PinInputScreenAutofill", "=== Benefits ===");
        LoggerKt.log("PinInputScreenAutofill", "USER EXPERIENCE:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Faster OTP input");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Reduced typing errors");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Seamless verification flow");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Better accessibility");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "DEVELOPER BENEFITS:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Platform-agnostic interface");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Easy to test and maintain");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Graceful fallback handling");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Consistent behavior across platforms");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "BUSINESS BENEFITS:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Higher conversion rates");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Reduced support tickets");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Better user satisfaction");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Competitive advantage");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * First gives the fallback for each failure, in every case leaving manual entry usable, then
     * numbers five causes.
     */
    public final void logErrorHandling() {
        LoggerKt.log("PinInputScreenAutofill", "=== Error Handling ===");
        LoggerKt.log("PinInputScreenAutofill", "GRACEFUL DEGRADATION:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If autofill not available → Manual input still works");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If autofill fails → Fallback to manual input");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If invalid OTP received → Clear and show error");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If autofill timeout → Continue with manual input");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "ERROR SCENARIOS:");
        // The numbered causes mix platform limits, Play Services on Android and iOS below 12, with
        // message-format and network problems.
        LoggerKt.log("PinInputScreenAutofill", "  1. Google Play Services not available (Android)");
        LoggerKt.log("PinInputScreenAutofill", "  2. iOS version < 12 (iOS)");
        LoggerKt.log("PinInputScreenAutofill", "  3. SMS format not recognized");
        LoggerKt.log("PinInputScreenAutofill", "  4. Network issues during SMS detection");
        LoggerKt.log("PinInputScreenAutofill", "  5. Invalid OTP format received");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Gives a four-item summary; the lifecycle, text-field and platform items are spelled out by
     * the matching log methods in this class.
     */
    public final void logIntegrationExample() {
        LoggerKt.log("PinInputScreenAutofill", "=== OTP Autofill Integration Example ===");
        LoggerKt.log("PinInputScreenAutofill", "KEY CHANGES NEEDED:");
        LoggerKt.log("PinInputScreenAutofill", "1. Add autofill lifecycle management");
        LoggerKt.log("PinInputScreenAutofill", "2. Update BasicTextField for autofill support");
        LoggerKt.log("PinInputScreenAutofill", "3. Handle autofill events in UI");
        LoggerKt.log("PinInputScreenAutofill", "4. Platform-specific autofill configuration");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints a Content() snippet that pairs a start request with a stop request for the screen's
     * autofill.
     */
    public final void logLifecycleManagement() {
        LoggerKt.log("PinInputScreenAutofill", "=== Lifecycle Management ===");
        LoggerKt.log("PinInputScreenAutofill", "ADD TO PinInputScreen Content():");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "@Composable");
        LoggerKt.log("PinInputScreenAutofill", "override fun Content() {");
        // The snippet builds the view model inside remember, so recomposition reuses it and the
        // start and stop intents reach the same instance.
        LoggerKt.log("PinInputScreenAutofill", "    val viewModel = remember { PinInputViewModel(...) }");
        LoggerKt.log("PinInputScreenAutofill", "    val state by viewModel.state.collectAsState()");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "    // Start autofill when screen is composed");
        // In the snippet, LaunchedEffect(Unit) runs once when composed and starts autofill only
        // when state.isAutofillAvailable is true, while the DisposableEffect stop runs on dispose
        // without that check.
        LoggerKt.log("PinInputScreenAutofill", "    LaunchedEffect(Unit) {");
        LoggerKt.log("PinInputScreenAutofill", "        if (state.isAutofillAvailable) {");
        LoggerKt.log("PinInputScreenAutofill", "            viewModel.processIntent(PinInputIntent.StartAutofill)");
        LoggerKt.log("PinInputScreenAutofill", "        }");
        LoggerKt.log("PinInputScreenAutofill", "    }");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "    // Stop autofill when screen is disposed");
        LoggerKt.log("PinInputScreenAutofill", "    DisposableEffect(Unit) {");
        LoggerKt.log("PinInputScreenAutofill", "        onDispose {");
        LoggerKt.log("PinInputScreenAutofill", "            viewModel.processIntent(PinInputIntent.StopAutofill)");
        LoggerKt.log("PinInputScreenAutofill", "        }");
        LoggerKt.log("PinInputScreenAutofill", "    }");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "    // Rest of the screen content...");
        LoggerKt.log("PinInputScreenAutofill", "}");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Lists per-platform requirements; both platform blocks say the existing BasicTextField works
     * unchanged.
     */
    public final void logPlatformConfiguration() {
        LoggerKt.log("PinInputScreenAutofill", "=== Platform-Specific Configuration ===");
        LoggerKt.log("PinInputScreenAutofill", "ANDROID (SMS Retriever API):");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Automatic SMS detection");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ No UI changes needed");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Works with existing BasicTextField");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Requires Google Play Services");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "iOS (iOS 12+ Autofill):");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Native iOS autofill");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Works with existing BasicTextField");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Requires iOS 12+");
        // The iOS block repeats the example message wording that logSmsFormatRequirements also
        // uses.
        LoggerKt.log("PinInputScreenAutofill", "  ✅ SMS format: 'Your verification code is: 123456'");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Contrasts the two message formats: the Android template holds a <#> placeholder, while the
     * iOS one holds the literal code.
     */
    public final void logSmsFormatRequirements() {
        LoggerKt.log("PinInputScreenAutofill", "=== SMS Format Requirements ===");
        LoggerKt.log("PinInputScreenAutofill", "ANDROID (SMS Retriever API):");
        LoggerKt.log("PinInputScreenAutofill", "  Required format: 'Your verification code is: <#>'");
        LoggerKt.log("PinInputScreenAutofill", "  Example: 'Your verification code is: 123456'");
        LoggerKt.log("PinInputScreenAutofill", "  The <#> is replaced with the actual OTP");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "iOS (iOS 12+ Autofill):");
        LoggerKt.log("PinInputScreenAutofill", "  Required format: 'Your verification code is: 123456'");
        LoggerKt.log("PinInputScreenAutofill", "  Must contain the actual OTP in the message");
        LoggerKt.log("PinInputScreenAutofill", "  iOS will detect and suggest the code");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "BACKEND IMPLEMENTATION:");
        // The backend lines leave the choice open between a format per platform and one shared
        // format.
        LoggerKt.log("PinInputScreenAutofill", "  Android: Use <#> placeholder");
        LoggerKt.log("PinInputScreenAutofill", "  iOS: Include actual OTP in message");
        LoggerKt.log("PinInputScreenAutofill", "  Or use a format that works for both platforms");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Groups checks into unit, integration and manual testing; the unit group names an
     * OtpAutofillProvider to mock.
     */
    public final void logTestingApproach() {
        LoggerKt.log("PinInputScreenAutofill", "=== Testing Approach ===");
        LoggerKt.log("PinInputScreenAutofill", "UNIT TESTING:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Mock OtpAutofillProvider");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test autofill event handling");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test OTP validation");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test auto-verification");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "INTEGRATION TESTING:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test with real SMS on Android");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test with real SMS on iOS");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test fallback scenarios");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test different OTP formats");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "MANUAL TESTING:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Send SMS with correct format");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Verify autofill works");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test manual input fallback");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ Test on different devices");
        LoggerKt.log("PinInputScreenAutofill", "");
    }
}
