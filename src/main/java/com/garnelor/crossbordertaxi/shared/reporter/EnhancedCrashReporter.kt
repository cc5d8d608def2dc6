/*
 * Decorates another CrashReporter by reading the current user's name and phone from
 * BookingFlowManager on every call and adding them to keys and messages before passing them on.
 * Because the user is looked up afresh on each call, reports reflect whoever is stored at that
 * moment. If anything in a method's try block throws, the method logs the failure and sends the
 * untouched input to the wrapped reporter instead.
 */
package com.garnelor.crossbordertaxi.shared.reporter

import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.utils.logMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Enhanced crash reporter that includes user information in crash reports
 */
class EnhancedCrashReporter(private val originalReporter: CrashReporter) : CrashReporter, KoinComponent {
    
    /**
     * Resolved lazily by Koin on first access, which happens inside the try blocks, so a failed
     * resolution ends in the fallback path.
     */
    private val bookingFlowManager: BookingFlowManager by inject()

    override fun setUserId(s: String?) {
        // Passed through unchanged; the user ID gets no extra context.
        originalReporter.setUserId(s)
    }

    override fun setCustomKeys(keys: Map<String, Any>) {
        try {
            // Add current user information automatically
            val (userName, userPhone) = bookingFlowManager.getPermanentUser()
            
            // Copied so the caller's map is never modified; added user keys replace any same-named
            // keys the caller supplied.
            val enhancedKeys = keys.toMutableMap()
            
            // Add user information if available
            if (!userName.isNullOrBlank()) {
                enhancedKeys["user_name"] = userName
            }
            // Blank or null values add no key; has_user_info is true only when both name and phone
            // are non-blank.
            if (!userPhone.isNullOrBlank()) {
                enhancedKeys["user_phone"] = userPhone
            }
            
            // Add user session info
            enhancedKeys["has_user_info"] = !userName.isNullOrBlank() && !userPhone.isNullOrBlank()
            
            originalReporter.setCustomKeys(enhancedKeys)
        } catch (e: Exception) {
            // Fallback to original keys if enhancement fails
            logMessage("EnhancedCrashReporter", "Failed to enhance keys: ${e.message}")
            originalReporter.setCustomKeys(keys)
        }
    }

    override fun recordNonFatal(e: Throwable?, s: String?, keys: Map<String, Any>) {
        try {
            // Get current user information
            val (userName, userPhone) = bookingFlowManager.getPermanentUser()
            
            val enhancedKeys = keys.toMutableMap()
            
            // Add user information for correlation
            if (!userName.isNullOrBlank()) {
                enhancedKeys["user_name"] = userName
            }
            if (!userPhone.isNullOrBlank()) {
                enhancedKeys["user_phone"] = userPhone
            }
            
            // Add additional context
            enhancedKeys["has_user_info"] = !userName.isNullOrBlank() && !userPhone.isNullOrBlank()
            // Adds a timestamp that setCustomKeys does not add, marking when this report was
            // built.
            enhancedKeys["crash_timestamp"] = com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis()
            
            // Enhanced message with user context
            val enhancedMessage = buildString {
                // A null s contributes nothing, so with a blank name as well, the message sent on
                // is empty rather than null.
                s?.let { append(it) }
                // For s "Timeout", name "N" and phone "P" the result is "Timeout [User: N, Phone:
                // P]"; a phone without a name stays out of the text but still goes into the keys.
                if (!userName.isNullOrBlank()) {
                    append(" [User: $userName")
                    if (!userPhone.isNullOrBlank()) {
                        append(", Phone: $userPhone")
                    }
                    append("]")
                }
            }
            
            logMessage("EnhancedCrashReporter", "Recording non-fatal with user info: $userName, $userPhone")
            
            originalReporter.recordNonFatal(e, enhancedMessage, enhancedKeys)
        } catch (ex: Exception) {
            // Fallback to original reporting if enhancement fails
            logMessage("EnhancedCrashReporter", "Failed to enhance crash report: ${ex.message}")
            // Falls back to the caller's original message and keys, not partly enhanced ones.
            originalReporter.recordNonFatal(e, s, keys)
        }
    }

    override fun log(msg: String) {
        try {
            // Get current user information for log context
            val (userName, userPhone) = bookingFlowManager.getPermanentUser()
            
            // Enhance log message with user context
            val enhancedMsg = buildString {
                append(msg)
                // Same suffix rule as recordNonFatal, so "Saved" with name "N" and a blank phone
                // becomes "Saved [User: N]".
                if (!userName.isNullOrBlank()) {
                    append(" [User: $userName")
                    if (!userPhone.isNullOrBlank()) {
                        append(", Phone: $userPhone")
                    }
                    append("]")
                }
            }
            
            originalReporter.log(enhancedMsg)
        } catch (e: Exception) {
            // Fallback to original log if enhancement fails
            logMessage("EnhancedCrashReporter", "Failed to enhance log message: ${e.message}")
            originalReporter.log(msg)
        }
    }
}
