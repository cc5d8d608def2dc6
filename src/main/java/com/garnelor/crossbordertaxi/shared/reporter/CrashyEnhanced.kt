/*
 * Routes crash reporting through an EnhancedCrashReporter once initialize has built one, and
 * otherwise straight to Crashy. Each forwarding method tries the enhanced reporter first. When it
 * is absent, the elvis falls through to Crashy. When it throws, the catch logs the failure and
 * repeats the call on Crashy. The helper methods build extra keys and then go through these same
 * forwarding methods, so they get the same fallback.
 */
package com.garnelor.crossbordertaxi.shared.reporter

import com.garnelor.crossbordertaxi.shared.utils.logMessage
import kotlin.collections.emptyMap

/**
 * Enhanced wrapper for CrashReporter that includes user information in crash reports
 */
object CrashyEnhanced {
    /**
     * Stays null until initialize succeeds; volatile so the assignment is seen by threads that
     * report afterwards.
     */
    @Volatile
    private var enhancedReporter: EnhancedCrashReporter? = null

    /**
     * Initialize the enhanced crash reporter
     */
    fun initialize() {
        try {
            // Wraps whatever Crashy.reporter holds at this moment, so a reporter assigned to
            // Crashy later is not picked up here; assign Crashy.reporter first.
            enhancedReporter = EnhancedCrashReporter(Crashy.reporter)
            logMessage("CrashyEnhanced", "Enhanced crash reporter initialized")
        } catch (e: Exception) {
            logMessage("CrashyEnhanced", "Failed to initialize enhanced crash reporter: ${e.message}")
        }
    }

    /**
     * Enhanced log method that includes user info
     */
    fun log(msg: String) {
        try {
            // The wrapped calls return Unit, which is non-null, so the elvis branch runs only when
            // enhancedReporter is null.
            enhancedReporter?.log(msg) ?: Crashy.log(msg)
        } catch (e: Exception) {
            logMessage("CrashyEnhanced", "Failed to log message: ${e.message}")
            Crashy.log(msg)
        }
    }

    /**
     * Enhanced recordException with automatic user context
     */
    fun recordException(e: Throwable? = null, s: String? = null, keys: Map<String, Any> = emptyMap()) {
        try {
            enhancedReporter?.recordNonFatal(e, s, keys) ?: Crashy.recordException(e, s, keys)
        } catch (ex: Exception) {
            logMessage("CrashyEnhanced", "Failed to record non-fatal: ${ex.message}")
            Crashy.recordException(e, s, keys)
        }
    }

    /**
     * Convenience method for recording crashes with user context
     */
    fun recordExceptionWithContext(
        throwable: Throwable, 
        context: String, 
        additionalKeys: Map<String, Any> = emptyMap()
    ) {
        val contextKeys = additionalKeys.toMutableMap()
        // These two entries overwrite any same-named keys from additionalKeys; for context
        // "checkout" the message becomes "Crash in context: checkout".
        contextKeys["crash_context"] = context
        contextKeys["crash_type"] = "user_context_crash"
        
        recordException(throwable, "Crash in context: $context", contextKeys)
    }

    /**
     * Log user actions for better crash correlation
     */
    fun logUserAction(action: String, screen: String? = null, additionalData: Map<String, Any> = emptyMap()) {
        val actionData = additionalData.toMutableMap()
        actionData["user_action"] = action
        screen?.let { actionData["screen"] = it }
        actionData["action_timestamp"] = com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis()
        
        // For action "tap" and screen "Home" this logs "User action: tap on Home"; without a
        // screen, just "User action: tap".
        log("User action: $action${screen?.let { " on $it" } ?: ""}")
        setKeys(actionData)
    }

    /**
     * Set custom keys with user context automatically
     */
    fun setKeys(keys: Map<String, Any>) {
        try {
            enhancedReporter?.setCustomKeys(keys) ?: Crashy.setKeys(keys)
        } catch (e: Exception) {
            logMessage("CrashyEnhanced", "Failed to set keys: ${e.message}")
            Crashy.setKeys(keys)
        }
    }

    /**
     * Set user ID (delegates to original)
     */
    fun setUser(phone: String?) {
        try {
            enhancedReporter?.setUserId(phone) ?: Crashy.setUserId(phone)
        } catch (e: Exception) {
            logMessage("CrashyEnhanced", "Failed to set user ID: ${e.message}")
            Crashy.setUserId(phone)
        }
    }
}
