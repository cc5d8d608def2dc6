/*
 * Writes fixed, human-readable guidance on adding SMS one-time-code autofill to a PIN screen, one
 * line at a time, through LoggerKt.log under the single tag "PinInputAutofillIntegration". Three
 * public entry points each write a self-contained block. printCompleteIntegration is the only
 * caller of the five private section printers and runs them in a fixed order. The class holds no
 * instance state, so calls can repeat in any order and only the printed text changes between them.
 * Every permission request, regex and request code here is a string literal: nothing in this class
 * asks for permissions or parses an SMS.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * The parameters value of 1 and the $stable constant below are Compose stability metadata; the
 * class declares no instance fields, so they describe an object with nothing that can change.
 */
@StabilityInferred(parameters = 1)
public final class PinInputScreenAutofillIntegrationExample {
    /**
     * Always 0; no method in this class reads it, so the printed output never depends on it.
     */
    public static final int $stable = 0;

    /**
     * Prints the Android section as a numbered list: manifest entries, a Kotlin runtime-request
     * snippet and the receiver's claimed features. Callers see it only through
     * printCompleteIntegration, where it comes first.
     */
    private final void printAndroidIntegration() {
        // Every call in this class repeats this literal tag rather than sharing a constant, so
        // renaming the tag means editing each line or the blocks will log under mixed tags.
        LoggerKt.log("PinInputAutofillIntegration", "=== Android Integration ===");
        LoggerKt.log("PinInputAutofillIntegration", "1. ANDROID MANIFEST PERMISSIONS:");
        // The backslash-quote escapes exist only for Java; the logged line reads as a normal XML
        // element with plain double quotes around the permission name.
        LoggerKt.log("PinInputAutofillIntegration", "   <uses-permission android:name=\"android.permission.RECEIVE_SMS\" />");
        LoggerKt.log("PinInputAutofillIntegration", "   <uses-permission android:name=\"android.permission.READ_SMS\" />");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "2. RUNTIME PERMISSION REQUEST:");
        // The leading spaces and the "//" are part of the message text, so the snippet keeps its
        // indentation in the log; trimming them would flatten the printed code.
        LoggerKt.log("PinInputAutofillIntegration", "   // In your Activity or Fragment");
        LoggerKt.log("PinInputAutofillIntegration", "   private fun requestSmsPermissions() {");
        LoggerKt.log("PinInputAutofillIntegration", "       if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)");
        LoggerKt.log("PinInputAutofillIntegration", "           != PackageManager.PERMISSION_GRANTED) {");
        LoggerKt.log("PinInputAutofillIntegration", "           ActivityCompat.requestPermissions(this,");
        LoggerKt.log("PinInputAutofillIntegration", "               arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS),");
        LoggerKt.log("PinInputAutofillIntegration", "               SMS_PERMISSION_REQUEST_CODE)");
        LoggerKt.log("PinInputAutofillIntegration", "       }");
        LoggerKt.log("PinInputAutofillIntegration", "   }");
        LoggerKt.log("PinInputAutofillIntegration", "");
        // The four check-marked claims below are printed statements only; no receiver, priority
        // setting or regex is defined or run by this class.
        LoggerKt.log("PinInputAutofillIntegration", "3. SMS BROADCAST RECEIVER:");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ Automatically detects incoming SMS");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ Extracts OTP using regex patterns");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ High priority to receive SMS first");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ Works without Google Play Services");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Lists the fallback cases and user-facing messages as text. It runs fourth in
     * printCompleteIntegration, after the permission section whose printed snippet ends in a
     * fallback branch.
     */
    private final void printErrorHandling() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Error Handling ===");
        LoggerKt.log("PinInputAutofillIntegration", "GRACEFUL DEGRADATION SCENARIOS:");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ SMS permissions denied → Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ SMS not received → Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Invalid OTP format → Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Network issues → Manual input");
        // The "<" is literal text in the message; this line describes an iOS version cutoff and
        // performs no version check.
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ iOS version < 12 → Manual input");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "ERROR MESSAGES:");
        LoggerKt.log("PinInputAutofillIntegration", "  'SMS autofill not available'");
        LoggerKt.log("PinInputAutofillIntegration", "  'Please enter OTP manually'");
        LoggerKt.log("PinInputAutofillIntegration", "  'SMS permissions required for autofill'");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "FALLBACK BEHAVIOR:");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Always allow manual OTP input");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Show clear error messages");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Provide alternative input methods");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Maintain existing functionality");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Prints the iOS section: what native autofill offers, three UITextField property assignments
     * and a sample SMS wording. It runs second, right after the Android section.
     */
    private final void printIosIntegration() {
        LoggerKt.log("PinInputAutofillIntegration", "=== iOS Integration ===");
        LoggerKt.log("PinInputAutofillIntegration", "1. NATIVE iOS AUTOFILL:");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ Uses iOS 12+ native autofill");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ No additional permissions needed");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ Works with existing BasicTextField");
        LoggerKt.log("PinInputAutofillIntegration", "   ✅ Automatic OTP detection from SMS");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "2. UITextField CONFIGURATION:");
        // These assignments are printed as reference text for native iOS code; nothing here
        // touches a text field.
        LoggerKt.log("PinInputAutofillIntegration", "   textField.textContentType = UITextContentTypeOneTimeCode");
        LoggerKt.log("PinInputAutofillIntegration", "   textField.keyboardType = UIKeyboardTypeNumberPad");
        LoggerKt.log("PinInputAutofillIntegration", "   textField.autocorrectionType = UITextAutocorrectionTypeNo");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "3. SMS FORMAT FOR iOS:");
        LoggerKt.log("PinInputAutofillIntegration", "   'Your verification code is: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "   iOS will automatically detect and suggest the code");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Prints a five-step Android permission flow followed by a Kotlin companion object and an
     * onRequestPermissionsResult snippet, all as text, third in the complete sequence.
     */
    private final void printPermissionHandling() {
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
        // The 1001 is only part of the printed snippet; it matches the SMS_PERMISSION_REQUEST_CODE
        // name used in the Android section's printed requestPermissions call, so the two printed
        // snippets agree with each other.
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
        // In the printed snippet, isNotEmpty is checked before indexing, so an empty grantResults
        // array goes to the fallback branch instead of throwing on index 0.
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
     * Prints unit, integration and manual testing checklists; it is the last section of
     * printCompleteIntegration, so the complete output ends with this text.
     */
    private final void printTestingApproach() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Testing Approach ===");
        LoggerKt.log("PinInputAutofillIntegration", "UNIT TESTING:");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Mock OtpAutofillProvider");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test permission handling");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test OTP extraction");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test error scenarios");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "INTEGRATION TESTING:");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test with real SMS on Android");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test with real SMS on iOS");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test permission flows");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test different OTP formats");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "MANUAL TESTING:");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Send SMS with correct format");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Verify autofill works");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test permission requests");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test on different devices");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Writes a header, then the Android, iOS, permission, error-handling and testing sections in
     * that order. Reordering these calls reorders the log, and the permission section's printed
     * snippets refer back to the Android request code, so Android should stay ahead of it.
     */
    public final void printCompleteIntegration() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Complete OTP Autofill Integration ===");
        LoggerKt.log("PinInputAutofillIntegration", "");
        // Each section writes its own heading and ends with an empty message, so the five blocks
        // stay visually separate without any extra separator calls here.
        printAndroidIntegration();
        printIosIntegration();
        printPermissionHandling();
        printErrorHandling();
        printTestingApproach();
    }

    /**
     * Prints a standalone five-step rollout checklist. It shares no state with
     * printCompleteIntegration and is not called by it, so a caller wanting both must invoke each
     * one.
     */
    public final void printImplementationSteps() {
        LoggerKt.log("PinInputAutofillIntegration", "=== Implementation Steps ===");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 1: Add Permissions");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Add SMS permissions to AndroidManifest.xml");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Implement runtime permission handling");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 2: Update ViewModel");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Add autofill intents to PinInputIntent");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Add autofill state to PinInputState");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Implement autofill handling in ViewModel");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 3: Update Screen");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Add lifecycle management");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Start/stop autofill on screen lifecycle");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Handle autofill events");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 4: Test Implementation");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test on Android with SMS");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test on iOS with SMS");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test permission flows");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Test error scenarios");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "STEP 5: Deploy and Monitor");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Deploy to production");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Monitor autofill success rates");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Collect user feedback");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ Iterate based on data");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }

    /**
     * Prints the accepted message wordings, the code lengths and the regex patterns as
     * documentation. It is independent of the other entry points and is not part of the complete
     * integration output.
     */
    public final void printSmsFormatExamples() {
        LoggerKt.log("PinInputAutofillIntegration", "=== SMS Format Examples ===");
        LoggerKt.log("PinInputAutofillIntegration", "SUPPORTED SMS FORMATS:");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 'Your verification code is: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 'Your code is: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 'Verification code: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 'OTP: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 'PIN: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ '123456 is your verification code'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 'Your verification code is 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "OTP LENGTHS SUPPORTED:");
        // The lengths listed below run from 4 to 6 digits, which is the same range the {4,6}
        // quantifier covers in the keyword patterns printed further down.
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 4-digit OTP (1234)");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 5-digit OTP (12345)");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ 6-digit OTP (123456)");
        LoggerKt.log("PinInputAutofillIntegration", "");
        LoggerKt.log("PinInputAutofillIntegration", "REGEX PATTERNS USED:");
        // In source each regex backslash is doubled, so the logged text is the single-backslash
        // form; for example "\\b(\\d{6})\\b" logs as \b(\d{6})\b, a six-digit group between word
        // boundaries.
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ \\b(\\d{6})\\b - 6-digit OTP");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ \\b(\\d{4})\\b - 4-digit OTP");
        // The printed pattern allows one or more whitespace or colon characters after "code" and
        // then 4 to 6 digits, so "code: 123456" yields the group 123456, while "code 12" has too
        // few digits to yield any group.
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ code[\\s:]+(\\d{4,6}) - 'code: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ verification[\\s:]+(\\d{4,6}) - 'verification: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ otp[\\s:]+(\\d{4,6}) - 'otp: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "  ✅ pin[\\s:]+(\\d{4,6}) - 'pin: 123456'");
        LoggerKt.log("PinInputAutofillIntegration", "");
    }
}
