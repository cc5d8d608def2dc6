/*
 * Writes fixed narrative text to the shared logger, always under the tag "OnResumePaymentCheck",
 * describing how a booking summary screen re-checks payment status when the app returns to the
 * foreground. Each public method stands alone: it takes no arguments, reads or changes no state,
 * returns nothing, and emits one block of lines opened by a "===" title. The methods may be called
 * in any order and any number of times, and a repeated call simply repeats its block in the log.
 * Every identifier, amount and time interval in the messages is literal text that no other code
 * reads.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

/**
 * Example that logs how the payment status check on resume behaves
 * like the timer-based payment check and navigates to the trip details
 * when payment is detected on resume.
 */
@StabilityInferred(parameters = 1)
public final class OnResumePaymentCheckExample {
    /**
     * Never read by any method here, and the class has no other fields, so an instance carries
     * nothing from one call to the next.
     */
    public static final int $stable = 0;

    /**
     * Shows the user flow when payment is detected on resume
     */
    public final void showStatusCheckDemo() {
        // Example usage scenario
        LoggerKt.log("OnResumePaymentCheck", "=== OnResume Payment Status Check Demo ===");
        // The scenario unfolds in six numbered stages, logged in the order a user would meet them,
        // so each stage's lines must stay below the stage before it for the story to read
        // correctly.
        LoggerKt.log("OnResumePaymentCheck", "Scenario: User initiates payment, app goes to background, user returns");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "1. INITIAL PAYMENT STATE:");
        LoggerKt.log("OnResumePaymentCheck", "   - User clicks 'Pay $130 Now'");
        LoggerKt.log("OnResumePaymentCheck", "   - isPaymentInProgress = true");
        // The example numbers 12345 and 67890 are repeated further down: the issue id returns as
        // the argument in stage 5, and the job request id returns in stages 5 and 6. Changing one
        // means editing every line that repeats it.
        LoggerKt.log("OnResumePaymentCheck", "   - paymentIssueId = 12345");
        LoggerKt.log("OnResumePaymentCheck", "   - paymentUrl = 'https://payment.example.com/12345'");
        LoggerKt.log("OnResumePaymentCheck", "   - Payment page opens in browser");
        // This five-second polling figure is only text, and the same figure appears again in
        // showBehaviorComparison and showUserExperienceBenefits, so all three must be edited
        // together to stay consistent.
        LoggerKt.log("OnResumePaymentCheck", "   - Timer-based polling starts (every 5 seconds)");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "2. APP GOES TO BACKGROUND:");
        LoggerKt.log("OnResumePaymentCheck", "   - User navigates to payment page");
        LoggerKt.log("OnResumePaymentCheck", "   - App goes to background");
        LoggerKt.log("OnResumePaymentCheck", "   - Timer-based polling continues running");
        LoggerKt.log("OnResumePaymentCheck", "   - Payment status: Not completed yet");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "3. USER COMPLETES PAYMENT:");
        LoggerKt.log("OnResumePaymentCheck", "   - User completes payment on payment page");
        LoggerKt.log("OnResumePaymentCheck", "   - Payment status in backend: Completed");
        LoggerKt.log("OnResumePaymentCheck", "   - Timer-based polling: Still running (hasn't checked yet)");
        LoggerKt.log("OnResumePaymentCheck", "");
        // Stage 4 names the resume call chain in the order given, from the screen's resume through
        // handleOnResume to checkPaymentStatusOnResume, matching the chain logged in
        // showTechnicalImplementation section 2.
        LoggerKt.log("OnResumePaymentCheck", "4. APP RESUMES:");
        LoggerKt.log("OnResumePaymentCheck", "   - User returns to app");
        LoggerKt.log("OnResumePaymentCheck", "   - BookingSummaryScreen.onResume() triggered");
        LoggerKt.log("OnResumePaymentCheck", "   - handleOnResume() called");
        LoggerKt.log("OnResumePaymentCheck", "   - checkPaymentStatusOnResume() called");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "5. PAYMENT STATUS CHECK:");
        // Stage 5 pairs the example issue id with the example job request id, and the job request
        // id's presence is what the text presents as proof that the payment completed.
        LoggerKt.log("OnResumePaymentCheck", "   - API call: getJobRequestIdIfPaymentCompleted(12345)");
        LoggerKt.log("OnResumePaymentCheck", "   - Response: jobRequestId = 67890 (payment completed!)");
        LoggerKt.log("OnResumePaymentCheck", "   - Same behavior as timer-based check triggered");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "6. SUCCESS HANDLING (Same as Timer-Based Check):");
        LoggerKt.log("OnResumePaymentCheck", "   - stopPaymentStatusPolling() called");
        LoggerKt.log("OnResumePaymentCheck", "   - State updated: paymentSuccess = true");
        LoggerKt.log("OnResumePaymentCheck", "   - State updated: jobRequestId = 67890");
        LoggerKt.log("OnResumePaymentCheck", "   - State updated: paymentStatusMessage = 'Payment successful! Booking confirmed.'");
        // The two-second delay before navigation is also stated in showBehaviorComparison and
        // showTechnicalImplementation, so all of them need the same value.
        LoggerKt.log("OnResumePaymentCheck", "   - Navigation: ToTripDetails(67890) after 2 seconds");
        LoggerKt.log("OnResumePaymentCheck", "");
        // Each demo method except showTechnicalImplementation ends with a check-marked summary
        // line.
        LoggerKt.log("OnResumePaymentCheck", "✅ RESULT: Payment detected immediately on resume, same behavior as timer");
    }

    /**
     * Shows different edge cases handled
     */
    public final void showEdgeCases() {
        // Each of the five cases follows one pattern: the condition, then the quoted message the
        // resume check is described as logging, then the resulting action.
        LoggerKt.log("OnResumePaymentCheck", "=== Edge Cases Handled ===");
        LoggerKt.log("OnResumePaymentCheck", "1. No Payment in Progress:");
        LoggerKt.log("OnResumePaymentCheck", "   - isPaymentInProgress = false");
        // Cases 1 and 5 quote the same skip message, so the only difference between them is how
        // the in-progress flag came to be false: it was never set, or the timer already cleared
        // it.
        LoggerKt.log("OnResumePaymentCheck", "   - OnResume: 'No payment in progress - skipping payment status check'");
        LoggerKt.log("OnResumePaymentCheck", "   - Result: No action taken");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "2. No Payment Issue ID:");
        LoggerKt.log("OnResumePaymentCheck", "   - paymentIssueId = null");
        LoggerKt.log("OnResumePaymentCheck", "   - OnResume: 'Cannot check payment status on resume: paymentIssueId is null'");
        LoggerKt.log("OnResumePaymentCheck", "   - Result: No action taken");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "3. Payment Not Completed:");
        LoggerKt.log("OnResumePaymentCheck", "   - API returns: payment not completed");
        LoggerKt.log("OnResumePaymentCheck", "   - OnResume: 'Payment not completed on resume - continuing with current flow'");
        // Cases 3 and 4 end alike, with polling left running, because the text describes a failed
        // or negative check as changing nothing.
        LoggerKt.log("OnResumePaymentCheck", "   - Result: Timer-based polling continues");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "4. API Error:");
        LoggerKt.log("OnResumePaymentCheck", "   - API call fails");
        LoggerKt.log("OnResumePaymentCheck", "   - OnResume: 'Error checking payment status on resume: [error]'");
        LoggerKt.log("OnResumePaymentCheck", "   - Result: Timer-based polling continues");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "5. Payment Already Completed:");
        LoggerKt.log("OnResumePaymentCheck", "   - Timer already detected payment");
        LoggerKt.log("OnResumePaymentCheck", "   - isPaymentInProgress = false");
        LoggerKt.log("OnResumePaymentCheck", "   - OnResume: 'No payment in progress - skipping payment status check'");
        // The text presents case 5 as the reason the in-progress check comes first: once the timer
        // has navigated, a later resume does not navigate a second time.
        LoggerKt.log("OnResumePaymentCheck", "   - Result: No action taken (prevents duplicate navigation)");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "✅ All edge cases handled gracefully");
    }

    /**
     * Shows the behavior comparison between timer-based and OnResume checks
     */
    public final void showBehaviorComparison() {
        // Two parallel lists follow, and each lists the same four success steps in the same order,
        // so each line marked SAME under the resume heading matches the line at the same position
        // under the timer heading.
        LoggerKt.log("OnResumePaymentCheck", "=== Behavior Comparison ===");
        LoggerKt.log("OnResumePaymentCheck", "Timer-Based Payment Check:");
        LoggerKt.log("OnResumePaymentCheck", "  - Runs every 5 seconds");
        LoggerKt.log("OnResumePaymentCheck", "  - Calls getJobRequestIdIfPaymentCompleted()");
        LoggerKt.log("OnResumePaymentCheck", "  - If successful:");
        LoggerKt.log("OnResumePaymentCheck", "    * stopPaymentStatusPolling()");
        LoggerKt.log("OnResumePaymentCheck", "    * Update state: paymentSuccess = true");
        LoggerKt.log("OnResumePaymentCheck", "    * Update state: jobRequestId = result");
        LoggerKt.log("OnResumePaymentCheck", "    * Navigate to trip details after 2 seconds");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "OnResume Payment Check:");
        LoggerKt.log("OnResumePaymentCheck", "  - Runs when app resumes");
        LoggerKt.log("OnResumePaymentCheck", "  - Calls getJobRequestIdIfPaymentCompleted()");
        LoggerKt.log("OnResumePaymentCheck", "  - If successful:");
        // Editing a step in one list without editing its partner would leave the SAME marks and
        // the closing claim of identical behaviour out of line with the text above them.
        LoggerKt.log("OnResumePaymentCheck", "    * stopPaymentStatusPolling() ✅ SAME");
        LoggerKt.log("OnResumePaymentCheck", "    * Update state: paymentSuccess = true ✅ SAME");
        LoggerKt.log("OnResumePaymentCheck", "    * Update state: jobRequestId = result ✅ SAME");
        LoggerKt.log("OnResumePaymentCheck", "    * Navigate to trip details after 2 seconds ✅ SAME");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "✅ RESULT: Identical behavior for successful payments");
    }

    /**
     * Shows the technical implementation details
     */
    public final void showTechnicalImplementation() {
        // Five numbered sections list where the resume check is wired in, from the intent name to
        // the success steps, in the order a call passes through them.
        LoggerKt.log("OnResumePaymentCheck", "=== Technical Implementation ===");
        LoggerKt.log("OnResumePaymentCheck", "1. Intent Added:");
        LoggerKt.log("OnResumePaymentCheck", "   BookingSummaryIntent.OnResume");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "2. ViewModel Handler:");
        LoggerKt.log("OnResumePaymentCheck", "   handleOnResume() -> checkPaymentStatusOnResume()");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "3. Screen Integration:");
        // The Compose snippet is logged one line per call, with indentation inside the string, so
        // it shows as a readable block in the log, and it is never run.
        LoggerKt.log("OnResumePaymentCheck", "   LaunchedEffect(Unit) {");
        LoggerKt.log("OnResumePaymentCheck", "     viewModel.processIntent(BookingSummaryIntent.OnResume)");
        LoggerKt.log("OnResumePaymentCheck", "   }");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "4. Payment Status Check Logic:");
        // This is the same two-part guard that cases 1 and 2 of showEdgeCases describe and that
        // showPerformanceConsiderations section 1 repeats, and all three should change together.
        LoggerKt.log("OnResumePaymentCheck", "   - Only checks if isPaymentInProgress && paymentIssueId != null");
        LoggerKt.log("OnResumePaymentCheck", "   - Calls getPaymentStatusUseCase.getJobRequestIdIfPaymentCompleted()");
        LoggerKt.log("OnResumePaymentCheck", "   - If successful: Same behavior as timer-based check");
        LoggerKt.log("OnResumePaymentCheck", "   - If not successful: Continues with current flow");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "5. Success Behavior (Identical to Timer):");
        LoggerKt.log("OnResumePaymentCheck", "   - stopPaymentStatusPolling()");
        LoggerKt.log("OnResumePaymentCheck", "   - Update state with success");
        LoggerKt.log("OnResumePaymentCheck", "   - Navigate to trip details after 2 seconds");
        // Unlike the other methods, this block ends with an empty-message call and no check-marked
        // summary line.
        LoggerKt.log("OnResumePaymentCheck", "");
    }

    /**
     * Shows the user experience benefits
     */
    public final void showUserExperienceBenefits() {
        // The before-and-after flows each have five numbered steps, matched step by step, so steps
        // 3 to 5 are where the two approaches differ.
        LoggerKt.log("OnResumePaymentCheck", "=== User Experience Benefits ===");
        LoggerKt.log("OnResumePaymentCheck", "BEFORE (❌ Timer Only):");
        LoggerKt.log("OnResumePaymentCheck", "  1. User completes payment");
        LoggerKt.log("OnResumePaymentCheck", "  2. User returns to app");
        LoggerKt.log("OnResumePaymentCheck", "  3. App shows 'Waiting for payment completion...'");
        // The worst case comes from the polling interval: if payment completes just after a poll,
        // the next poll finds it at most five seconds later, which is the wait the resume check is
        // said to remove.
        LoggerKt.log("OnResumePaymentCheck", "  4. User waits up to 5 seconds for timer to check");
        LoggerKt.log("OnResumePaymentCheck", "  5. Timer detects payment and navigates");
        LoggerKt.log("OnResumePaymentCheck", "  Result: User waits unnecessarily");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "AFTER (✅ Timer + OnResume):");
        LoggerKt.log("OnResumePaymentCheck", "  1. User completes payment");
        LoggerKt.log("OnResumePaymentCheck", "  2. User returns to app");
        LoggerKt.log("OnResumePaymentCheck", "  3. OnResume immediately checks payment status");
        LoggerKt.log("OnResumePaymentCheck", "  4. Payment detected instantly");
        LoggerKt.log("OnResumePaymentCheck", "  5. App navigates to trip details immediately");
        LoggerKt.log("OnResumePaymentCheck", "  Result: Instant response, better UX");
        LoggerKt.log("OnResumePaymentCheck", "");
        // The closing benefits restate the after-flow and make no new claims beyond the text
        // above.
        LoggerKt.log("OnResumePaymentCheck", "Benefits:");
        LoggerKt.log("OnResumePaymentCheck", "  ✅ Instant payment detection on resume");
        LoggerKt.log("OnResumePaymentCheck", "  ✅ No waiting for timer to check");
        LoggerKt.log("OnResumePaymentCheck", "  ✅ Better user experience");
        LoggerKt.log("OnResumePaymentCheck", "  ✅ Responsive app behavior");
        LoggerKt.log("OnResumePaymentCheck", "  ✅ Same reliable behavior as timer");
    }

    /**
     * Shows the performance considerations
     */
    public final void showPerformanceConsiderations() {
        // Four numbered considerations follow, each a heading and then three indented points, with
        // a single summary line at the end.
        LoggerKt.log("OnResumePaymentCheck", "=== Performance Considerations ===");
        LoggerKt.log("OnResumePaymentCheck", "1. Conditional Execution:");
        LoggerKt.log("OnResumePaymentCheck", "   - Only runs if isPaymentInProgress && paymentIssueId != null");
        LoggerKt.log("OnResumePaymentCheck", "   - Avoids unnecessary API calls");
        LoggerKt.log("OnResumePaymentCheck", "   - Efficient resource usage");
        LoggerKt.log("OnResumePaymentCheck", "");
        // Section 2 sets the resume check's single call against the timer's repeated calls, so a
        // user who resumes the app several times is described as causing one call per resume.
        LoggerKt.log("OnResumePaymentCheck", "2. Single API Call:");
        LoggerKt.log("OnResumePaymentCheck", "   - One-time check on resume");
        LoggerKt.log("OnResumePaymentCheck", "   - No continuous polling overhead");
        LoggerKt.log("OnResumePaymentCheck", "   - Minimal network usage");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "3. Non-Blocking:");
        // Section 3's claims about coroutine scope and thread use are only log text, and nothing
        // in this class launches or awaits any work.
        LoggerKt.log("OnResumePaymentCheck", "   - Runs in coroutine scope");
        LoggerKt.log("OnResumePaymentCheck", "   - Doesn't block UI thread");
        LoggerKt.log("OnResumePaymentCheck", "   - Smooth user experience");
        LoggerKt.log("OnResumePaymentCheck", "");
        LoggerKt.log("OnResumePaymentCheck", "4. Timer Integration:");
        LoggerKt.log("OnResumePaymentCheck", "   - Works alongside timer-based polling");
        LoggerKt.log("OnResumePaymentCheck", "   - No conflicts or race conditions");
        LoggerKt.log("OnResumePaymentCheck", "   - Redundant safety mechanism");
        LoggerKt.log("OnResumePaymentCheck", "");
        // This summary line is the last output of the class, and every method returns as soon as
        // its final log call is made.
        LoggerKt.log("OnResumePaymentCheck", "✅ Optimized for performance and reliability");
    }
}
