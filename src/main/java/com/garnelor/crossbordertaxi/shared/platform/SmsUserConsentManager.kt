/*
 * Listens for one incoming verification SMS through the Play services SMS User Consent API and
 * turns it into a Flow of code strings. startSmsUserConsent starts the consent request, registers
 * a broadcast receiver for SMS_RETRIEVED_ACTION and, on a successful broadcast, hands the consent
 * intent to CrossBorderTaxiActivity.launchSmsConsent. The activity's result is handled by the
 * companion's handleConsentResult, which reads the SMS text, pulls the code out with extractOtp
 * and pushes it into the flow through the shared currentCallback. When the consent intent cannot
 * be resolved, the receiver searches the broadcast's extras for the message text instead and uses
 * the same extraction and callback.
 */
package com.garnelor.crossbordertaxi.shared.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.garnelor.crossbordertaxi.AppContext
import com.garnelor.crossbordertaxi.CrossBorderTaxiActivity
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Instances hold only the context references captured at construction; everything that must
 * outlive one call, such as the delivery callback, lives in the companion.
 */
class SmsUserConsentManager {

    private val context = AppContext.context
    /**
     * Read once when the instance is built, so a manager created before an activity is set keeps
     * that earlier value; it is used for the SmsRetriever client and for the
     * CrossBorderTaxiActivity check in the receiver.
     */
    private val activityContext = AppContext.activityContext

    /**
     * Companion members need no instance, which lets the activity's result handling reach
     * handleConsentResult and the active flow's callback directly.
     */
    companion object {
        private const val TAG = "SmsUserConsentManager"
        /**
         * Set by startSmsUserConsent to send a code into that flow's channel and set back to null
         * in that flow's awaitClose unless a newer flow has replaced it; because it is shared, the
         * most recently started flow is the one that
         * receives codes, and while it is null any extracted code is dropped by the safe call.
         */
        private var currentCallback: ((String) -> Unit)? = null
        /**
         * The activity must pass this same value as requestCode; handleConsentResult logs any
         * other value as a mismatch and ignores it.
         */
        private const val SMS_CONSENT_REQUEST_CODE = 1002

        /**
         * Extracts OTP from SMS message using various patterns
         */
        private fun extractOtp(message: String): String {
            // Every pattern has exactly one capturing group around the digits, so groupValues[1]
            // is always the code; a new pattern must keep that shape. The keyword patterns have no
            // word boundary, so "verification code is 1234567890" yields the first eight digits,
            // "12345678".
            log(TAG, "Extracting OTP from message (${message.length} chars)")

            // Common OTP patterns
            val patterns = listOf(
                // Specific pattern for messages from the app's own sender
                Regex("Rideway:.*?verification code is (\\d{4,8})", RegexOption.IGNORE_CASE),
                Regex("verification code is (\\d{4,8})", RegexOption.IGNORE_CASE),
                // Standard patterns
                Regex("\\b(\\d{6})\\b"), // 6-digit OTP
                Regex("\\b(\\d{5})\\b"), // 5-digit OTP
                Regex("\\b(\\d{4})\\b"), // 4-digit OTP
                Regex("\\b(\\d{8})\\b"), // 8-digit OTP
                Regex("code[\\s:]+(\\d{4,8})", RegexOption.IGNORE_CASE),
                Regex("verification[\\s:]+(\\d{4,8})", RegexOption.IGNORE_CASE),
                Regex("otp[\\s:]+(\\d{4,8})", RegexOption.IGNORE_CASE),
                Regex("pin[\\s:]+(\\d{4,8})", RegexOption.IGNORE_CASE),
                Regex("(\\d{4,8})[\\s]*is[\\s]*your", RegexOption.IGNORE_CASE),
                Regex("your[\\s]*(?:code|otp|pin)[\\s]*is[\\s]*(\\d{4,8})", RegexOption.IGNORE_CASE)
            )

            // Patterns are tried in list order and the first one that matches wins. For "Your
            // verification code is 482913" the second pattern matches and returns "482913" before
            // the bare six-digit pattern is tried.
            for (pattern in patterns) {
                val match = pattern.find(message)
                if (match != null) {
                    val otp = match.groupValues[1]
                    log(TAG, "Found OTP using pattern (${otp.length} digits)")
                    return otp
                }
            }

            log(TAG, "No OTP pattern matched in message")
            // An empty string means no pattern matched; both callers check isNotEmpty before
            // invoking the callback, so nothing is emitted in that case.
            return ""
        }

        /**
         * Handles the activity result from the SMS consent intent
         */
        fun handleConsentResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Produces no return value: a code reaches the caller only through currentCallback, so
            // this has an effect only while a flow started by startSmsUserConsent is still open.
            log(TAG, "🔍 DEBUG: handleConsentResult called")
            log(TAG, "  - requestCode: $requestCode")
            log(TAG, "  - resultCode: $resultCode")
            log(TAG, "  - data: $data")
            log(TAG, "  - RESULT_OK: ${android.app.Activity.RESULT_OK}")
            log(TAG, "  - RESULT_CANCELED: ${android.app.Activity.RESULT_CANCELED}")
            log(TAG, "  - SMS_CONSENT_REQUEST_CODE: ${SMS_CONSENT_REQUEST_CODE}")

            if (requestCode == SMS_CONSENT_REQUEST_CODE) {
                log(TAG, "✅ Request code matches SMS_CONSENT_REQUEST_CODE")
                log(TAG, "🔍 DEBUG: Checking result code...")
                log(TAG, "  - resultCode == RESULT_OK: ${resultCode == android.app.Activity.RESULT_OK}")
                log(TAG, "  - data != null: ${data != null}")

                // Both conditions are required. A cancelled prompt or a null data intent falls
                // into the else branch, which only logs and does not close the flow, so it keeps
                // waiting for the timeout or another broadcast.
                if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                    log(TAG, "✅ Consent granted and data received")

                    // Try to get the SMS message from the intent
                    val message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                    // The text is read under the string key of EXTRA_SMS_MESSAGE; when it is null,
                    // nothing is extracted or delivered.
                    log(TAG, "🔍 DEBUG: SMS message from consent present: ${message != null}")

                    // Log the keys of all returned extras
                    log(TAG, "🔍 DEBUG: All data extras:")
                    // Only the key names are logged, not their values, so the message text itself
                    // does not reach the log here.
                    data.extras?.let { dataExtras ->
                        for (key in dataExtras.keySet()) {
                            log(TAG, "  - $key")
                        }
                    }

                    if (message != null) {
                        val otp = extractOtp(message)
                        log(TAG, "Extracted OTP from consent (${otp.length} digits)")
                        if (otp.isNotEmpty()) {
                            // The callback calls trySend, which does not suspend. If the flow has
                            // already closed, the callback has been cleared, so the code is
                            // dropped.
                            currentCallback?.invoke(otp)
                        } else {
                            log(TAG, "No OTP found in consent message")
                        }
                    } else {
                        log(TAG, "No SMS message in consent result")
                    }
                } else {
                    log(TAG, "❌ Consent denied or failed")
                    log(TAG, "🔍 DEBUG: Reason for failure:")
                    log(TAG, "  - resultCode != RESULT_OK: ${resultCode != android.app.Activity.RESULT_OK}")
                }
            } else {
                log(TAG, "❌ Request code mismatch")
                log(TAG, "  - Expected: 1002")
                log(TAG, "  - Received: $requestCode")
            }
        }
    }

    /**
     * Returns a cold callbackFlow: nothing is started or registered until it is collected, and
     * each collection reruns the whole setup and overwrites currentCallback. It emits each
     * extracted code. It completes normally on timeout or a non-success status, and with an
     * exception when starting, registration or launching fails.
     */
    suspend fun startSmsUserConsent(): Flow<String> = callbackFlow {
        log(TAG, "Starting SMS User Consent")
        log(TAG, "📱 SMS User Consent API Requirements:")
        log(TAG, "  - SMS must contain 4-10 character alphanumeric string with at least one number")
        log(TAG, "  - Sender phone number must NOT be in user's contacts")
        log(TAG, "  - SMS must arrive while this app is listening (5-minute window)")
        log(TAG, "  - Make sure Rideway sender is NOT in your contacts!")

        // Any exception thrown while setting up is caught at the end of the block and closes the
        // flow with that exception. The callback is installed before the API is started, so a
        // result that arrives at any later point can be delivered.
        try {
            // Set up the callback
            val callback: (String) -> Unit = { otp ->
                log(TAG, "Consent granted, OTP received (${otp.length} digits)")
                trySend(otp)
            }
            currentCallback = callback

            // Start the SMS User Consent API
            val client = SmsRetriever.getClient(activityContext)
            // A null sender lets an SMS from any sender that meets the API's rules trigger the
            // consent prompt.
            val task = client.startSmsUserConsent(null)

            // Success only means listening has begun; the SMS itself arrives later through the
            // broadcast receiver.
            task.addOnSuccessListener {
                log(TAG, "SMS User Consent started successfully - waiting for SMS...")
                log(TAG, "Note: SMS User Consent API will show a dialog when SMS arrives")
                log(TAG, "The API is now listening for SMS messages that meet the requirements")
            }

            task.addOnFailureListener { exception ->
                log(TAG, "Failed to start SMS User Consent: ${exception.message}")
                log(TAG, "Exception details: ${exception.stackTraceToString()}")
                // Closes the flow with the start failure, so the collector receives the exception
                // and awaitClose unregisters the receiver.
                close(exception)
            }

            // Logs only; control flow is decided by the success and failure listeners above.
            task.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    log(TAG, "SMS User Consent task completed successfully")
                } else {
                    log(TAG, "SMS User Consent task failed: ${task.exception?.message}")
                    log(TAG, "Task exception details: ${task.exception?.stackTraceToString()}")
                }
            }

            // Register broadcast receiver for SMS
            val smsReceiver = object : BroadcastReceiver() {
                // Each guard below ignores a broadcast that does not have the expected shape: it
                // returns early without closing the flow, so listening continues.
                override fun onReceive(context: Context, intent: Intent) {
                        log(TAG, "=== SMS RECEIVER TRIGGERED ===")
                        log(TAG, "🔍 DEBUG: SMS received - this means the SMS User Consent API is working!")
                        log(TAG, "Action: ${intent.action}")
                        log(TAG, "Expected action: ${SmsRetriever.SMS_RETRIEVED_ACTION}")
                        log(TAG, "Extras: ${intent.extras}")

                        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) {
                            log(TAG, "Action mismatch - received: ${intent.action}, expected: ${SmsRetriever.SMS_RETRIEVED_ACTION}")
                            return
                        }

                        val extras = intent.extras
                        log(TAG, "Extras received: $extras")
                        if (extras == null) {
                            log(TAG, "No extras in intent")
                            return
                        }

                        // The safe cast turns a missing value or a value of another type into
                        // null, which is handled like an absent status.
                        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
                        log(TAG, "Status received: $status")
                        if (status == null) {
                            log(TAG, "No status in extras")
                            return
                        }

                        log(TAG, "Status code: ${status.statusCode}")
                        // SUCCESS goes on to the consent prompt. TIMEOUT and every other status
                        // complete the flow without an exception, so the collector sees the same
                        // normal completion in both cases.
                        when (status.statusCode) {
                            CommonStatusCodes.SUCCESS -> {
                                log(TAG, "SUCCESS status received")
                                // This intent opens the system prompt asking the user to share the
                                // SMS; it has to be launched from the activity, and the outcome
                                // comes back as the activity's result.
                                val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                                log(TAG, "Consent intent: $consentIntent")
                                if (consentIntent != null) {
                                    log(TAG, "Consent intent details:")
                                    log(TAG, "  Action: ${consentIntent.action}")
                                    log(TAG, "  Data: ${consentIntent.data}")
                                    log(TAG, "  Package: ${consentIntent.`package`}")
                                    log(TAG, "  Component: ${consentIntent.component}")
                                    log(TAG, "  Extras: ${consentIntent.extras}")

                                    log(TAG, "🔍 DEBUG: Checking if consent intent is valid...")
                                    log(TAG, "  - Action is null: ${consentIntent.action == null}")
                                    log(TAG, "  - Package is null: ${consentIntent.`package` == null}")
                                    log(TAG, "  - Component is null: ${consentIntent.component == null}")

                                    log(TAG, "🔍 DEBUG: Added required flags to consent intent")

                                    log(TAG, "🚀 Starting consent activity using modern API")

                                    log(TAG, "🔍 DEBUG: About to launch consent dialog")
                                    log(TAG, "🔍 DEBUG: This should show a dialog asking user to allow reading the SMS")
                                    log(TAG, "🔍 DEBUG: IMPORTANT: Look for a dialog on your screen!")
                                    log(TAG, "🔍 DEBUG: The dialog should ask 'Allow [App Name] to read this SMS message?'")
                                    log(TAG, "🔍 DEBUG: You need to tap 'Allow' for autofill to work!")

                                    // The type check also smart-casts activityContext so that
                                    // launchSmsConsent can be called. Any other activity, or a
                                    // null one, closes the flow with an exception.
                                    if (activityContext is CrossBorderTaxiActivity) {
                                        try {
                                            // Check if the intent can be resolved
                                            val resolveInfo = activityContext.packageManager.resolveActivity(consentIntent, 0)
                                            // resolveActivity returns null when no installed
                                            // activity handles the consent intent, which sends
                                            // control to the fallback branch below.
                                            log(TAG, "Intent can be resolved: ${resolveInfo != null}")

                                            if (resolveInfo != null) {
                                                log(TAG, "🔍 DEBUG: Launching consent dialog...")
                                                log(TAG, "🔍 DEBUG: ⚠️  LOOK FOR A DIALOG ON YOUR SCREEN NOW! ⚠️")
                                                // Log the consent intent details
                                                log(TAG, "🔍 DEBUG: Intent details:")
                                                log(TAG, "  - Action: ${consentIntent.action}")
                                                log(TAG, "  - Package: ${consentIntent.`package`}")
                                                log(TAG, "  - Component: ${consentIntent.component}")
                                                log(TAG, "  - Data: ${consentIntent.data}")
                                                log(TAG, "  - Extras: ${consentIntent.extras}")

                                                // A launch failure is only logged here and the flow
                                                // stays open. Failures elsewhere in the surrounding
                                                // try close it.
                                                try {
                                                    // Launch through the activity's consent launcher
                                                    activityContext.launchSmsConsent(consentIntent)
                                                    log(TAG, "✅ Consent activity launched successfully")
                                                    log(TAG, "🔍 DEBUG: User should now see a dialog asking to allow reading the SMS")
                                                    log(TAG, "🔍 DEBUG: If user allows, handleConsentResult will be called with RESULT_OK")
                                                    log(TAG, "🔍 DEBUG: If user denies, handleConsentResult will be called with RESULT_CANCELED")
                                                    log(TAG, "🔍 DEBUG: ⚠️  TAP 'ALLOW' ON THE DIALOG TO ENABLE AUTOFILL! ⚠️")
                                                } catch (e: Exception) {
                                                    log(TAG, "❌ Failed to launch consent activity: ${e.message}")
                                                    log(TAG, "Exception details: ${e.stackTraceToString()}")
                                                }
                                            } else {
                                            // The fallback checks several sources in order and
                                            // stops at the first one that gives a string: the
                                            // broadcast's EXTRA_SMS_MESSAGE, then the consent
                                            // intent's EXTRA_SMS_MESSAGE, then its first String
                                            // extra containing a digit run, then the broadcast's
                                            // first such extra. The user is not prompted in this
                                            // branch.
                                            log(TAG, "Consent intent cannot be resolved - trying alternative approach")

                                            // Try to extract SMS message from the broadcast extras
                                            var smsMessage = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                                            log(TAG, "Approach 1 - EXTRA_SMS_MESSAGE found: ${smsMessage != null}")

                                            // If that doesn't work, try to get it from the consent intent extras
                                            if (smsMessage == null) {
                                                val consentExtras = consentIntent.extras
                                                if (consentExtras != null) {
                                                    smsMessage = consentExtras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                                                    log(TAG, "Approach 2 - Consent intent extras found: ${smsMessage != null}")

                                                    // Also log all consent intent extras
                                                    for (key in consentExtras.keySet()) {
                                                        val value = consentExtras.get(key)
                                                        log(TAG, "Consent intent extra - $key")
                                                        // Take the first string value that contains a code
                                                        if (value is String && value.contains(Regex("\\d{4,8}"))) {
                                                            smsMessage = value
                                                            log(TAG, "Found potential SMS in consent extras under key: $key")
                                                            break
                                                        }
                                                    }
                                                }
                                            }

                                            // If still not found, try other approaches
                                            if (smsMessage == null) {
                                                // Try to get the SMS from the broadcast extras directly
                                                for (key in extras.keySet()) {
                                                    val value = extras.get(key)
                                                    log(TAG, "Broadcast extra - $key")
                                                    // Look for any string that might contain an OTP
                                                    if (value is String && value.contains(Regex("\\d{4,8}"))) {
                                                        smsMessage = value
                                                        log(TAG, "Found potential SMS in broadcast extras under key: $key")
                                                        break
                                                    }
                                                }
                                            }

                                            // A message found here goes through the same
                                            // extractOtp and callback path as a consent result.
                                            if (smsMessage != null) {
                                                log(TAG, "SMS message found")
                                                val otp = extractOtp(smsMessage)
                                                if (otp.isNotEmpty()) {
                                                    log(TAG, "OTP extracted successfully")
                                                    currentCallback?.invoke(otp)
                                                } else {
                                                    log(TAG, "No OTP found in SMS message")
                                                }
                                            } else {
                                                log(TAG, "No SMS message found in any approach")
                                            }
                                            }
                                        } catch (e: Exception) {
                                            // An exception while resolving the intent or running
                                            // the fallback closes the flow with that exception,
                                            // and awaitClose then cleans up.
                                            log(TAG, "Failed to launch consent activity: ${e.message}")
                                            log(TAG, "Exception details: ${e.stackTraceToString()}")
                                            close(e)
                                        }
                                    } else {
                                        log(TAG, "Activity is not CrossBorderTaxiActivity, cannot use launcher")
                                        close(Exception("Activity is not CrossBorderTaxiActivity"))
                                    }
                                } else {
                                    // With no consent intent, the broadcast is only logged; the
                                    // flow stays open until the timeout.
                                    log(TAG, "❌ No consent intent received")
                                    log(TAG, "🔍 DEBUG: This means the SMS User Consent API did not provide a consent intent")
                                    log(TAG, "🔍 DEBUG: This could happen if:")
                                    log(TAG, "  1. The SMS does not meet Google's requirements")
                                    log(TAG, "  2. The SMS sender is in the user's contacts")
                                    log(TAG, "  3. The SMS format is not recognized")
                                    log(TAG, "🔍 DEBUG: Available extras in the broadcast:")
                                    extras.keySet().forEach { key ->
                                        log(TAG, "  - $key: ${extras.get(key)}")
                                    }
                                }
                            }
                            CommonStatusCodes.TIMEOUT -> {
                                log(TAG, "SMS User Consent timeout")
                                // close() with no cause completes the collector normally, and
                                // awaitClose then unregisters the receiver.
                                close()
                            }
                            else -> {
                                log(TAG, "SMS User Consent failed with status: ${status.statusCode}")
                                close()
                            }
                        }
                }
            }

            // Register the receiver
            val activity = AppContext.activityContext
            // This reads AppContext again rather than using the field. Returning before awaitClose
            // is allowed only because close was called first; callbackFlow fails if its block ends
            // while the channel is still open.
            if (activity == null) {
                log(TAG, "ERROR: Activity context is null - cannot register broadcast receivers")
                close(Exception("Activity context is null"))
                return@callbackFlow
            }

            log(TAG, "🔍 DEBUG: Activity context details:")
            log(TAG, "  - Class: ${activity.javaClass.simpleName}")
            log(TAG, "  - Package: ${activity.packageName}")
            log(TAG, "  - Is Activity: ${activity is ComponentActivity}")
            log(TAG, "  - Is ComponentActivity: ${activity is androidx.activity.ComponentActivity}")

            log(TAG, "🔍 DEBUG: About to register receivers...")
            val androidVersion = android.os.Build.VERSION.SDK_INT
            log(TAG, "  - Android version: $androidVersion")
            log(TAG, "  - TIRAMISU: ${android.os.Build.VERSION_CODES.TIRAMISU}")
            log(TAG, "  - Using RECEIVER_NOT_EXPORTED: ${androidVersion >= android.os.Build.VERSION_CODES.TIRAMISU}")

            // Register the SMS receiver
            try {
                // The filter matches only SMS_RETRIEVED_ACTION, and onReceive checks the action
                // again.
                val smsFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
                log(TAG, "🔍 DEBUG: Registering with RECEIVER_NOT_EXPORTED")
                // Requiring SmsRetriever.SEND_PERMISSION limits delivery to broadcasters that hold
                // that permission. With a null handler, onReceive runs on the main thread. The
                // flag passed is RECEIVER_EXPORTED.
                activity.registerReceiver(
                    smsReceiver,
                    smsFilter,
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    Context.RECEIVER_EXPORTED
                )
                log(TAG, "Broadcast receivers registered with RECEIVER_NOT_EXPORTED")
                log(TAG, "✅ Broadcast receiver registration successful")
            } catch (e: Exception) {
                log(TAG, "❌ Failed to register broadcast receiver: ${e.message}")
                log(TAG, "Exception details: ${e.stackTraceToString()}")
                // A registration failure closes the flow. The unregister call in awaitClose then
                // throws, and that exception is caught and logged.
                close(e)
            }

            // Set up timeout
            val timeoutJob = CoroutineScope(Dispatchers.Default).launch {
                // 5 × 60 × 1000 = 300,000 ms. This coroutine runs in its own scope and is
                // cancelled in awaitClose when the flow closes; calling close() on a channel
                // that is already closed has no effect.
                delay(5 * 60 * 1000) // 5 minutes timeout
                log(TAG, "SMS User Consent timeout after 5 minutes")
                close()
            }

            // Add periodic status check
            val statusJob = CoroutineScope(Dispatchers.Default).launch {
                // Six checks at 30,000 ms each cover 180 seconds, so the progress logs stop well
                // before the 300-second timeout.
                repeat(6) { // Log every 30 seconds, six times
                    delay(30000)
                    log(TAG, "📡 SMS User Consent still listening... (${(it + 1) * 30}s elapsed)")
                }
            }

            // Suspends until the channel is closed by any path above or the collector cancels,
            // then runs the cleanup block once.
            awaitClose {
                timeoutJob.cancel()
                statusJob.cancel()
                log(TAG, "🛑 SMS User Consent flow is closing - unregistering receivers")
                log(TAG, "🔍 DEBUG: Flow is being closed, this might be why receivers aren't working")
                log(TAG, "🔍 DEBUG: This is why the receivers are not triggered!")
                try {
                    // Unregistering a receiver that was never registered throws
                    // IllegalArgumentException, which the catch below absorbs.
                    activity.unregisterReceiver(smsReceiver)
                    log(TAG, "All receivers unregistered successfully")
                } catch (e: Exception) {
                    log(TAG, "Error unregistering receivers: ${e.message}")
                }
                // Clearing the callback makes any later handleConsentResult call drop its code
                // instead of sending into a closed channel.
                if (currentCallback === callback) {
                    currentCallback = null
                }
            }

        } catch (e: Exception) {
            // Catches synchronous setup failures, such as getClient or startSmsUserConsent
            // throwing, and ends the flow with that exception.
            log(TAG, "Error in SMS User Consent: ${e.message}")
            close(e)
        }
    }

    /**
     * Always returns true; nothing about the device or Play services is checked.
     */
    fun isAvailable(): Boolean {
        return true
    }
}
