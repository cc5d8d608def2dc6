/*
 * Writes a fixed, human-readable guide to OTP autofill setup into the app log and does nothing
 * else at runtime: it registers no receiver, requests no permission and never parses an SMS. Every
 * line goes through LoggerKt.log under the same tag, "PinInputAutofillIntegration", so filtering
 * the log by that tag shows the whole guide and nothing else. The class holds no instance state.
 * logCompleteIntegration runs five private section writers in a fixed order, while
 * logImplementationSteps and logSmsFormatExamples are separate entry points that callers invoke on
 * their own. No method returns a value or throws from its own code.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Example showing how to integrate OTP autofill into PinInputScreen
 *
 * This demonstrates the complete integration flow:
 * 1. Android SMS permissions
 * 2. iOS native autofill
 * 3. Error handling
 * 4. Graceful degradation
 */
@StabilityInferred(
        parameters = 1
)
public final class PinInputScreenAutofillIntegrationExample {
    /**
     * Constant stability marker that goes with the StabilityInferred annotation for Compose; the
     * class has no fields that could change, so the marker stays 0 and no logic here reads it.
     */
    public static final int $stable = 0;

    /**
     * Logs the Android section as text only: manifest permissions, a runtime request snippet and a
     * list of receiver claims. None of it is executed or checked by this class.
     */
    private final void logAndroidIntegration() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Android Integration ===");
        LoggerKt.log("PinInputAutofillIntegration", "1. ANDROID MANIFEST PERMISSIONS:");
        // The manifest entries are logged as literal XML; the escaped quotes keep the attribute
        // values inside the Java string literal, so the log shows them with ordinary double
        // quotes.
        LoggerKt.log("PinInputAutofillIntegration", "   <uses-permission android:name=\"android.permission.RECEIVE_SMS\" />");
        LoggerKt.log("PinInputAutofillIntegration", "   <uses-permission android:name=\"android.permission.READ_SMS\" />");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "2. RUNTIME PERMISSION REQUEST:");
        LoggerKt.log("PinInputAutofillIntegration", "   // In your Activity or Fragment");
        // This Kotlin snippet is plain text and is never compiled. It uses
        // SMS_PERMISSION_REQUEST_CODE, whose text definition appears only later in
        // logPermissionHandling. A reader following logCompleteIntegration therefore sees the use
        // before the definition.
        LoggerKt.log("PinInputAutofillIntegration", "   private fun requestSmsPermissions() {");
        LoggerKt.log("PinInputAutofillIntegration", "       if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)");
        LoggerKt.log("PinInputAutofillIntegration", "           != PackageManager.PERMISSION_GRANTED) {");
        LoggerKt.log("PinInputAutofillIntegration", "           ActivityCompat.requestPermissions(this,");
        LoggerKt.log("PinInputAutofillIntegration", "               arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS),");
        LoggerKt.log("PinInputAutofillIntegration", "               SMS_PERMISSION_REQUEST_CODE)");
        LoggerKt.log("PinInputAutofillIntegration", "       }");
        LoggerKt.log("PinInputAutofillIntegration", "   }");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "3. SMS BROADCAST RECEIVER:");
        // Lines marked with this Unicode escape state properties of an SMS receiver that is not
        // part of this class; nothing here verifies them. Editing the wording changes only the log
        // output.
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 Automatically detects incoming SMS");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 Extracts OTP using regex patterns");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 High priority to receive SMS first");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 Works without Google Play Services");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Logs the fallback scenarios, the user-facing message strings and the fallback rules as a
     * single block. Each scenario ends in manual input, and that matches the fallback rules
     * printed later in the same method.
     */
    private final void logErrorHandling() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Error Handling ===");
        LoggerKt.log("PinInputAutofillIntegration", "GRACEFUL DEGRADATION SCENARIOS:");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 SMS permissions denied \u2192 Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 SMS not received \u2192 Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Invalid OTP format \u2192 Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Network issues \u2192 Manual input");
        // The arrow in each scenario line is a Unicode escape, so this source file stays plain
        // ASCII while the log shows a non-ASCII mark.
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 iOS version < 12 \u2192 Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "ERROR MESSAGES:");
        // These messages appear only as logged text. This method does not display them, so
        // changing them here does not change any on-screen error.
        LoggerKt.log("PinInputAutofillIntegration", "  'SMS autofill not available'");
        LoggerKt.log("PinInputAutofillIntegration", "  'Please enter OTP manually'");
        LoggerKt.log("PinInputAutofillIntegration", "  'SMS permissions required for autofill'");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "FALLBACK BEHAVIOR:");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Always allow manual OTP input");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Show clear error messages");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Provide alternative input methods");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Maintain existing functionality");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Logs the iOS section, which covers the native one-time-code autofill, the text field
     * settings and a sample message format. The section mentions no permission step, which matches
     * the line stating that no additional permissions are needed.
     */
    private final void logIosIntegration() {
        LoggerKt.log("PinInputAutofillIntegration", "=== iOS Integration ===");
        LoggerKt.log("PinInputAutofillIntegration", "1. NATIVE iOS AUTOFILL:");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 Uses iOS 12+ native autofill");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 No additional permissions needed");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 Works with existing BasicTextField");
        LoggerKt.log("PinInputAutofillIntegration", "   \u2705 Automatic OTP detection from SMS");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "2. UITextField CONFIGURATION:");
        // The UIKit property and constant names are plain strings. Java never resolves them, so a
        // typo here still compiles and only shows up in the printed guide.
        LoggerKt.log("PinInputAutofillIntegration", "   textField.textContentType = UITextContentTypeOneTimeCode");
        LoggerKt.log("PinInputAutofillIntegration", "   textField.keyboardType = UIKeyboardTypeNumberPad");
        LoggerKt.log("PinInputAutofillIntegration", "   textField.autocorrectionType = UITextAutocorrectionTypeNo");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "3. SMS FORMAT FOR iOS:");
        // The sample code 123456 is six digits, which matches the six-digit pattern and example
        // lengths listed in logSmsFormatExamples.
        LoggerKt.log("PinInputAutofillIntegration", "   'Your verification code is: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "   iOS will automatically detect and suggest the code");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Logs the five-step Android permission flow, a request-code constant and a result-handler
     * snippet, all as text.
     */
    private final void logPermissionHandling() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Permission Handling ===");
        LoggerKt.log("PinInputAutofillIntegration", "ANDROID PERMISSION FLOW:");
        LoggerKt.log("PinInputAutofillIntegration", "  1. Check if SMS permissions are granted");
        LoggerKt.log("PinInputAutofillIntegration", "  2. If not granted, request permissions");
        LoggerKt.log("PinInputAutofillIntegration", "  3. Show rationale if user denied before");
        LoggerKt.log("PinInputAutofillIntegration", "  4. Handle permission result");
        LoggerKt.log("PinInputAutofillIntegration", "  5. Start autofill if permissions granted");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "PERMISSION REQUEST CODE:");
        LoggerKt.log("PinInputAutofillIntegration", "  companion object {");
        // The value 1001 exists only inside this string. No field or method in this class uses it,
        // so changing it changes nothing except the logged line.
        LoggerKt.log("PinInputAutofillIntegration", "      const val SMS_PERMISSION_REQUEST_CODE = 1001");
        LoggerKt.log("PinInputAutofillIntegration", "  }");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "HANDLE PERMISSION RESULT:");
        LoggerKt.log("PinInputAutofillIntegration", "  override fun onRequestPermissionsResult(");
        LoggerKt.log("PinInputAutofillIntegration", "      requestCode: Int,");
        LoggerKt.log("PinInputAutofillIntegration", "      permissions: Array<String>,");
        LoggerKt.log("PinInputAutofillIntegration", "      grantResults: IntArray");
        LoggerKt.log("PinInputAutofillIntegration", "  ) {");
        LoggerKt.log("PinInputAutofillIntegration", "      if (requestCode == SMS_PERMISSION_REQUEST_CODE) {");
        // The logged handler checks that grantResults is non-empty before it reads index 0. The
        // snippet needs this guard because an empty result array would throw on that index.
        LoggerKt.log("PinInputAutofillIntegration", "          if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {");
        LoggerKt.log("PinInputAutofillIntegration", "              // Start autofill");
        LoggerKt.log("PinInputAutofillIntegration", "          } else {");
        LoggerKt.log("PinInputAutofillIntegration", "              // Show fallback message");
        LoggerKt.log("PinInputAutofillIntegration", "          }");
        LoggerKt.log("PinInputAutofillIntegration", "      }");
        LoggerKt.log("PinInputAutofillIntegration", "  }");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Logs the unit, integration and manual testing checklists. The method refers to
     * OtpAutofillProvider only by name inside a string and neither references nor mocks any real
     * type.
     */
    private final void logTestingApproach() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Testing Approach ===");
        LoggerKt.log("PinInputAutofillIntegration", "UNIT TESTING:");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Mock OtpAutofillProvider");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test permission handling");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test OTP extraction");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test error scenarios");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "INTEGRATION TESTING:");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test with real SMS on Android");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test with real SMS on iOS");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test permission flows");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test different OTP formats");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "MANUAL TESTING:");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Send SMS with correct format");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Verify autofill works");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test permission requests");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test on different devices");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Main entry point for the guide. It writes a header and then calls the five private section
     * writers. Each call depends only on LoggerKt.log, so the calls share no state and their order
     * affects only the reading order of the log.
     */
    public final void logCompleteIntegration() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Complete OTP Autofill Integration ===");
        LoggerKt.log("PinInputAutofillIntegration", "");
        // The fixed order is Android, iOS, permission handling, error handling, then testing.
        // Reordering these calls reorders the log and has no other effect, because no section
        // depends on another at runtime.
        this.logAndroidIntegration();
        this.logIosIntegration();
        this.logPermissionHandling();
        this.logErrorHandling();
        this.logTestingApproach();
    }

    /**
     * Standalone method that is not reached from logCompleteIntegration. A caller has to invoke it
     * separately to get the five numbered implementation steps into the log.
     */
    public final void logImplementationSteps() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Implementation Steps ===");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 1: Add Permissions");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Add SMS permissions to AndroidManifest.xml");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Implement runtime permission handling");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 2: Update ViewModel");
        // PinInputIntent and PinInputState are named only in text. Renaming those types elsewhere
        // would not break this file, but the logged steps would then be out of date.
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Add autofill intents to PinInputIntent");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Add autofill state to PinInputState");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Implement autofill handling in ViewModel");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 3: Update Screen");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Add lifecycle management");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Start/stop autofill on screen lifecycle");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Handle autofill events");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 4: Test Implementation");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test on Android with SMS");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test on iOS with SMS");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test permission flows");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Test error scenarios");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 5: Deploy and Monitor");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Deploy to production");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Monitor autofill success rates");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Collect user feedback");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 Iterate based on data");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Standalone method that logs sample SMS wordings, the supported OTP lengths and the regex
     * patterns. It matches nothing against any message; the patterns are shown to the reader and
     * are not compiled.
     */
    public final void logSmsFormatExamples() {
        LoggerKt.log("PinInputAutofillIntegration", "=== SMS Format Examples ===");
        LoggerKt.log("PinInputAutofillIntegration", "SUPPORTED SMS FORMATS:");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 'Your verification code is: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 'Your code is: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 'Verification code: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 'OTP: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 'PIN: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 '123456 is your verification code'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 'Your verification code is 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "OTP LENGTHS SUPPORTED:");
        // The lengths 4, 5 and 6 listed here line up with the quantifier range {4,6} in the
        // keyword patterns below. Only 4 and 6 also have stand-alone digit patterns.
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 4-digit OTP (1234)");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 5-digit OTP (12345)");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 6-digit OTP (123456)");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "REGEX PATTERNS USED:");
        // Each regex backslash is doubled for the Java literal, so "\\b(\\d{6})\\b" logs as
        // \b(\d{6})\b. Writing a single backslash would create a Java escape instead, and \d is
        // not a valid Java escape.
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 \\b(\\d{6})\\b - 6-digit OTP");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 \\b(\\d{4})\\b - 4-digit OTP");
        // The keyword patterns capture 4 to 6 digits after the keyword and at least one space or
        // colon. Against "code: 123456" the captured group would be 123456, although this method
        // only prints the pattern and never runs it.
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 code[\\s:]+(\\d{4,6}) - 'code: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 verification[\\s:]+(\\d{4,6}) - 'verification: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 otp[\\s:]+(\\d{4,6}) - 'otp: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  \u2705 pin[\\s:]+(\\d{4,6}) - 'pin: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }
}
