/*
 * Writes a fixed integration guide for SMS one-time-code autofill on the PIN input screen, one
 * LoggerKt.log call per line, all under the tag PinInputScreenAutofill. Each public method prints
 * one titled section: overview, lifecycle wiring, text field setup, platform notes, error
 * handling, message format, testing, flow and benefits. The class holds no state, so the methods
 * can be called in any order or repeatedly, and the output follows whatever order the caller uses.
 * The Kotlin code inside the logged text is only printed, never run.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Logs example instructions for integrating SMS OTP autofill into PinInputScreen.
 */
@StabilityInferred(parameters = 1)
public final class PinInputScreenAutofillExample {
    /**
     * Compose reads this flag when inferring stability; zero fits a class with no fields that
     * could change.
     */
    public static final int $stable = 0;

    /**
     * Steps 1, 2 and 4 match the sections printed by printLifecycleManagement,
     * printBasicTextFieldUpdate and printPlatformConfiguration, so renaming or reordering a step
     * here should be mirrored in the matching section.
     */
    public final void printIntegrationOverview() {
        // Every call in this class repeats the same literal tag; keeping them identical keeps the
        // whole guide under one tag.
        LoggerKt.log("PinInputScreenAutofill", "=== OTP Autofill Integration Example ===");
        LoggerKt.log("PinInputScreenAutofill", "KEY CHANGES NEEDED:");
        LoggerKt.log("PinInputScreenAutofill", "1. Add autofill lifecycle management");
        LoggerKt.log("PinInputScreenAutofill", "2. Update BasicTextField for autofill support");
        LoggerKt.log("PinInputScreenAutofill", "3. Handle autofill events in UI");
        LoggerKt.log("PinInputScreenAutofill", "4. Platform-specific autofill configuration");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints a sample Content() body that ties autofill to the screen's lifetime: start once when
     * composed, stop when disposed.
     */
    public final void printLifecycleManagement() {
        LoggerKt.log("PinInputScreenAutofill", "=== Lifecycle Management ===");
        LoggerKt.log("PinInputScreenAutofill", "ADD TO PinInputScreen Content():");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "@Composable");
        LoggerKt.log("PinInputScreenAutofill", "override fun Content() {");
        LoggerKt.log("PinInputScreenAutofill", "    val viewModel = remember { PinInputViewModel(...) }");
        LoggerKt.log("PinInputScreenAutofill", "    val state by viewModel.state.collectAsState()");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "    // Start autofill when screen is composed");
        // In the printed sample, LaunchedEffect keyed on Unit runs its block once when the
        // composable enters composition, and the isAutofillAvailable check keeps StartAutofill
        // from being sent on devices without support.
        LoggerKt.log("PinInputScreenAutofill", "    LaunchedEffect(Unit) {");
        LoggerKt.log("PinInputScreenAutofill", "        if (state.isAutofillAvailable) {");
        LoggerKt.log("PinInputScreenAutofill", "            viewModel.processIntent(PinInputIntent.StartAutofill)");
        LoggerKt.log("PinInputScreenAutofill", "        }");
        LoggerKt.log("PinInputScreenAutofill", "    }");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "    // Stop autofill when screen is disposed");
        // The matching DisposableEffect sends StopAutofill from onDispose, so a listener started
        // above does not outlive the screen; dropping this half of the sample would leave the
        // start unpaired.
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
     * Prints a BasicTextField setup that feeds a hidden one-line field into onOtpChange.
     */
    public final void printBasicTextFieldUpdate() {
        LoggerKt.log("PinInputScreenAutofill", "=== BasicTextField Update ===");
        LoggerKt.log("PinInputScreenAutofill", "UPDATED BasicTextField with autofill support:");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "BasicTextField(");
        LoggerKt.log("PinInputScreenAutofill", "    value = otpCode,");
        LoggerKt.log("PinInputScreenAutofill", "    onValueChange = { newValue ->");
        // The printed filter keeps only digits and caps at six, e.g. pasted "12-34 5678" becomes
        // "123456"; the six matches the six-digit auto-verification printed by printAutofillFlow.
        LoggerKt.log("PinInputScreenAutofill", "        val filtered = newValue.filter(Char::isDigit).take(6)");
        LoggerKt.log("PinInputScreenAutofill", "        onOtpChange(filtered)");
        LoggerKt.log("PinInputScreenAutofill", "    },");
        LoggerKt.log("PinInputScreenAutofill", "    singleLine = true,");
        LoggerKt.log("PinInputScreenAutofill", "    keyboardOptions = KeyboardOptions(");
        // NumberPassword asks for a numeric keyboard for the code.
        LoggerKt.log("PinInputScreenAutofill", "        keyboardType = KeyboardType.NumberPassword");
        LoggerKt.log("PinInputScreenAutofill", "    ),");
        LoggerKt.log("PinInputScreenAutofill", "    modifier = Modifier");
        // A 1 dp size with zero alpha, plus the zero-size transparent text style below, keeps the
        // field invisible while it can still take focus, keyboard input and autofill.
        LoggerKt.log("PinInputScreenAutofill", "        .size(1.dp)");
        LoggerKt.log("PinInputScreenAutofill", "        .alpha(0f)");
        LoggerKt.log("PinInputScreenAutofill", "        .focusRequester(focusRequester)");
        LoggerKt.log("PinInputScreenAutofill", "        .onFocusChanged {");
        // In the sample, gaining focus shows the soft keyboard, and the ?. call skips that step
        // when keyboard is null.
        LoggerKt.log("PinInputScreenAutofill", "            if (it.isFocused) keyboard?.show()");
        LoggerKt.log("PinInputScreenAutofill", "        },");
        LoggerKt.log("PinInputScreenAutofill", "    textStyle = TextStyle(fontSize = 0.sp, color = Color.Transparent)");
        LoggerKt.log("PinInputScreenAutofill", ")");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints per-platform notes; the iOS example message here repeats the one in
     * printSmsFormatRequirements, so edits to the message wording should change both.
     */
    public final void printPlatformConfiguration() {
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
        LoggerKt.log("PinInputScreenAutofill", "  ✅ SMS format: 'Your verification code is: 123456'");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints the fallback rules, in which every failure leaves manual entry working, followed by
     * five numbered failure causes.
     */
    public final void printErrorHandling() {
        LoggerKt.log("PinInputScreenAutofill", "=== Error Handling ===");
        LoggerKt.log("PinInputScreenAutofill", "GRACEFUL DEGRADATION:");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If autofill not available → Manual input still works");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If autofill fails → Fallback to manual input");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If invalid OTP received → Clear and show error");
        LoggerKt.log("PinInputScreenAutofill", "  ✅ If autofill timeout → Continue with manual input");
        LoggerKt.log("PinInputScreenAutofill", "");
        LoggerKt.log("PinInputScreenAutofill", "ERROR SCENARIOS:");
        // The numbering is typed into each message, so inserting a scenario means renumbering the
        // lines after it.
        LoggerKt.log("PinInputScreenAutofill", "  1. Google Play Services not available (Android)");
        LoggerKt.log("PinInputScreenAutofill", "  2. iOS version < 12 (iOS)");
        LoggerKt.log("PinInputScreenAutofill", "  3. SMS format not recognized");
        LoggerKt.log("PinInputScreenAutofill", "  4. Network issues during SMS detection");
        LoggerKt.log("PinInputScreenAutofill", "  5. Invalid OTP format received");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints the message formats the backend must send: the Android line uses a <#> placeholder
     * that the printed text says is replaced by the code, while the iOS line must carry the digits
     * themselves.
     */
    public final void printSmsFormatRequirements() {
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
        LoggerKt.log("PinInputScreenAutofill", "  Android: Use <#> placeholder");
        LoggerKt.log("PinInputScreenAutofill", "  iOS: Include actual OTP in message");
        LoggerKt.log("PinInputScreenAutofill", "  Or use a format that works for both platforms");
        LoggerKt.log("PinInputScreenAutofill", "");
    }

    /**
     * Prints unit, integration and manual test checklists; the unit list names OtpAutofillProvider
     * as the part to mock.
     */
    public final void printTestingApproach() {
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

    /**
     * Prints the Android and iOS flows side by side; both end with auto-verification at six
     * digits, the same length the printed text field caps input at, while only the iOS flow
     * includes a user tap on the suggestion.
     */
    public final void printAutofillFlow() {
        LoggerKt.log("PinInputScreenAutofill", "=== Autofill Flow ===");
        LoggerKt.log("PinInputScreenAutofill", "ANDROID FLOW:");
        // Step numbers are part of each message; the iOS list has two more steps than the Android
        // one because of the suggestion shown and the user's tap.
        LoggerKt.log("PinInputScreenAutofill", "  1. User requests OTP");
        LoggerKt.log("PinInputScreenAutofill", "  2. SMS sent with specific format");
        LoggerKt.log("PinInputScreenAutofill", "  3. SMS Retriever API detects SMS");
        LoggerKt.log("PinInputScreenAutofill", "  4. OTP extracted and passed to ViewModel");
        LoggerKt.log("PinInputScreenAutofill", "  5. UI updated with OTP");
        LoggerKt.log("PinInputScreenAutofill", "  6. Auto-verification if 6 digits");
        LoggerKt.log("PinInputScreenAutofill", "");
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
     * Prints user, developer and business benefit lists; nothing else in the class refers to this
     * section.
     */
    public final void printBenefits() {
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
}
