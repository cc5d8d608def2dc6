/*
 * Bridges the shared OTP autofill contract to the SMS User Consent manager on Android.
 * startListening stores the caller's callback and, when the manager reports itself available,
 * launches a main-thread coroutine that collects the manager's OTP flow and hands each code to the
 * stored callback. stopListening cancels that coroutine and clears the callback, so codes emitted
 * afterwards are dropped. The job and callback fields are the only shared state, and isSupported
 * runs the same availability check without starting anything.
 */
package com.garnelor.crossbordertaxi.platform

import com.garnelor.crossbordertaxi.shared.platform.OtpAutofillProvider
import com.garnelor.crossbordertaxi.shared.platform.SmsUserConsentManager
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Android implementation of OTP autofill using SMS User Consent API only
 */
class AndroidOtpAutofillProvider : OtpAutofillProvider {

    /**
     * Read at each emission rather than captured once, so clearing it in stopListening stops
     * delivery even before the cancellation takes effect.
     */
    private var onOtpReceivedCallback: ((String) -> Unit)? = null
    /**
     * Null when no collection is running; it is set only when the manager was available at start.
     */
    private var smsConsentJob: Job? = null
    private val smsUserConsentManager = SmsUserConsentManager()

    override fun startListening(onOtpReceived: (String) -> Unit) {
        log("AndroidOtpAutofillProvider", "🚀 STARTING SMS autofill listening with SMS User Consent API")
        log("AndroidOtpAutofillProvider", "🔍 DEBUG: Previous job: ${smsConsentJob != null}")
        log("AndroidOtpAutofillProvider", "🔍 DEBUG: Previous callback: ${onOtpReceivedCallback != null}")
        
        // Stored before the availability check, so it is kept even when no collection starts.
        onOtpReceivedCallback = onOtpReceived
        
        // SMS User Consent API
        if (smsUserConsentManager.isAvailable()) {
            // Running on Dispatchers.Main means the callback is invoked on the main thread.
            smsConsentJob?.cancel()
            smsConsentJob = CoroutineScope(Dispatchers.Main).launch {
                log("AndroidOtpAutofillProvider", "🔍 DEBUG: Starting SMS User Consent flow collection")
                try {
                    smsUserConsentManager.startSmsUserConsent().collect { otp ->
                        log("AndroidOtpAutofillProvider", "OTP received via SMS User Consent")
                        onOtpReceivedCallback?.invoke(otp)
                    }
                } catch (e: Exception) {
                    // Any exception ends collection for this job and is logged, not rethrown, so
                    // the caller gets no signal; cancellation from stopListening also arrives here
                    // as a CancellationException and is logged the same way.
                    log("AndroidOtpAutofillProvider", "Error in SMS User Consent - ${e.message}")
                }
            }
            log("AndroidOtpAutofillProvider", "✅ SMS autofill listening started")
        } else {
            log("AndroidOtpAutofillProvider", "SMS User Consent not available")
        }
    }

    override fun stopListening() {
        log("AndroidOtpAutofillProvider", "🛑 STOPPING SMS autofill listening")
        log("AndroidOtpAutofillProvider", "🔍 DEBUG: This is why the flow is being cancelled!")
        log("AndroidOtpAutofillProvider", "🔍 DEBUG: Current job: ${smsConsentJob != null}")
        log("AndroidOtpAutofillProvider", "🔍 DEBUG: Current callback: ${onOtpReceivedCallback != null}")
        
        // Cancelling ends the collect loop; both fields are then reset so a later startListening
        // begins with no job or callback.
        smsConsentJob?.cancel()
        smsConsentJob = null
        onOtpReceivedCallback = null
        
        log("AndroidOtpAutofillProvider", "✅ SMS autofill listening stopped")
    }

    override fun isSupported(): Boolean {
        // An exception from the availability check is reported as unsupported rather than
        // propagated.
        return try {
            smsUserConsentManager.isAvailable()
        } catch (e: Exception) {
            log("AndroidOtpAutofillProvider", "SMS autofill not available: ${e.message}")
            false
        }
    }

    override fun getOtpCode(): String {
        // Return a sample OTP message
        return "Your verification code is: 123456 (SMS User Consent API will prompt user to allow reading this SMS)"
    }
}
